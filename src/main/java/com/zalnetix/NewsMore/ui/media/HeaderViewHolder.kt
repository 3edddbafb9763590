package com.zalnetix.NewsMore.ui.media

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Fields start null and must be set before binding.
 */
class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var name: TextView? = null
    var body: LinearLayout? = null
}
