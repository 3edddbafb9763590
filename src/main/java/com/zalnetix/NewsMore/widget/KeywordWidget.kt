/*
 * Runs a home-screen widget that lists news for a keyword saved per widget instance. onReceive
 * dispatches the custom broadcasts. Refresh, sent by the button or an exact alarm, redraws the
 * widget, starts dataRefresh on an IO coroutine and re-arms the alarm. Load only redraws, item
 * taps open a link, and deletion clears the widget's stored news, preferences and alarm.
 * updateAppWidget builds the RemoteViews from the per-widget title, theme and alpha preferences,
 * binds the list to KeywordWidgetService, and wires PendingIntents keyed by appWidgetId. setAlarm
 * and removePreviousAlarm rebuild that same refresh PendingIntent, so each widget has one
 * replaceable alarm.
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

import com.zalnetix.NewsMore.NewsDetailActivity
import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.widget.KeywordWidgetConfigureActivity.Companion.deleteAlphaPref
import com.zalnetix.NewsMore.widget.KeywordWidgetConfigureActivity.Companion.deleteTitlePref
import com.zalnetix.NewsMore.widget.KeywordWidgetConfigureActivity.Companion.deleteUpdatePref
import com.zalnetix.NewsMore.widget.KeywordWidgetConfigureActivity.Companion.loadAlphaPref
import com.zalnetix.NewsMore.widget.KeywordWidgetConfigureActivity.Companion.loadNewsViewsPref
import com.zalnetix.NewsMore.widget.KeywordWidgetConfigureActivity.Companion.loadThemePref
import com.zalnetix.NewsMore.widget.KeywordWidgetConfigureActivity.Companion.loadTitlePref
import com.zalnetix.NewsMore.widget.KeywordWidgetConfigureActivity.Companion.loadUpdatePref
import com.zalnetix.NewsMore.widget.KeywordWidgetConfigureActivity.Companion.saveAlphaPref
import com.zalnetix.NewsMore.widget.KeywordWidgetConfigureActivity.Companion.saveTitlePref
import com.zalnetix.NewsMore.widget.KeywordWidgetConfigureActivity.Companion.saveUpdatePref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KeywordWidget : AppWidgetProvider() {
    /**
     * Only redraws each listed widget. Unlike the ACTION_APPWIDGET_UPDATE branch in onReceive, it
     * starts no fetch and sets no alarm.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Falls back to INVALID_APPWIDGET_ID when the broadcast carries no single id. The update
        // broadcast carries an id array instead, which is why that branch asks the manager for all
        // ids.
        val appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
        // Any action not matched here goes to super.onReceive. This is how restore broadcasts
        // reach onRestored and other platform broadcasts reach the base class.
        when (intent.action) {
            // Handled here instead of through super.onReceive, so onUpdate is not reached from
            // this path. Every placed instance is redrawn and has its alarm re-armed before its
            // fetch starts.
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val componentName =
                    ComponentName(context, KeywordWidget::class.java)
                // This array is empty when no instance is placed, and the loop then does nothing.
                val ids = appWidgetManager.getAppWidgetIds(componentName)
                for (id in ids) {
                    updateAppWidget(context, appWidgetManager, id)
                    setAlarm(context, id)
                    // Each fetch runs on its own IO coroutine and the loop does not wait for it,
                    // so every widget's requests start together.
                    CoroutineScope(Dispatchers.IO).launch {
                        dataRefresh(context, id, DataRefreshAjaxCallback(context, id))
                    }
                }
            }
            "com.zalnetix.NewsMore.DATA_REFRESH" -> {
                // The alarm set by setAlarm fires once, so each refresh arms the next one. With no
                // interval saved, the widget is refreshed only by hand. It is drawn first: a widget
                // just configured has had no update yet, and a failed fetch sends no DATA_LOAD.
                updateAppWidget(context, AppWidgetManager.getInstance(context), appWidgetId)
                CoroutineScope(Dispatchers.IO).launch {
                    dataRefresh(context, appWidgetId, DataRefreshAjaxCallback(context, appWidgetId))
                }
                // The alarm is re-armed right after the launch, not after the fetch ends. The next
                // refresh is therefore timed from this broadcast, not from when the news arrives.
                setAlarm(context, appWidgetId)
            }
            "com.zalnetix.NewsMore.DATA_LOAD" -> {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                // Only redraws. Each call gives the list adapter intent a new TimeMillis, so the
                // rebuilt views carry a fresh adapter intent.
                updateAppWidget(context, appWidgetManager, appWidgetId)
            }
            AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                // Stored news rows are deleted on an IO coroutine while the preferences below are
                // cleared at once on this thread. The two steps are not ordered relative to each
                // other.
                CoroutineScope(Dispatchers.IO).launch {
                    deleteWidgetNews(context, appWidgetId)
                }
                deleteTitlePref(context, appWidgetId)
                deleteUpdatePref(context, appWidgetId)
                deleteAlphaPref(context, appWidgetId)
                // The theme lives in this preferences file under an id-suffixed key, e.g.
                // appwidget_theme_42 for widget 42, so it is removed here directly rather than
                // through a helper.
                val prefs = context.getSharedPreferences(
                    "com.zalnetix.NewsMore.ui.widget.KeywordWidget", Context.MODE_PRIVATE)
                prefs.edit().apply {
                    remove("appwidget_theme_" + appWidgetId)
                    apply()
                }
                // Cancels the pending refresh alarm. On S and later nothing is cancelled when
                // exact alarms are not permitted, because removePreviousAlarm returns early.
                removePreviousAlarm(context, appWidgetId)
            }
            "com.zalnetix.NewsMore.EXTRA_ITEM" -> {
                // The value "in_newsmore" opens the in-app detail screen. Any other value hands
                // the link to whatever app handles ACTION_VIEW.
                if(loadNewsViewsPref(context, appWidgetId) == "in_newsmore") {
                    val activityIntent = Intent(context, NewsDetailActivity::class.java)
                    // NEW_TASK is required because a receiver's context has no activity task to
                    // start into.
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activityIntent.putExtra("link", intent.getStringExtra("link"))
                    context.startActivity(activityIntent)
                } else {
                    try {
                        val activityIntent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(intent.getStringExtra("link"))
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        context.startActivity(activityIntent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
            "com.zalnetix.NewsMore.WIDGET_CONFIGURE" -> {
                val activityIntent =
                    Intent(context, KeywordWidgetConfigureActivity::class.java)
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The configure screen receives the widget id carried by this broadcast, so it
                // edits that instance's preferences.
                activityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                context.startActivity(activityIntent)
            }
            else -> {
                super.onReceive(context, intent)
            }
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }

    /**
     * Only defers to the base class. onReceive handles ACTION_APPWIDGET_DELETED itself without
     * calling super, so deletion cleanup lives there, not here.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    /**
     * Old and new ids are paired by index, so the settings of oldWidgetIds[i] move to
     * newWidgetIds[i]. When the array lengths differ or both are empty, nothing is moved.
     */
    override fun onRestored(context: Context, oldWidgetIds: IntArray, newWidgetIds: IntArray) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        if (oldWidgetIds.size == newWidgetIds.size && oldWidgetIds.isNotEmpty()) {
            for (i in oldWidgetIds.indices) {
                // Each value is loaded from the old id before the old key is deleted. Swapping
                // those two steps would copy whatever the load returns for a missing key.
                val title = loadTitlePref(context, oldWidgetIds[i])
                saveTitlePref(context, newWidgetIds[i], title)
                deleteTitlePref(context, oldWidgetIds[i])

                val time = loadUpdatePref(context, oldWidgetIds[i])
                // saveUpdatePref and saveAlphaPref take the id before the context, unlike
                // saveTitlePref.
                saveUpdatePref(newWidgetIds[i], context, time)
                deleteUpdatePref(context, oldWidgetIds[i])

                val alpha = loadAlphaPref(context, oldWidgetIds[i])
                saveAlphaPref(newWidgetIds[i], context, alpha)
                deleteAlphaPref(context, oldWidgetIds[i])

                // The theme and news-view values are written straight into the preferences file,
                // and the old keys are removed in the same edit. A single apply() commits all four
                // changes.
                context.getSharedPreferences(
                    "com.zalnetix.NewsMore.ui.widget.KeywordWidget", Context.MODE_PRIVATE).edit().apply {
                    putString("appwidget_theme_" + newWidgetIds[i], loadThemePref(context, oldWidgetIds[i]))
                    putString("appwidget_news_views_" + newWidgetIds[i], loadNewsViewsPref(context, oldWidgetIds[i]))
                    remove("appwidget_theme_" + oldWidgetIds[i])
                    remove("appwidget_news_views_" + oldWidgetIds[i])
                    apply()
                }
            }
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(
            context,
            appWidgetManager, appWidgetId, newOptions
        )
    }

    companion object {
        /**
         * Builds the widget's whole view for one id and pushes it. Every redraw path calls this,
         * so everything it sets is rebuilt each time rather than patched.
         */
        fun updateAppWidget(
            context: Context, appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            // Construct the RemoteViews object
            val title = loadTitlePref(context, appWidgetId)
            // The layout is chosen here: "black" selects the black layout and any other value the
            // white one.
            val appwidgetTheme = loadThemePref(context, appWidgetId)
            val views = RemoteViews(
                context.packageName,
                if (appwidgetTheme == "black") R.layout.keyword_black_widget else R.layout.keyword_white_widget
            )

            val theme = loadThemePref(context, appWidgetId)
            val alpha = loadAlphaPref(context, appWidgetId)
            // Only exact multiples of ten from 10 to 100 match a case; any other value, such as 0,
            // 15 or -1, falls to the _0 drawables. Both background views always get the same
            // drawable. For example, alpha 30 with theme "black" sets widget_black_background_30
            // on both.
            when (alpha) {
                10 -> {
                    views.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_10 else R.drawable.widget_white_background_10
                    )
                    views.setInt(
                        R.id.widget_top_background,
                        "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_10 else R.drawable.widget_white_background_10
                    )
                }
                20 -> {
                    views.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_20 else R.drawable.widget_white_background_20
                    )
                    views.setInt(
                        R.id.widget_top_background,
                        "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_20 else R.drawable.widget_white_background_20
                    )
                }
                30 -> {
                    views.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_30 else R.drawable.widget_white_background_30
                    )
                    views.setInt(
                        R.id.widget_top_background,
                        "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_30 else R.drawable.widget_white_background_30
                    )
                }
                40 -> {
                    views.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_40 else R.drawable.widget_white_background_40
                    )
                    views.setInt(
                        R.id.widget_top_background,
                        "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_40 else R.drawable.widget_white_background_40
                    )
                }
                50 -> {
                    views.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_50 else R.drawable.widget_white_background_50
                    )
                    views.setInt(
                        R.id.widget_top_background,
                        "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_50 else R.drawable.widget_white_background_50
                    )
                }
                60 -> {
                    views.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_60 else R.drawable.widget_white_background_60
                    )
                    views.setInt(
                        R.id.widget_top_background,
                        "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_60 else R.drawable.widget_white_background_60
                    )
                }
                70 -> {
                    views.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_70 else R.drawable.widget_white_background_70
                    )
                    views.setInt(
                        R.id.widget_top_background,
                        "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_70 else R.drawable.widget_white_background_70
                    )
                }
                80 -> {
                    views.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_80 else R.drawable.widget_white_background_80
                    )
                    views.setInt(
                        R.id.widget_top_background,
                        "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_80 else R.drawable.widget_white_background_80
                    )
                }
                90 -> {
                    views.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_90 else R.drawable.widget_white_background_90
                    )
                    views.setInt(
                        R.id.widget_top_background,
                        "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_90 else R.drawable.widget_white_background_90
                    )
                }
                100 -> {
                    views.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_100 else R.drawable.widget_white_background_100
                    )
                    views.setInt(
                        R.id.widget_top_background,
                        "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_100 else R.drawable.widget_white_background_100
                    )
                }
                else -> {
                    views.setInt(
                        R.id.widget_background, "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_0 else R.drawable.widget_white_background_0
                    )
                    views.setInt(
                        R.id.widget_top_background,
                        "setBackgroundResource",
                        if (theme == "black") R.drawable.widget_black_background_0 else R.drawable.widget_white_background_0
                    )
                }
            }
            // For a widget that has not been configured yet, the title is empty and the header
            // shows no text.
            views.setTextViewText(R.id.appwidget_text, title)
            val intent = Intent(context, KeywordWidgetService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putExtra("TimeMillis", System.currentTimeMillis())
                // The data URI is the intent's own URI form, which includes its extras. The widget
                // id and TimeMillis therefore make it differ per widget and per call. The system
                // compares adapter intents by data and not by extras, so without this, widgets
                // could share one list binding.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            views.setRemoteAdapter(R.id.news_list, intent)
            // The news_empty view is shown in place of the list whenever the adapter reports no
            // rows.
            views.setEmptyView(R.id.news_list, R.id.news_empty)
            val refreshIntent = Intent(context, KeywordWidget::class.java).apply {
                action = "com.zalnetix.NewsMore.DATA_REFRESH"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            var refreshPendingIntent: PendingIntent? = null
            // From S on, a PendingIntent must declare its mutability, so that branch adds
            // FLAG_MUTABLE. FLAG_UPDATE_CURRENT replaces the extras of an existing matching
            // PendingIntent with this intent's extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The request code appWidgetId keeps each widget's refresh PendingIntent separate.
                // It shares its request code, component and action with the one in setAlarm, so
                // the button and the alarm resolve to the same PendingIntent.
                refreshPendingIntent = PendingIntent.getBroadcast(
                    context,
                    appWidgetId,
                    refreshIntent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                refreshPendingIntent = PendingIntent.getBroadcast(
                    context,
                    appWidgetId,
                    refreshIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            views.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent)
            // Targets the configure activity directly, so a tap on the title opens it without
            // passing through the WIDGET_CONFIGURE branch of onReceive.
            val configureIntent = Intent(context, KeywordWidgetConfigureActivity::class.java).apply {
                action = "com.zalnetix.NewsMore.WIDGET_CONFIGURE"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            var configurePendingIntent: PendingIntent? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                configurePendingIntent = PendingIntent.getActivity(
                    context,
                    appWidgetId,
                    configureIntent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                configurePendingIntent = PendingIntent.getActivity(
                    context,
                    appWidgetId,
                    configureIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            views.setOnClickPendingIntent(R.id.appwidget_text, configurePendingIntent)
            // The EXTRA_ITEM branch reads a link extra that this intent lacks. That extra must
            // come from each row's fill-in intent, which the system merges into the template.
            val clickIntent = Intent(context, KeywordWidget::class.java).apply {
                action = "com.zalnetix.NewsMore.EXTRA_ITEM"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            // On S and later the template must be mutable for row fill-ins to add extras. It
            // shares the refresh request code but has a different action, so the two stay distinct
            // PendingIntents.
            val clickPendingIntentTemplate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    context, appWidgetId, clickIntent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                PendingIntent.getBroadcast(
                    context, appWidgetId, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            views.setPendingIntentTemplate(
                R.id.news_list, clickPendingIntentTemplate
            )
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        /**
         * Schedules one exact wake-up for this widget's next DATA_REFRESH, using the saved update
         * interval as milliseconds from now. For example, an interval of 1,800,000 fires 30
         * minutes after the call. A zero or negative interval schedules nothing and cancels
         * nothing.
         */
        fun setAlarm(context: Context, appWidgetId: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On S and later, setExactAndAllowWhileIdle throws a SecurityException without the
                // exact-alarm permission. The method returns here instead, and the widget gets no
                // timed refresh.
                if (!(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()) {
                    return
                }
            }
            val time = loadUpdatePref(context, appWidgetId)
            val currentTime = System.currentTimeMillis()
            if (time > 0) {
                // The earlier alarm is cancelled first, so each widget has at most one pending
                // refresh.
                removePreviousAlarm(context, appWidgetId)
                val triggerTime = currentTime + time
                val refreshIntent = Intent(context, KeywordWidget::class.java).apply {
                    action = "com.zalnetix.NewsMore.DATA_REFRESH"
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                }
                var refreshPendingIntent: PendingIntent? = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    refreshPendingIntent = PendingIntent.getBroadcast(
                        context,
                        appWidgetId,
                        refreshIntent,
                        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                } else {
                    refreshPendingIntent = PendingIntent.getBroadcast(
                        context,
                        appWidgetId,
                        refreshIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // For Deep Doze
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    triggerTime,
                    refreshPendingIntent
                )
            }
        }

        /**
         * Cancels by rebuilding a PendingIntent that matches setAlarm's: same request code,
         * component and action. Extras play no part in matching, so the appWidgetId request code
         * alone separates widgets. With FLAG_UPDATE_CURRENT, a PendingIntent is created if none
         * exists, and cancel then simply finds no alarm.
         */
        fun removePreviousAlarm(context: Context, appWidgetId: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Like setAlarm, it returns without cancelling when exact alarms are not allowed
                // on S and later.
                if (!(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()) {
                    return
                }
            }
            val refreshIntent = Intent(context, KeywordWidget::class.java).apply {
                action = "com.zalnetix.NewsMore.DATA_REFRESH"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            var refreshPendingIntent: PendingIntent? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                refreshPendingIntent = PendingIntent.getBroadcast(
                    context,
                    appWidgetId,
                    refreshIntent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                refreshPendingIntent = PendingIntent.getBroadcast(
                    context,
                    appWidgetId,
                    refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(refreshPendingIntent)
        }
    }
}
