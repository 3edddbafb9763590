package com.zalnetix.NewsMore.ui.search

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * All three fields are set in onCreateViewHolder from keyword_list. Reading one before that throws
 * UninitializedPropertyAccessException.
 */
class PopularRecyclerAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {
    lateinit var body: LinearLayout
    lateinit var keyword: TextView
    lateinit var delete: ImageView

}
