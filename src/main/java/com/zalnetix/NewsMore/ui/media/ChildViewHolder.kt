package com.zalnetix.NewsMore.ui.media

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView

/**
 * Fields start null and must be assigned before the holder is bound.
 */
class ChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var homepage: ImageView? = null
    var name: TextView? = null
    var body: MaterialCardView? = null
}
