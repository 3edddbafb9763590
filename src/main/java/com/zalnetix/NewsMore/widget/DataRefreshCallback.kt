/*
 * Handles the first of two chained feed downloads for one widget. It parses the RSS items of the
 * daily trends response on the IO dispatcher and upserts each one as a Popular row keyed by its
 * trimmed title. It then starts TrendingCallback for the second feed with the same widget ID. It
 * also creates the shared AppDatabase singleton when absent, which TrendingCallback relies on
 * because that class only reads AppDatabase.instance.
 */
package com.zalnetix.NewsMore.widget

import android.content.Context

import androidx.room.Room

import com.androidquery.AQuery
import com.androidquery.callback.AjaxCallback
import com.androidquery.callback.AjaxStatus
import com.androidquery.util.XmlDom
import com.zalnetix.NewsMore.room.AppDatabase
import com.zalnetix.NewsMore.room.Popular
import com.zalnetix.NewsMore.ui.popular.PopularNews

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * query is reused to send the follow-up request, and appWidgetId is handed on so the final
 * DATA_LOAD broadcast redraws only this widget.
 */
class DataRefreshCallback(
    private val context: Context,
    private val widget: PopularWidget,
    private val query: AQuery,
    private val appWidgetId: Int,
) :
    AjaxCallback<XmlDom>() {
    override fun callback(url: String?, response: XmlDom?, status: AjaxStatus) {
        CoroutineScope(Dispatchers.IO).launch {
            try { //get database instance
                // Double-checked locking: the outer test skips the lock once the database exists,
                // and the inner test stops two coroutines that both saw null from each building an
                // instance.
                if (AppDatabase.instance == null) {
                    synchronized(AppDatabase::class) {
                        if (AppDatabase.instance == null) AppDatabase.instance = Room.databaseBuilder(
                            context.applicationContext,
                            AppDatabase::class.java,
                            "app-database"
                        ).allowMainThreadQueries().build()
                    }
                }
                val db = AppDatabase.instance
                // A null response makes this throw, so the catch below skips all storing, but the
                // second request still starts afterwards.
                val nodes = response!!.tags("item")
                for (i in nodes.indices) {
                    val node: XmlDom = nodes[i]
                    val newsList: MutableList<PopularNews> = mutableListOf()
                    val newsItems = node.tags("ht:news_item")
                    if (newsItems.isNotEmpty()) {
                        for (j in newsItems.indices) {
                            val newsItem: XmlDom = newsItems[j]
                            val title = newsItem.text("ht:news_item_title")
                            val snippet = newsItem.text("ht:news_item_snippet")
                            val source = newsItem.text("ht:news_item_source")
                            val link = newsItem.text("ht:news_item_url")
                            newsList.add(
                                PopularNews(
                                    title,
                                    snippet,
                                    source,
                                    "",
                                    link
                                )
                            )
                        }
                    }
                    val item = Popular(
                        node.text("title").trim(),
                        node.text("ht:approx_traffic"),
                        node.text("description"),
                        node.text("ht:picture"),
                        popularDateFormat(node.text("pubDate")),
                        newsList
                    )
                    // The trimmed title is the key. A row that already has it gets its other
                    // fields passed to updatePopular instead of being inserted again, so
                    // whitespace around a title never yields a second row.
                    if (db!!.popularDao().existsPopular(node.text("title").trim())) {
                        db.popularDao().updatePopular(
                            node.text("ht:approx_traffic"),
                            node.text("description"),
                            node.text("ht:picture"),
                            popularDateFormat(node.text("pubDate")),
                            newsList,
                            node.text("title").trim()
                        )
                    } else {
                        db.popularDao().addPopular(item)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs after the try, so even a failed parse sets the flag and launches the second
            // request.
            widget.oldResponse = true
            val cb = TrendingCallback(context, widget, appWidgetId)
            cb.type(XmlDom::class.java)
                .url("https://trends.google.co.kr/trending/rss?geo=KR")
            query.ajax(cb)
        }
    }
}
