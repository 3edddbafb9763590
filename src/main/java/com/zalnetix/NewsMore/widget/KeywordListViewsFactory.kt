/*
 * Supplies the rows of a keyword news widget's list. The rows are loaded from the Room database,
 * using only the rows stored for this widget's id, into an in-memory list. One RemoteViews row is
 * then built per position, with title and description passed through keywordOfSpan against the
 * widget's saved title preference. The host calls onCreate or onDataSetChanged to refill the list
 * before getCount and getViewAt read it, and onDestroy empties it. The database is shared through
 * AppDatabase.instance and is built here if no instance exists yet.
 */
package com.zalnetix.NewsMore.widget

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteAbortException
import android.os.Bundle
import android.text.Html
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import androidx.room.Room

import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.room.AppDatabase
import com.zalnetix.NewsMore.room.WidgetKeywordNews
import com.zalnetix.NewsMore.util.keywordOfSpan
import com.zalnetix.NewsMore.util.stripHtml

/**
 * News Widget List Factory
 */

class KeywordListViewsFactory(private val context: Context,
                              intent: Intent) : RemoteViewsService.RemoteViewsFactory
{
    // Row cache that setData replaces and that getCount and getViewAt read.
    private val items = ArrayList<WidgetKeywordNews>()
    // Falls back to INVALID_APPWIDGET_ID when the extra is absent, and that value is then used for
    // the preference lookups and the database query alike.
    private val appWidgetId: Int = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                                                      AppWidgetManager.INVALID_APPWIDGET_ID)

    // The id is simply the row's index in items.
    override fun getItemId(position: Int): Long { return position.toLong() }

    override fun getCount(): Int { return items.size }

    override fun hasStableIds(): Boolean { return true }

    override fun getViewTypeCount(): Int { return 1 }

    override fun getLoadingView(): RemoteViews? { return null }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun getViewAt(i: Int): RemoteViews {

        val views: RemoteViews

        // Any theme preference other than "black" selects the white layout.
        if (KeywordWidgetConfigureActivity.loadThemePref(context, appWidgetId) == "black") {
            views = RemoteViews(context.packageName, R.layout.keyword_black_widget_news_list)
        } else {
            views = RemoteViews(context.packageName, R.layout.keyword_white_widget_news_list)
        }

        // With no rows loaded, the bare themed layout is returned with no text or click intent
        // set.
        if (items.size > 0) {
            val keyword = KeywordWidgetConfigureActivity.loadTitlePref(context, appWidgetId)
            // A null title becomes an empty string; otherwise the title is decoded as HTML, so
            // tags are dropped and entities turned into characters.
            val title = if (items[i].title == null) {
                ""
            } else {
                Html.fromHtml(items[i].title, Html.FROM_HTML_MODE_LEGACY).toString()
            }

            val description = items[i].description.stripHtml()

            // The saved title preference serves as the keyword for both spans.
            val titleIndicator = keywordOfSpan(context, title, keyword)
            val descriptionIndicator = keywordOfSpan(context, description, keyword)

            views.setTextViewText(R.id.news_title, titleIndicator)
            views.setTextViewText(R.id.news_description, descriptionIndicator)
            views.setTextViewText(R.id.news_pub_date, items[i].pubDate)
            views.setTextViewText(R.id.news_media, items[i].media)

            // The host merges this fill-in intent into the list's click template, so a tap
            // delivers the row position and its link.
            val extras = Bundle()
            extras.putInt("com.zalnetix.NewsMore.EXTRA_ITEM", i)
            val fillInIntent = Intent()
            fillInIntent.putExtras(extras)
            fillInIntent.putExtra("link", items[i].link)
            views.setOnClickFillInIntent(R.id.item_layout, fillInIntent)
        }

        return views
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate() {
        setData()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onDataSetChanged() {
        setData()
    }

    override fun onDestroy() {
        items.clear()
    }

    fun setData() {
        try {

            // Checked once without the lock and again inside it, so only one thread builds the
            // instance.
            if (AppDatabase.instance == null) {
                synchronized(AppDatabase::class) {
                    // Main-thread queries are allowed, so getNewsQuery may run on whatever thread
                    // calls setData.
                    if (AppDatabase.instance == null) AppDatabase.instance = Room.databaseBuilder(context.applicationContext,
                            AppDatabase::class.java, "app-database")
                            .allowMainThreadQueries()
                            .build()
                }
            }

            val db = AppDatabase.instance

            // Clearing happens before the query runs, so an exception from the query leaves the
            // list empty rather than stale.
            items.clear()
            items.addAll(db!!.widgetKeywordNewsDao().getNewsQuery(appWidgetId))

        }  catch (e: SQLiteAbortException) {
            e.printStackTrace()
        }

    }

}
