/*
 * Refreshes one keyword widget's news. It makes sure the shared Room database exists and prunes
 * that widget's stored rows. It then sends two asynchronous XML search requests for the widget's
 * saved keyword: one to Google News RSS and one to the Naver news API. The DataRefreshAjaxCallback
 * instances handle the responses later, so this function returns as soon as both requests are
 * queued.
 */
package com.zalnetix.NewsMore.widget

import android.content.Context
import android.database.sqlite.SQLiteAbortException

import androidx.room.Room

import com.androidquery.AQuery
import com.androidquery.util.XmlDom
import com.zalnetix.NewsMore.room.AppDatabase
import com.zalnetix.NewsMore.widget.KeywordWidgetConfigureActivity.Companion.loadTitlePref

import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun dataRefresh(context: Context, appWidgetId: Int, ajaxCallback: DataRefreshAjaxCallback) {
    try {
        if (AppDatabase.instance == null) {
            // The instance is checked again inside the lock, so two callers that both pass the
            // first check still build the database only once.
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
        // An SQLiteAbortException from any of these DAO calls is caught at the end, which ends the
        // refresh before any request is sent. Other exceptions propagate to the caller's
        // coroutine.
        AppDatabase.instance!!.widgetKeywordNewsDao().deleteJunkNewsDatas(appWidgetId)
        val newsCount = AppDatabase.instance!!.widgetKeywordNewsDao().getNewsLinkCounts(appWidgetId)
        if (newsCount > 1000) {
            AppDatabase.instance!!.widgetKeywordNewsDao()
                .deleteExcessOldNewsDatas(appWidgetId, newsCount)
        }
        val title = loadTitlePref(context, appWidgetId)
        // A widget without a keyword (placed but not configured yet) fetches nothing.
        if (title == "") return
        val aq = AQuery(context)
        val encodedQuery = withContext(Dispatchers.IO) {
            // URLEncoder uses form encoding, so a space becomes "+". For example, "a b" is sent as
            // "a+b".
            URLEncoder.encode(title, "UTF-8")
        }
        val queryString = "https://news.google.com/rss/search?q=$encodedQuery&hl=ko&gl=KR&ceid=KR:ko"
        // Each request gets its own callback object, since AQuery keeps a request's url, headers
        // and status in it. Both responses go to the same appWidgetId.
        ajaxCallback.url(queryString)
        ajaxCallback.type(XmlDom::class.java)
        aq.ajax(ajaxCallback)
        val naverCallback = DataRefreshAjaxCallback(context, appWidgetId)
        naverCallback.header("X-Naver-Client-Id", "YOUR_NAVER_CLIENT_ID")
        naverCallback.header("X-Naver-Client-Secret", "YOUR_NAVER_CLIENT_SECRET")
        val encodedQueryNaver = withContext(Dispatchers.IO) {
            URLEncoder.encode(title, "UTF-8")
        }
        val naver = "https://openapi.naver.com/v1/search/news.xml?query=$encodedQueryNaver&display=100"
        naverCallback.url(naver)
        naverCallback.type(XmlDom::class.java)
        aq.ajax(naverCallback)
    } catch (e: SQLiteAbortException) {
        e.printStackTrace()
    }
}
