package com.zalnetix.NewsMore

import android.os.Handler
import android.os.Looper

import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room

import com.zalnetix.NewsMore.room.AppDatabase
import com.zalnetix.NewsMore.room.Bookmark

import kotlinx.coroutines.CoroutineScope

/**
 * The Room work of a row menu, given to launch() on the IO dispatcher. saveOrDelete 0 deletes the
 * bookmark at position of a BookmarkRecyclerAdpter and reloads the bookmark list; any other value
 * saves the news item at position of a RssRecyclerAdapter as a bookmark and tells the result with
 * NewsSaveToast.
 */
class SyncBlockingTask(
    private val adapter: RecyclerView.Adapter<*>,
    private val position: Int,
    private val saveOrDelete: Int = 1,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val context = when (saveOrDelete) {
            0 -> (adapter as MyBookmarkActivity.BookmarkRecyclerAdpter).activity
            else -> (adapter as RssRecyclerAdapter).context
        }
        // The shared database is built on first use from the application context.
        if (AppDatabase.instance == null) {
            synchronized(AppDatabase::class) {
                if (AppDatabase.instance == null) AppDatabase.instance =
                    Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java, "app-database"
                    ).apply {
                        allowMainThreadQueries()
                    }.build()
            }
        }
        val bookmarkDao = AppDatabase.instance!!.bookmarkDao()

        when (saveOrDelete) {
            0 -> {
                val bookmarkAdapter = adapter as MyBookmarkActivity.BookmarkRecyclerAdpter
                bookmarkDao.delete(bookmarkAdapter.recyclerViewItems[position].rss!!.rowId)
                bookmarkAdapter.activity.loadBookmarks()
            }
            else -> {
                val rssAdapter = adapter as RssRecyclerAdapter
                val rss = rssAdapter.recyclerViewItems[position].rss!!
                // Toasts need the main thread, so the result is posted there.
                val handler = Handler(Looper.getMainLooper())
                try {
                    // The same media and title count as the same news.
                    if (bookmarkDao.exists(rss.media, rss.title)) {
                        handler.post(NewsSaveToast(rssAdapter, 1))
                    } else {
                        bookmarkDao.insert(
                            Bookmark(rss.media, rss.title, rss.description, rss.pubDate, rss.image, rss.link)
                        )
                        handler.post(NewsSaveToast(rssAdapter, 0))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    handler.post(NewsSaveToast(rssAdapter, 2))
                }
            }
        }
    }
}
