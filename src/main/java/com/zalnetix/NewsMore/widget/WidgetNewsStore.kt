package com.zalnetix.NewsMore.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

import androidx.room.Room

import com.androidquery.util.XmlDom
import com.zalnetix.NewsMore.imgSrc
import com.zalnetix.NewsMore.room.AppDatabase
import com.zalnetix.NewsMore.room.WidgetKeywordNews
import com.zalnetix.NewsMore.urlToName

/**
 * Runs on an IO coroutine with one feed response (Google News RSS or Naver's news search XML). Its
 * items are stored as the widget's rows, then the widget is asked to redraw its list. Both feeds'
 * responses arrive at once, so one is stored at a time: each sees the rows the other stored.
 */
@Synchronized
fun storeWidgetNews(context: Context, xml: XmlDom, appWidgetId: Int) {
    val dao = widgetDatabase(context).widgetKeywordNewsDao()
    for (item in xml.tags("item")) {
        val title = item.text("title") ?: ""
        val description = item.text("description") ?: ""
        // Google names the outlet in <source>. Naver gives only the article's own address, which
        // is turned into the outlet's name.
        val media = item.text("source") ?: item.text("originallink").urlToName
        // An item that both feeds carry under the same title and outlet, or that a feed lists twice,
        // is stored once. Naver marks the keyword in its titles with <b>, so an item whose title
        // holds the keyword is stored once per feed.
        if (!dao.exists(media, title)) {
            dao.insert(
                WidgetKeywordNews(
                    media,
                    title,
                    description,
                    // "yyyy-MM-dd HH:mm:ss", so the list's order by pubDate is the time order.
                    popularDateFormat(item.text("pubDate") ?: ""),
                    description.imgSrc,
                    item.text("link"),
                    appWidgetId
                )
            )
        }
    }
    // DATA_LOAD rebuilds the widget's views. The fresh time in the service URI then makes the list
    // load the new rows.
    val intent = Intent(context, KeywordWidget::class.java)
    intent.action = "com.zalnetix.NewsMore.DATA_LOAD"
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
    context.sendBroadcast(intent)
}

/**
 * Runs on an IO coroutine when the widget is removed: all of its stored rows are deleted.
 */
fun deleteWidgetNews(context: Context, appWidgetId: Int) {
    widgetDatabase(context).widgetKeywordNewsDao().deleteJunkNewsDatas(appWidgetId)
}

// The shared database is built on first use from the application context.
private fun widgetDatabase(context: Context): AppDatabase {
    if (AppDatabase.instance == null) {
        synchronized(AppDatabase::class) {
            if (AppDatabase.instance == null) AppDatabase.instance = Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java, "app-database"
            ).allowMainThreadQueries().build()
        }
    }
    return AppDatabase.instance!!
}
