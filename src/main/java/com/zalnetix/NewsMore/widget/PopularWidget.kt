/*
 * Home-screen widget provider that lists stored trending topics and is driven by custom broadcast
 * actions. An update or a DATA_REFRESH broadcast fetches two feeds through DataRefreshCallback and
 * then TrendingCallback; these write to the database and end with a DATA_LOAD broadcast that makes
 * updateAppWidget rebuild the views. Per-widget settings (interval, alpha, theme, news-view mode)
 * live in preferences keyed by widget ID. setAlarm arms a one-shot exact alarm that sends
 * DATA_REFRESH, and that branch re-arms it, so refreshes repeat. List row clicks arrive as
 * EXTRA_ITEM and open a link or a keyword.
 */
package com.zalnetix.NewsMore.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews

import com.androidquery.AQuery
import com.androidquery.util.XmlDom
import com.zalnetix.NewsMore.MainActivity
import com.zalnetix.NewsMore.NewsDetailActivity
import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.widget.PopularWidgetConfigureActivity.Companion.deleteAlphaPref
import com.zalnetix.NewsMore.widget.PopularWidgetConfigureActivity.Companion.deleteUpdatePref
import com.zalnetix.NewsMore.widget.PopularWidgetConfigureActivity.Companion.loadAlphaPref
import com.zalnetix.NewsMore.widget.PopularWidgetConfigureActivity.Companion.loadNewsViewsPref
import com.zalnetix.NewsMore.widget.PopularWidgetConfigureActivity.Companion.loadThemePref
import com.zalnetix.NewsMore.widget.PopularWidgetConfigureActivity.Companion.loadUpdatePref
import com.zalnetix.NewsMore.widget.PopularWidgetConfigureActivity.Companion.saveAlphaPref
import com.zalnetix.NewsMore.widget.PopularWidgetConfigureActivity.Companion.saveUpdatePref

/**
 * The system creates a receiver instance for each broadcast it delivers, so fields like
 * oldResponse do not carry over from one broadcast to the next.
 */
class PopularWidget : AppWidgetProvider() {

    /**
     * Set to true by DataRefreshCallback once its feed has been handled, whether or not parsing
     * succeeded.
     */
    var oldResponse = false

    override fun onReceive(context: Context, intent: Intent) {
        // Falls back to INVALID_APPWIDGET_ID when the intent carries no single widget ID.
        val widgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
        // Actions matched here never reach super.onReceive, so for the update and deleted actions
        // the onUpdate and onDeleted overrides below are not called from this receiver; only
        // unmatched actions, such as a restore, reach the framework dispatch.
        when (intent.action) {
            AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                // Cleanup for a removed widget: the interval and alpha prefs go through the
                // configure activity's helpers, the theme key is removed here directly, and then
                // the pending refresh alarm is cancelled.
                deleteUpdatePref(context, widgetId)
                deleteAlphaPref(context, widgetId)
                val editor = context.getSharedPreferences(
                    "com.zalnetix.NewsMore.ui.widget.PopularWidget",
                    Context.MODE_PRIVATE
                ).edit()
                // Uses the same key prefix and preference file that onRestored writes, so the two
                // must change together.
                editor.remove("appwidget_theme_$widgetId")
                editor.apply()
                removePreviousAlarm(context, widgetId)
            }
            // Redraws, re-arms and fetches the feed for every placed instance.
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                // Asks the manager for every ID of this provider instead of reading the
                // broadcast's ID list, so every placed instance is redrawn, re-armed and fetched.
                val widgetIds = appWidgetManager.getAppWidgetIds(
                    ComponentName(context, PopularWidget::class.java)
                )
                for (id in widgetIds) {
                    updateAppWidget(context, appWidgetManager, id)
                    // With a non-positive stored interval this schedules nothing for the widget.
                    setAlarm(context, id)
                    // Each widget gets its own AQuery, which DataRefreshCallback reuses for the
                    // follow-up request.
                    val aq = AQuery(context)
                    // Starts the chain. DataRefreshCallback stores the daily feed, then
                    // TrendingCallback stores the second feed and broadcasts DATA_LOAD for id.
                    val cb = DataRefreshCallback(context, this, aq, id)
                    cb.type(XmlDom::class.java)
                        .url("https://trends.google.co.kr/trends/trendingsearches/daily/rss?geo=KR")
                    aq.ajax(cb)
                }

            }
            "com.zalnetix.NewsMore.DATA_LOAD" -> {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                // Sent by TrendingCallback once both feeds have been processed. Rebuilding the
                // views gives the list an adapter intent with a new data URI, so the rows are read
                // again from the stored items.
                updateAppWidget(context, appWidgetManager, widgetId)
            }
            "com.zalnetix.NewsMore.DATA_REFRESH" -> {
                // Fired by the refresh button and by the alarm. It runs the same two-feed chain as
                // an update but for this one widget, then arms the next alarm, which keeps the
                // one-shot alarms repeating.
                val aq = AQuery(context)
                val cb = DataRefreshCallback(context, this, aq, widgetId)
                cb.type(XmlDom::class.java)
                    .url("https://trends.google.co.kr/trends/trendingsearches/daily/rss?geo=KR")
                aq.ajax(cb)
                setAlarm(context, widgetId)
            }
            "com.zalnetix.NewsMore.WIDGET_CONFIGURE" -> { //configureIntent
                // Opening an activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK; the
                // widget ID tells the configure screen which instance to edit.
                val configIntent = Intent(context, PopularWidgetConfigureActivity::class.java)
                configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                configIntent.putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    widgetId
                )
                context.startActivity(configIntent)
            }
            "com.zalnetix.NewsMore.EXTRA_ITEM" -> {
                // These extras come from the clicked row's fill-in intent merged into the
                // EXTRA_ITEM template set in updateAppWidget. When both are present the link is
                // used and the keyword is ignored.
                val link = intent.getStringExtra("link")
                val keyword = intent.getStringExtra("keyword")
                if (link != null) {
                    val newsDetail = loadNewsViewsPref(context, widgetId)
                    // Only the exact value in_newsmore opens the in-app reader; any other stored
                    // value sends the link to an external viewer.
                    if (newsDetail == "in_newsmore") {
                        val activityIntent = Intent(context, NewsDetailActivity::class.java)
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activityIntent.putExtra("link", link)
                        context.startActivity(activityIntent)
                    } else {
                        // If no installed app can handle the URI, ActivityNotFoundException is
                        // only logged, so the tap does nothing visible.
                        try {
                            val activityIntent = Intent(Intent.ACTION_VIEW)
                            activityIntent.data = Uri.parse(link)
                            activityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(activityIntent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                } else if (keyword != null) {
                    // A keyword without a link opens the main screen with that keyword as an
                    // extra.
                    val activityIntent = Intent(context, MainActivity::class.java)
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activityIntent.putExtra("keyword", keyword)
                    context.startActivity(activityIntent)
                }
            }
            else -> super.onReceive(context, intent)
        }
    }

    /**
     * Redraws each given widget from stored prefs without fetching feeds or arming alarms.
     */
    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }

    /**
     * Restored widgets get new IDs. Interval, alpha, theme and news-view prefs are copied from each
     * old ID to the new ID at the same index, then the old keys are dropped. This runs only when
     * both arrays are non-empty and of equal length.
     */
    override fun onRestored(context: Context, oldWidgetIds: IntArray, newWidgetIds: IntArray) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        if (oldWidgetIds.size == newWidgetIds.size && oldWidgetIds.isNotEmpty()) {
            for (i in oldWidgetIds.indices) {
                val updatePref = loadUpdatePref(context, oldWidgetIds[i])
                saveUpdatePref(newWidgetIds[i], context, updatePref)
                deleteUpdatePref(context, oldWidgetIds[i])
                val alphaPref = loadAlphaPref(context, oldWidgetIds[i])
                saveAlphaPref(newWidgetIds[i], context, alphaPref)
                deleteAlphaPref(context, oldWidgetIds[i])
                context.getSharedPreferences(
                    "com.zalnetix.NewsMore.ui.widget.PopularWidget", Context.MODE_PRIVATE).edit().apply {
                    // The old values are read before the old keys are removed in the same edit, so
                    // the copy sees them even though remove comes later in the batch.
                    putString("appwidget_theme_" + newWidgetIds[i], loadThemePref(context, oldWidgetIds[i]))
                    putString("appwidget_news_views_" + newWidgetIds[i], loadNewsViewsPref(context, oldWidgetIds[i]))
                    remove("appwidget_theme_" + oldWidgetIds[i])
                    remove("appwidget_news_views_" + oldWidgetIds[i])
                    apply()
                }
            }
        }
    }

    companion object {

        /**
         * Schedules a single DATA_REFRESH broadcast for the widget. It does not repeat on its own:
         * the DATA_REFRESH branch calls this again after each refresh.
         */
        fun setAlarm(context: Context, appWidgetId: Int) {
            var pendingIntent: PendingIntent
            var alarmManager: AlarmManager
            // From Android 12 on, exact alarms need permission; without it the method returns and
            // no refresh is scheduled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                if (!alarmManager.canScheduleExactAlarms()) {
                    return
                }
            }
            val updateTime = loadUpdatePref(context, appWidgetId)
            // The interval is in milliseconds. With 1_800_000 the alarm is due 30 minutes after
            // now. Zero or a negative value schedules nothing and leaves any earlier alarm
            // untouched.
            if (updateTime > 0) {
                removePreviousAlarm(context, appWidgetId)
                val nextUpdateTime = System.currentTimeMillis() + updateTime
                val refreshIntent = Intent(context, PopularWidget::class.java)
                refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                refreshIntent.action = "com.zalnetix.NewsMore.DATA_REFRESH"
                // The request code is the widget ID, so each widget gets its own PendingIntent.
                // Extras are ignored when PendingIntents are matched, and FLAG_UPDATE_CURRENT
                // refreshes the stored widget ID extra on reuse.
                pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getBroadcast(
                    context, appWidgetId, refreshIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
                else PendingIntent.getBroadcast(
                    context, appWidgetId, refreshIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // RTC does not wake a sleeping device, so the broadcast is delivered when it next
                // wakes. The allow-while-idle variant lets it fire during Doze.
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC,
                    nextUpdateTime,
                    pendingIntent
                )
            }
        }

        /**
         * Cancels by building a PendingIntent equal to the one setAlarm made, with the same
         * component, action and request code (the widget ID). Changing any of these in only one of
         * the two methods would stop the cancel from matching.
         */
        fun removePreviousAlarm(context: Context, appWidgetId: Int) {
            // Mirrors setAlarm's permission check, so without exact-alarm permission nothing is
            // cancelled either.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                if (!alarmManager.canScheduleExactAlarms()) {
                    return
                }
            }
            val refreshIntent = Intent(context, PopularWidget::class.java)
            refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            refreshIntent.action = "com.zalnetix.NewsMore.DATA_REFRESH"
            val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getBroadcast(
                context, appWidgetId, refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            else PendingIntent.getBroadcast(
                context, appWidgetId, refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent)
        }

        /**
         * Builds the whole RemoteViews for one widget from its stored theme and alpha, binds the
         * list to PopularWidgetService, sets the refresh, configure and row click handlers, then
         * pushes the result. It only reads prefs and never touches the network.
         */
        fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            //color
            var pendingIntent: PendingIntent
            val theme = loadThemePref(context, appWidgetId)
            // Only the exact string black picks the dark layout and dark drawables; any other
            // value gets the white ones.
            val widgetLayoutId =
                if (theme == "black") R.layout.popular_black_widget else R.layout.popular_white_widget
            val widgetView = RemoteViews(context.packageName, widgetLayoutId)
            //alpha
            val widgetAlpha = loadAlphaPref(context, appWidgetId)
            // Alpha is matched in steps of ten. Values 10 through 100 pick the drawable with that
            // suffix for both the body and the top bar. Any other value, such as 0 or 35, falls
            // through to the _0 drawables.
            when (widgetAlpha) {
                10 -> {
                    widgetView.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_10 else R.drawable.widget_white_background_10
                    )
                    widgetView.setInt(
                        R.id.widget_top_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_10 else R.drawable.widget_white_background_10
                    )
                }
                20 -> {
                    widgetView.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_20 else R.drawable.widget_white_background_20
                    )
                    widgetView.setInt(
                        R.id.widget_top_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_20 else R.drawable.widget_white_background_20
                    )
                }
                30 -> {
                    widgetView.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_30 else R.drawable.widget_white_background_30
                    )
                    widgetView.setInt(
                        R.id.widget_top_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_30 else R.drawable.widget_white_background_30
                    )
                }
                40 -> {
                    widgetView.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_40 else R.drawable.widget_white_background_40
                    )
                    widgetView.setInt(
                        R.id.widget_top_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_40 else R.drawable.widget_white_background_40
                    )
                }
                50 -> {
                    widgetView.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_50 else R.drawable.widget_white_background_50
                    )
                    widgetView.setInt(
                        R.id.widget_top_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_50 else R.drawable.widget_white_background_50
                    )
                }
                60 -> {
                    widgetView.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_60 else R.drawable.widget_white_background_60
                    )
                    widgetView.setInt(
                        R.id.widget_top_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_60 else R.drawable.widget_white_background_60
                    )
                }
                70 -> {
                    widgetView.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_70 else R.drawable.widget_white_background_70
                    )
                    widgetView.setInt(
                        R.id.widget_top_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_70 else R.drawable.widget_white_background_70
                    )
                }
                80 -> {
                    widgetView.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_80 else R.drawable.widget_white_background_80
                    )
                    widgetView.setInt(
                        R.id.widget_top_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_80 else R.drawable.widget_white_background_80
                    )
                }
                90 -> {
                    widgetView.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_90 else R.drawable.widget_white_background_90
                    )
                    widgetView.setInt(
                        R.id.widget_top_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_90 else R.drawable.widget_white_background_90
                    )
                }
                100 -> {
                    widgetView.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_100 else R.drawable.widget_white_background_100
                    )
                    widgetView.setInt(
                        R.id.widget_top_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_100 else R.drawable.widget_white_background_100
                    )
                }
                else -> {
                    widgetView.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_0 else R.drawable.widget_white_background_0
                    )
                    widgetView.setInt(
                        R.id.widget_top_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_0 else R.drawable.widget_white_background_0
                    )
                }
            }
            // Set up the intent that starts the PopularWidgetService, which will
            // provide the views for this collection.
            val serviceIntent = Intent(context, PopularWidgetService::class.java)
            // Add the app widget ID to the intent extras.
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Intent equality ignores extras, so the intent is serialized into its own data URI.
            // With the widget ID and a fresh timestamp inside that URI, each widget and each call
            // produce a distinct intent rather than one the host matches to an earlier binding.
            serviceIntent.putExtra("TimeMillis", System.currentTimeMillis())
            serviceIntent.data = Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME))
            // Set up the RemoteViews object to use a RemoteViews adapter.
            // This adapter connects
            // to a RemoteViewsService  through the specified intent.
            // This is how you populate the data.
            widgetView.setRemoteAdapter(
                R.id.popular_list,
                serviceIntent
            )

            // The empty view is displayed when the collection has no items.
            // It should be in the same layout used to instantiate the RemoteViews
            // object above.
            widgetView.setEmptyView(R.id.popular_list, R.id.popular_empty)
            //Intent
            //Refresh
            val refreshIntent = Intent(
                context, PopularWidget::class.java
            )
            refreshIntent.action = "com.zalnetix.NewsMore.DATA_REFRESH"
            refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Same component, action and request code as the alarm intent in setAlarm, so the
            // button and the alarm share one PendingIntent per widget.
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getBroadcast(
                context, appWidgetId, refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            else PendingIntent.getBroadcast(
                context, appWidgetId, refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            widgetView.setOnClickPendingIntent(R.id.refresh, pendingIntent)

            //Configure
            val configIntent = Intent(context, PopularWidgetConfigureActivity::class.java)
            // Tapping the title opens PopularWidgetConfigureActivity directly as an activity
            // PendingIntent; the WIDGET_CONFIGURE branch of onReceive is not involved in this
            // path.
            configIntent.action = "com.zalnetix.NewsMore.WIDGET_CONFIGURE"
            configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // From Android 12 on, every PendingIntent must declare its mutability; older versions
            // take FLAG_UPDATE_CURRENT alone.
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getActivity(
                context, appWidgetId, configIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            else PendingIntent.getActivity(
                context, appWidgetId, configIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            widgetView.setOnClickPendingIntent(R.id.appwidget_text, pendingIntent)

            //EXTRA_ITEM
            val extraItemIntent = Intent(context, PopularWidget::class.java)
            extraItemIntent.action = "com.zalnetix.NewsMore.EXTRA_ITEM"
            extraItemIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // The template must be mutable so each row's fill-in intent can add its link or
            // keyword extras to it.
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getBroadcast(
                context, appWidgetId, extraItemIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            else PendingIntent.getBroadcast(
                context, appWidgetId, extraItemIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // A click on any list row sends EXTRA_ITEM to this provider with this widget ID plus
            // the row's own extras.
            widgetView.setPendingIntentTemplate(R.id.popular_list, pendingIntent)
            // Replaces the widget's whole view state with these RemoteViews.
            appWidgetManager.updateAppWidget(appWidgetId, widgetView)
        }
    }
}
