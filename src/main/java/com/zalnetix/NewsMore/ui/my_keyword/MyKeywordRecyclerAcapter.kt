/*
 * Holds only a nested ViewHolder for leaf keyword rows; KeyRecyclerAcapter creates it, fills its
 * three views and binds to it.
 */
package com.zalnetix.NewsMore.ui.my_keyword

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class MyKeywordRecyclerAcapter {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var body: LinearLayout
        lateinit var keyword: TextView
        lateinit var delete: ImageView
    }

}
