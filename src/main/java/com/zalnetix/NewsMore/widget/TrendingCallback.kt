/*
 * Second step of the widget refresh chain. It parses the trending RSS response on the IO
 * dispatcher, upserts each item as a Popular row keyed by its trimmed title, then broadcasts
 * DATA_LOAD so PopularWidget redraws this widget. It never creates the database itself; it uses
 * the instance that DataRefreshCallback sets up before starting this callback.
 */
package com.zalnetix.NewsMore.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

import com.androidquery.callback.AjaxCallback
import com.androidquery.callback.AjaxStatus
import com.androidquery.util.XmlDom
import com.zalnetix.NewsMore.room.AppDatabase
import com.zalnetix.NewsMore.room.Popular
import com.zalnetix.NewsMore.ui.popular.PopularNews

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrendingCallback(
    private val context: Context,
    private val widget: PopularWidget,
    private val appWidgetId: Int,
) :
    AjaxCallback<XmlDom>() {
    override fun callback(url: String?, response: XmlDom?, status: AjaxStatus) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // If no instance exists yet, db!! below throws, nothing is stored, and the
                // DATA_LOAD broadcast still goes out.
                val db = AppDatabase.instance
                val nodes = response!!.tags("item")
                for (i in nodes.indices) {
                    val node: XmlDom = nodes[i]
                    val newsList: MutableList<PopularNews> = mutableListOf()
                    val newsItems = node.tags("ht:news_item")
                    // Each ht:news_item child becomes one PopularNews with an empty fourth field;
                    // an item without any such children yields an empty list.
                    for (j in newsItems.indices) {
                        val newsItem: XmlDom = newsItems[j]
                        newsList.add(
                            PopularNews(
                                newsItem.text("ht:news_item_title"),
                                newsItem.text("ht:news_item_snippet"),
                                newsItem.text("ht:news_item_source"),
                                "",
                                newsItem.text("ht:news_item_url")
                            )
                        )
                    }
                    val title = node.text("title").trim()
                    // Topics already stored, for example by DataRefreshCallback moments earlier,
                    // go to updatePopular with this feed's values instead of a second insert.
                    if (db!!.popularDao().existsPopular(title)) {
                        db.popularDao().updatePopular(
                            node.text("ht:approx_traffic"),
                            node.text("description"),
                            node.text("ht:picture"),
                            popularDateFormat(node.text("pubDate")),
                            newsList,
                            title
                        )
                    } else {
                        db.popularDao().addPopular(
                            Popular(
                                title,
                                node.text("ht:approx_traffic"),
                                node.text("description"),
                                node.text("ht:picture"),
                                popularDateFormat(node.text("pubDate")),
                                newsList
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Ask the widget to reload its list from the stored items
            val loadIntent = Intent(context, widget.javaClass)
            loadIntent.action = "com.zalnetix.NewsMore.DATA_LOAD"
            loadIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Runs after the catch, so the widget is redrawn from whatever was stored even when
            // this parse failed; widget.javaClass addresses PopularWidget explicitly.
            context.sendBroadcast(loadIntent)
        }
    }
}
