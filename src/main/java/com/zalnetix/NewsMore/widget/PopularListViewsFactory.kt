/*
 * Supplies the rows of a popular-trends widget's list. Each refresh deletes records older than
 * seven days from the Room database, then loads every remaining trend, whatever the widget id.
 * Each row's background drawable comes from the widget's theme and alpha preferences. A row shows
 * the trend title and traffic, plus the first attached news item when there is one, and the news
 * block and the whole row carry different click extras. The host calls onCreate or
 * onDataSetChanged to refill items before getCount and getViewAt read it, and onDestroy empties
 * it.
 */
package com.zalnetix.NewsMore.widget

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteAbortException
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import androidx.room.Room

import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.room.AppDatabase
import com.zalnetix.NewsMore.room.Popular
import com.zalnetix.NewsMore.util.stripHtml

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * News Widget List Factory
 */

class PopularListViewsFactory(private val context: Context,
                              intent: Intent
    ) : RemoteViewsService.RemoteViewsFactory
{

    // All stored trends, not filtered by widget, refilled by setData and read by getCount and
    // getViewAt.
    private val items = ArrayList<Popular>()
    // This id only selects the theme and alpha preferences; it does not filter the data.
    private val appWidgetId: Int = intent.getIntExtra(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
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
        // The theme is read once and reused for both the layout and the background drawable
        // choice.
        val theme = PopularWidgetConfigureActivity.loadThemePref(context, appWidgetId)

        if (theme == "black") {
            views = RemoteViews(context.packageName, R.layout.popular_black_widget_list)
        } else {
            views = RemoteViews(context.packageName, R.layout.popular_white_widget_list)
        }

        // This alpha preference selects which background drawable variant is applied below.
        val alpha  = PopularWidgetConfigureActivity.loadAlphaPref(context, appWidgetId)

        // Only the exact values 10, 20, …, 100 map to their own drawable, and any other value
        // falls through to the 0 drawable. For example, alpha 30 with theme "white" gives
        // widget_white_background_30, while 25 or 0 gives widget_white_background_0.
        when (alpha) {
            10 -> {
                // setInt makes the remote layout call setBackgroundResource on popular_layout with
                // the chosen drawable id.
                views.setInt(R.id.popular_layout, "setBackgroundResource",
                    if (theme == "black") R.drawable.widget_black_background_10 else R.drawable.widget_white_background_10
                )
            }
            20 -> {
                views.setInt(R.id.popular_layout, "setBackgroundResource",
                    if (theme == "black") R.drawable.widget_black_background_20 else R.drawable.widget_white_background_20
                )
            }
            30 -> {
                views.setInt(R.id.popular_layout, "setBackgroundResource",
                    if (theme == "black") R.drawable.widget_black_background_30 else R.drawable.widget_white_background_30
                )
            }
            40 -> {
                views.setInt(R.id.popular_layout, "setBackgroundResource",
                    if (theme == "black") R.drawable.widget_black_background_40 else R.drawable.widget_white_background_40
                )
            }
            50 -> {
                views.setInt(R.id.popular_layout, "setBackgroundResource",
                    if (theme == "black") R.drawable.widget_black_background_50 else R.drawable.widget_white_background_50
                )
            }
            60 -> {
                views.setInt(R.id.popular_layout, "setBackgroundResource",
                    if (theme == "black") R.drawable.widget_black_background_60 else R.drawable.widget_white_background_60
                )
            }
            70 -> {
                views.setInt(R.id.popular_layout, "setBackgroundResource",
                    if (theme == "black") R.drawable.widget_black_background_70 else R.drawable.widget_white_background_70
                )
            }
            80 -> {
                views.setInt(R.id.popular_layout, "setBackgroundResource",
                    if (theme == "black") R.drawable.widget_black_background_80 else R.drawable.widget_white_background_80
                )
            }
            90 -> {
                views.setInt(R.id.popular_layout, "setBackgroundResource",
                    if (theme == "black") R.drawable.widget_black_background_90 else R.drawable.widget_white_background_90
                )
            }
            100 -> {
                views.setInt(R.id.popular_layout, "setBackgroundResource",
                    if (theme == "black") R.drawable.widget_black_background_100 else R.drawable.widget_white_background_100
                )
            }
            else -> {
                views.setInt(R.id.popular_layout, "setBackgroundResource",
                    if (theme == "black") R.drawable.widget_black_background_0 else R.drawable.widget_white_background_0
                )
            }
        }

        // With no rows loaded, only the layout and background are returned, with no text or click
        // intents.
        if (items.size > 0) {


            views.setTextViewText(R.id.title, items[i].title)
            views.setTextViewText(R.id.approx_traffic, items[i].approxTraffic)
            // Every row needs a non-null news list, because the !! operator throws when it is
            // null.
            val newsTrends = items[i].news!!
            // Only the first news item of a trend is displayed.
            if (newsTrends.size > 0) {

                val newsItemTitle = newsTrends[0].newsItemTitle.stripHtml()
                views.setTextViewText(R.id.news_item_title, newsItemTitle)
                // An empty or missing snippet is hidden rather than left as a blank line.
                if (!newsTrends[0].newsItemSnippet.isNullOrEmpty()) {
                    val newsItemSnippet = newsTrends[0].newsItemSnippet.stripHtml()
                    views.setTextViewText(R.id.news_item_snippet, newsItemSnippet)
                    views.setViewVisibility(R.id.news_item_snippet, View.VISIBLE)
                } else {
                    views.setViewVisibility(R.id.news_item_snippet, View.GONE)
                }
                views.setTextViewText(R.id.news_item_source, newsTrends[0].newsItemSource)
                // Visibility is set in both branches, so each row's news block follows its own
                // data.
                views.setViewVisibility(R.id.popular_news, View.VISIBLE)

                // This intent is attached to popular_news and carries the article URL under
                // "link", separate from the row-level intent below.
                val newsExtras = Bundle()
                newsExtras.putInt("com.zalnetix.NewsMore.EXTRA_ITEM", i)
                val newsFillInIntent = Intent()
                newsFillInIntent.putExtras(newsExtras)
                newsFillInIntent.putExtra("link", newsTrends[0].newsItemUrl)
                views.setOnClickFillInIntent(R.id.popular_news, newsFillInIntent)
            } else {
                views.setViewVisibility(R.id.popular_news, View.GONE)
            }

            // The row-level intent on popular_layout carries the trend title under "keyword"
            // instead of a link.
            val extras = Bundle()
            extras.putInt("com.zalnetix.NewsMore.EXTRA_ITEM", i)
            val fillInIntent = Intent()
            fillInIntent.putExtras(extras)
            fillInIntent.putExtra("keyword", items[i].title)
            views.setOnClickFillInIntent(R.id.popular_layout, fillInIntent)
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
            // shared instance.
            if (AppDatabase.instance == null) {
                synchronized(AppDatabase::class) {
                    if (AppDatabase.instance == null) AppDatabase.instance =
                        Room.databaseBuilder(this.context.applicationContext,
                            AppDatabase::class.java, "app-database")
                            .allowMainThreadQueries()
                            .build()
                }
            }

            val db = AppDatabase.instance

            // The cutoff is the current moment minus seven calendar days, formatted in the default
            // time zone and locale as the string passed to deleteOldRecords.
            val cal = Calendar.getInstance()
            cal.add(Calendar.DAY_OF_YEAR, -7)
            val cutoffDateString = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(cal.time)

            // Pruning runs before loading, so the deleted rows never reach items.
            db!!.popularDao().deleteOldRecords(cutoffDateString)

            // Clearing happens before getAllTrends runs, so a failed query leaves items empty
            // rather than stale.
            items.clear()
            items.addAll(db.popularDao().getAllTrends())

        }  catch (e: SQLiteAbortException) {
            e.printStackTrace()
        }

    }

}
