/*
 * Glide listener that shows a row's picture when its image loads and hides it when the load fails.
 * Each instance is bound to one view holder and a row type, and both callbacks cast the holder by
 * that type before changing its image view. Both callbacks return false, so Glide still runs its
 * own handling after the visibility change.
 */
package com.zalnetix.NewsMore

import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zalnetix.NewsMore.ui.popular.PopularNewsRecyclerAdapter
import com.zalnetix.NewsMore.ui.popular.PopularRecyclerAdapter

// 이미지 로드 결과에 따라 뷰홀더의 이미지 뷰를 보이거나 숨김
class ImageLoadListener(private val viewHolder: RecyclerView.ViewHolder,
                        private val rowType: Int = 0) : RequestListener<Drawable> {
    /**
     * rowType 0 is a news row, 1 a bookmark row, 2 a popular news item, and anything else a
     * popular child row. A mismatched id throws ClassCastException.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        // A failed load sets the image view to GONE, so the row's text takes that space instead of
        // an empty frame.
        when (rowType) {
            0 -> {
                val homeNewsViewHolder = viewHolder as RssRecyclerAdapter.RssViewHolder
                homeNewsViewHolder.image.visibility = View.GONE
            }
            1 -> {
                val bookmarkViewHolder = viewHolder as MyBookmarkActivity.BookmarkRecyclerAdpter.RssViewHolder
                bookmarkViewHolder.image.visibility = View.GONE
            }
            2 -> {
                val popularNewsViewHolder = viewHolder as PopularNewsRecyclerAdapter.ViewHolder
                popularNewsViewHolder.picture.visibility = View.GONE
            }
            else -> {
                val popularViewHolder = viewHolder as PopularRecyclerAdapter.ChildViewHolder
                popularViewHolder.picture.visibility = View.GONE
            }
        }
        // Returning false leaves the failure to Glide, which still notifies the target as usual.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        // The adapter hides the view before it starts a load, so a loaded picture first becomes
        // visible here.
        when (rowType) {
            0 -> {
                val  homeNewsViewHolder = viewHolder as RssRecyclerAdapter.RssViewHolder
                homeNewsViewHolder.image.visibility = View.VISIBLE
            }
            1 -> {
                val  bookmarkViewHolder = viewHolder as MyBookmarkActivity.BookmarkRecyclerAdpter.RssViewHolder
                bookmarkViewHolder.image.visibility = View.VISIBLE
            }
            2 -> {
                val  popularNewsViewHolder = viewHolder as PopularNewsRecyclerAdapter.ViewHolder
                popularNewsViewHolder.picture.visibility = View.VISIBLE
            }
            else -> {
                val  popularViewHolder = viewHolder as PopularRecyclerAdapter.ChildViewHolder
                popularViewHolder.picture.visibility = View.VISIBLE
            }
        }
        // Returning false lets Glide set the drawable on the target and run its transition.
        return false
    }
}
