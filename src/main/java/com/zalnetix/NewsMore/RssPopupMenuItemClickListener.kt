/*
 * Handles taps on a list row's popup menu. Bookmarking and deleting go to SyncBlockingTask on an
 * IO coroutine. Sharing builds a plain-text SEND intent from the row's link and title and opens
 * the system chooser. The adapter type selects which adapter cast applies and which menu ids are
 * expected.
 */
package com.zalnetix.NewsMore

import android.content.Intent
import android.view.MenuItem
import android.widget.PopupMenu

import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * adapterType 0 serves the news list (bookmark, share). Any other value serves the bookmark list
 * (delete, share).
 */
class RssPopupMenuItemClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val position: Int,
    private val adapterType: Int = 0,
) : PopupMenu.OnMenuItemClickListener {

    /**
     * Returns true for a handled item and false for an id that the branch does not know, so
     * unknown items are left to other handlers.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (adapterType) {
            0 -> {
                val rssRecyclerAdapter = (adapter as RssRecyclerAdapter)
                val context = rssRecyclerAdapter.context
                when (menuItem.itemId) {
                    // A new scope is created for this one click and launched on Dispatchers.IO,
                    // and SyncBlockingTask receives the adapter and position and does the save
                    // from there.
                    R.id.bookmark -> {
                        // RoomDB 작업을 main thread에서 하지 않도록 방지
                        CoroutineScope(Dispatchers.IO).launch(
                            block = SyncBlockingTask(rssRecyclerAdapter, position)
                        )
                    }
                    R.id.share -> {
                        // The link goes in EXTRA_TEXT and the title in EXTRA_SUBJECT, and a null
                        // rss at this position throws.
                        val shareIntent = Intent()
                        shareIntent.action = Intent.ACTION_SEND
                        shareIntent.putExtra(
                            Intent.EXTRA_TEXT, rssRecyclerAdapter.recyclerViewItems[position].rss!!.link
                        )
                        shareIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            rssRecyclerAdapter.recyclerViewItems[position].rss!!.title
                        )
                        shareIntent.putExtra(
                            Intent.EXTRA_TITLE,
                            context.getString(R.string.app_name)
                        )
                        shareIntent.type = "text/plain"
                        // createChooser with a null title shows the system chooser with its
                        // default heading.
                        context.startActivity(Intent.createChooser(shareIntent, null))
                    }
                    else -> {
                        return false
                    }
                }

            }
            else -> {
                // Any adapterType other than 0 requires a BookmarkRecyclerAdpter, or this cast
                // throws.
                val myBookmarkAdapter = (adapter as MyBookmarkActivity.BookmarkRecyclerAdpter)
                when (menuItem.itemId) {
                    // Here SyncBlockingTask is given a third argument of 0, unlike the bookmark
                    // branch, which passes only the adapter and position.
                    R.id.delete -> {
                        // RoomDB 작업을 main thread에서 하지 않도록 방지
                        CoroutineScope(Dispatchers.IO).launch(
                            block = SyncBlockingTask(myBookmarkAdapter, position, 0)

                        )
                    }
                    R.id.share -> {
                        val shareIntent = Intent()
                        shareIntent.action = Intent.ACTION_SEND
                        shareIntent.putExtra(
                            Intent.EXTRA_TEXT, myBookmarkAdapter.recyclerViewItems[position].rss!!.link
                        )
                        shareIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            myBookmarkAdapter.recyclerViewItems[position].rss!!.title
                        )
                        shareIntent.putExtra(
                            Intent.EXTRA_TITLE,
                            myBookmarkAdapter.activity.getString(R.string.app_name)
                        )
                        shareIntent.type = "text/plain"
                        // This branch starts the chooser from the bookmark adapter's activity
                        // rather than from an adapter context.
                        myBookmarkAdapter.activity.startActivity(Intent.createChooser(shareIntent, null))
                    }
                    else -> {
                        return false
                    }
                }

            }
        }
        return true
    }

}
