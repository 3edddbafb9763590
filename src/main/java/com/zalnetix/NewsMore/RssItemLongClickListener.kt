/*
 * Long-press handler that opens an article's link with an ACTION_VIEW intent, so the system picks
 * an app such as a browser to show it. The adapter type decides which list the link is read from
 * and which context starts the intent.
 */
package com.zalnetix.NewsMore

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.zalnetix.NewsMore.ui.popular.PopularNews
import com.zalnetix.NewsMore.ui.search.KeywordRecyclerAdapter

// 길게 누르면 기사 링크를 외부 브라우저로 연다
class RssItemLongClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val position: Int,
    private val adapterType: Int = 0,
) : View.OnLongClickListener {
    /**
     * adapterType 0 expects a RssRecyclerAdapter. Any other value expects a KeywordRecyclerAdapter
     * whose item at this position is a PopularNews and whose fragment can be cast to
     * FragmentActivity.
     */
    override fun onLongClick(view: View): Boolean {
        when (adapterType) {
            0 -> {
                val homeNewsAdapter = adapter as RssRecyclerAdapter
                try {
                    // Only ActivityNotFoundException is caught, for the case where no app handles
                    // the URL, so a null rss still throws.
                    val url = homeNewsAdapter.recyclerViewItems[position].rss!!.link

                    val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
                    homeNewsAdapter.context.startActivity(intent)

                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            else -> {
                val popularNewsAdapter = adapter as KeywordRecyclerAdapter
                try {
                    // An item at this position that is not a PopularNews makes the cast throw
                    // ClassCastException, which is not caught.
                    val url =
                        (popularNewsAdapter.recyclerViewItems[position] as PopularNews).newsItemUrl

                    val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
                    (popularNewsAdapter.fragment as FragmentActivity).startActivity(intent)

                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
