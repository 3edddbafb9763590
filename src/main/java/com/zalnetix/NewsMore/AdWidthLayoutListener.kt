package com.zalnetix.NewsMore

import android.view.ViewTreeObserver

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.zalnetix.NewsMore.ad.AdManager
import com.zalnetix.NewsMore.ui.popular.PopularRecyclerAdapter

// 아이템 폭이 정해지면 그 폭에 맞는 리스트 배너를 로드
class AdWidthLayoutListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val holder: RecyclerView.ViewHolder,
    private val adapterType: Int = 0,
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * adapterType 0 is the news adapter, 1 the bookmark adapter, and anything else the popular
     * adapter. The measured width becomes the adapter's banner key and the size of the banner
     * requested.
     */
    override fun onGlobalLayout() {
        when (adapterType) {
            0 -> {
                val rssAdapter = (adapter as RssRecyclerAdapter)
                rssAdapter.adWidth = holder.itemView.width
                AdManager.loadListBanner(
                    rssAdapter.context,
                    holder.itemView.width,
                )
                // Removing the listener here means one registration triggers exactly one load
                // request, not one per layout pass.
                holder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
            1 -> {
                val bookmarkAdapter = (adapter as MyBookmarkActivity.BookmarkRecyclerAdpter)
                bookmarkAdapter.adWidth = holder.itemView.width
                AdManager.loadListBanner(
                    bookmarkAdapter.activity.applicationContext,
                    holder.itemView.width
                )
                holder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)

            }
            else -> {
                val popularAdapter = (adapter as PopularRecyclerAdapter)
                popularAdapter.adWidth = holder.itemView.width
                AdManager.loadListBanner(
                    (popularAdapter.activity as FragmentActivity).applicationContext,
                    holder.itemView.width,
                )
                holder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)

            }
        }
    }
}
