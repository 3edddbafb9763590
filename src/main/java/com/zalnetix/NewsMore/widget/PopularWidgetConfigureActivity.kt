/*
 * Configures one home-screen widget instance. It reads the widget id from the launching intent and
 * restores that widget's saved refresh interval, theme, link target and background opacity into
 * the form controls. When the user saves, it writes them to a private preferences file keyed by
 * widget id. Changes to the theme radio group and the opacity seek bar redraw an in-layout preview
 * through onChangePreview. Saving returns RESULT_OK with the id and broadcasts a refresh action to
 * PopularWidget; any other exit keeps the RESULT_CANCELED set at start.
 */
package com.zalnetix.NewsMore.widget

import android.app.Activity
import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.window.layout.WindowMetricsCalculator

import com.zalnetix.NewsMore.OrientationLockView
import com.zalnetix.NewsMore.R

class PopularWidgetConfigureActivity : Activity() {

    /**
     * Stays INVALID_APPWIDGET_ID until onCreate reads the launching intent; every preference key
     * written on save ends with this id.
     */
    private var mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * These views are bound by findViewById in onCreate, and the listeners set there read them, so
     * each must be assigned before any listener can fire.
     */
    private lateinit var mUpdateCycle: Spinner
    private lateinit var mAppWidgetAlpha: SeekBar
    private lateinit var mThemeWhite: RadioButton
    private lateinit var mThemeBlack: RadioButton
    private lateinit var mInNewsMore: RadioButton
    private lateinit var mInBrowser: RadioButton

    // The screen counts as compact when its shorter side is under 600dp.
    fun compactScreen() : Boolean {
        // Uses the maximum window bounds in pixels, so the result follows the whole screen rather
        // than a multi-window size; dividing by density gives dp, e.g. 1080 px at density 3.0 is
        // 360 dp, which counts as compact.
        val metrics = WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(this)
        val width = metrics.bounds.width()
        val height = metrics.bounds.height()
        return Integer.min(width, height) / resources.displayMetrics.density < 600f
    }


    /**
     * Text styles and the refresh icon follow the theme, where anything other than "black" counts
     * as white. Progress picks one of eleven background drawables per theme for both preview
     * images. Only exact multiples of 10 from 0 to 100 match; any other value, such as 45 or 110,
     * falls back to the 0 drawable, which is why callers pass snapped values.
     */
    fun onChangePreview(progress: Int, theme: String) {

        if (theme == "black"){
            findViewById<TextView>(R.id.header_text).setTextAppearance(R.style.WidgetHeaderBlackTextView)
            findViewById<TextView>(R.id.alpha_text).setTextAppearance(R.style.WidgetHeaderBlackTextView)
            findViewById<ImageView>(R.id.refresh).setImageResource(R.drawable.twotone_refresh_black_24)
        }
        else {
            findViewById<TextView>(R.id.header_text).setTextAppearance(R.style.WidgetHeaderWhiteTextView)
            findViewById<TextView>(R.id.alpha_text).setTextAppearance(R.style.WidgetHeaderWhiteTextView)
            findViewById<ImageView>(R.id.refresh).setImageResource(R.drawable.twotone_refresh_white_24)
        }

        when(progress) {
            0 -> {
                findViewById<ImageView>(R.id.preview_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_0 else R.drawable.widget_white_background_0)
                findViewById<ImageView>(R.id.preview_top_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_0 else R.drawable.widget_white_background_0)
            }
            10 -> {
                findViewById<ImageView>(R.id.preview_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_10 else R.drawable.widget_white_background_10)
                findViewById<ImageView>(R.id.preview_top_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_10 else R.drawable.widget_white_background_10)
            }
            20 -> {
                findViewById<ImageView>(R.id.preview_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_20 else R.drawable.widget_white_background_20)
                findViewById<ImageView>(R.id.preview_top_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_20 else R.drawable.widget_white_background_20)
            }
            30 -> {
                findViewById<ImageView>(R.id.preview_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_30 else R.drawable.widget_white_background_30)
                findViewById<ImageView>(R.id.preview_top_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_30 else R.drawable.widget_white_background_30)
            }
            40 -> {
                findViewById<ImageView>(R.id.preview_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_40 else R.drawable.widget_white_background_40)
                findViewById<ImageView>(R.id.preview_top_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_40 else R.drawable.widget_white_background_40)
            }
            50 -> {
                findViewById<ImageView>(R.id.preview_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_50 else R.drawable.widget_white_background_50)
                findViewById<ImageView>(R.id.preview_top_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_50 else R.drawable.widget_white_background_50)
            }
            60 -> {
                findViewById<ImageView>(R.id.preview_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_60 else R.drawable.widget_white_background_60)
                findViewById<ImageView>(R.id.preview_top_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_60 else R.drawable.widget_white_background_60)
            }
            70 -> {
                findViewById<ImageView>(R.id.preview_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_70 else R.drawable.widget_white_background_70)
                findViewById<ImageView>(R.id.preview_top_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_70 else R.drawable.widget_white_background_70)
            }
            80 -> {
                findViewById<ImageView>(R.id.preview_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_80 else R.drawable.widget_white_background_80)
                findViewById<ImageView>(R.id.preview_top_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_80 else R.drawable.widget_white_background_80)
            }
            90 -> {
                findViewById<ImageView>(R.id.preview_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_90 else R.drawable.widget_white_background_90)
                findViewById<ImageView>(R.id.preview_top_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_90 else R.drawable.widget_white_background_90)
            }
            100 -> {
                findViewById<ImageView>(R.id.preview_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_100 else R.drawable.widget_white_background_100)
                findViewById<ImageView>(R.id.preview_top_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_100 else R.drawable.widget_white_background_100)
            }
            else -> {
                findViewById<ImageView>(R.id.preview_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_0 else R.drawable.widget_white_background_0)
                findViewById<ImageView>(R.id.preview_top_background).setImageResource(
                    if (theme == "black") R.drawable.widget_black_background_0 else R.drawable.widget_white_background_0)
            }
        }

    }

    public override fun onCreate(icicle: Bundle?) {

        super.onCreate(icicle)

        // Set first so that every early exit reports cancellation, including the back key, the
        // cancel button and the invalid-id finish below; the widget host then drops the pending
        // widget instead of placing an unconfigured one.
        setResult(RESULT_CANCELED)

        // 알람 권한이 있는지 확인, 없으면 설정창으로 가서 허용해야함.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager: AlarmManager =
                getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // On API 31 and later, a missing exact-alarm grant shows a toast and opens the system
            // page for that grant on top; setup below still runs, so the form is waiting when the
            // user returns.
            if (!alarmManager.canScheduleExactAlarms()) {
                Toast.makeText(this, "\uc704\uc82f \uc0ac\uc6a9\uc2dc \uc54c\ub78c\uad8c\ud55c\uc774 \ud544\uc694\ud569\ub2c8\ub2e4.", Toast.LENGTH_LONG).show()
                Intent().also { intent ->
                    intent.action = ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                    startActivity(intent)
                }
            }
        }

        setContentView(R.layout.popular_widget_configure)
        // Compact screens are locked to portrait; larger ones follow the user's rotation setting.
        requestedOrientation =
            if (compactScreen())
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else
                ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        (findViewById<ViewGroup>(R.id.container)).addView(OrientationLockView(this, 2))
        mUpdateCycle = findViewById(R.id.update_millis)
        val themeRadioGroup: RadioGroup = findViewById(R.id.theme)
        // This listener reads mAppWidgetAlpha, which is bound further down. That works only
        // because no theme button is checked in code until after that binding. Ids other than the
        // two theme buttons are ignored.
        themeRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.white -> {
                    onChangePreview(mAppWidgetAlpha.progress,"white")
                }
                R.id.black -> {
                    onChangePreview(mAppWidgetAlpha.progress,"black")
                }
            }
        }
        mThemeWhite = findViewById(R.id.white)
        mThemeBlack = findViewById(R.id.black)

        mInNewsMore = findViewById(R.id.in_newsmore)
        mInBrowser = findViewById(R.id.in_browser)

        mAppWidgetAlpha = findViewById(R.id.alpha)
        mAppWidgetAlpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, isTouch: Boolean) {
                // Progress is snapped down to a multiple of 10, for example 47 becomes 40. Writing
                // it back fires this listener once more with the snapped value.
                seekBar.progress = progress / 10 * 10
                // The theme is taken from mThemeWhite here, so with neither button checked the
                // preview is drawn black.
                onChangePreview(seekBar.progress, if (mThemeWhite.isChecked) "white" else "black")
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) { }
            override fun onStopTrackingTouch(seekBar: SeekBar) { }
        })

        // All four settings are written before setResult and the broadcast, so the refresh it
        // triggers can read them; apply() persists in the background but updates the in-memory
        // preferences at once.
        findViewById<View>(R.id.save_button).setOnClickListener {

            // Spinner positions map to milliseconds out of ascending order: 0 gives 5 hours, 1
            // gives 3, 2 gives 1, 3 gives 8, 4 gives 12 and 5 gives a day. This order must match
            // the spinner entries and the reverse mapping below; position 3 gives 8 × 3,600,000 =
            // 28,800,000 ms.
            val interval = when(mUpdateCycle.selectedItemPosition) {
                1 -> 3 * AlarmManager.INTERVAL_HOUR
                2 -> AlarmManager.INTERVAL_HOUR
                3 -> 8 * AlarmManager.INTERVAL_HOUR
                4 -> 12 * AlarmManager.INTERVAL_HOUR
                5 -> AlarmManager.INTERVAL_DAY
                else -> 5 * AlarmManager.INTERVAL_HOUR
            }
            // toInt() loses nothing here: the largest choice, one day, is 86,400,000 ms, far below
            // Int.MAX_VALUE.
            saveUpdatePref(mAppWidgetId,this,interval.toInt())

            val selectedTheme = if (mThemeWhite.isChecked) "white" else "black"
            // Same file name as the companion accessors, so loadThemePref reads this key back.
            val themeEditor = getSharedPreferences("com.zalnetix.NewsMore.ui.widget.PopularWidget", MODE_PRIVATE).edit()
            themeEditor.putString("appwidget_theme_$mAppWidgetId", selectedTheme)
            themeEditor.apply()

            // The progress is already a multiple of 10 because the seek bar listener snaps it.
            saveAlphaPref(mAppWidgetId,this,mAppWidgetAlpha.progress)

            // Any state other than the in-app button checked saves "in_browser".
            val selectedNewsViews = if (mInNewsMore.isChecked) "in_newsmore" else "in_browser"
            val newsViewsEditor = getSharedPreferences("com.zalnetix.NewsMore.ui.widget.PopularWidget", MODE_PRIVATE).edit()
            newsViewsEditor.putString("appwidget_news_views_$mAppWidgetId", selectedNewsViews)
            newsViewsEditor.apply()

            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            // The host expects the configured id back in the result; RESULT_OK replaces the
            // RESULT_CANCELED set at start.
            setResult(RESULT_OK, resultValue)

            // An explicit intent to PopularWidget carrying the id, so the receiver can tell which
            // instance to refresh with the new settings.
            val intent = Intent(this, PopularWidget::class.java).apply {
                action = "com.zalnetix.NewsMore.DATA_REFRESH"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            }
            sendBroadcast(intent)

            finish()
        }

        // Leaves RESULT_CANCELED in place, so a newly added widget is not kept.
        findViewById<View>(R.id.cancel_button).setOnClickListener {
            finish()
        }

        // Draws a first preview from the layout defaults; restoring the preferences below then
        // updates it through the listeners as buttons and progress change.
        val progress = mAppWidgetAlpha.progress / 10 * 10
        val theme = if (mThemeBlack.isChecked) "black" else "white"
        onChangePreview(progress, theme)

        // A missing extras bundle or a missing id extra keeps the invalid default.
        val extras = intent.extras
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }
        // Finishing here returns the preset RESULT_CANCELED; listeners are attached, but nothing
        // has been read or written.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // Reverse of the save mapping. Zero (unset) or any value not listed selects position 0,
        // the 5-hour entry; e.g. 43,200,000 ms, 12 hours, selects position 4.
        val currentUpdate = loadUpdatePref(this, mAppWidgetId)
        when(currentUpdate.toLong()) {
            AlarmManager.INTERVAL_HOUR -> mUpdateCycle.setSelection(2)
            3 * AlarmManager.INTERVAL_HOUR -> mUpdateCycle.setSelection(1)
            5 * AlarmManager.INTERVAL_HOUR -> mUpdateCycle.setSelection(0)
            8 * AlarmManager.INTERVAL_HOUR -> mUpdateCycle.setSelection(3)
            12 * AlarmManager.INTERVAL_HOUR -> mUpdateCycle.setSelection(4)
            AlarmManager.INTERVAL_DAY -> mUpdateCycle.setSelection(5)
            else -> mUpdateCycle.setSelection(0)
        }

        // Checking a button fires the theme listener, which redraws the preview with the current
        // progress; null or any value other than "black" checks white.
        if (loadThemePref(this,mAppWidgetId) == "black") {
            mThemeBlack.isChecked = true
        }
        else {
            mThemeWhite.isChecked = true
        }

        // Anything but "in_newsmore", including null, checks the browser option.
        if (loadNewsViewsPref(this,mAppWidgetId) == "in_newsmore") {
            mInNewsMore.isChecked = true
        }
        else {
            mInBrowser.isChecked = true
        }

        val alpha = loadAlphaPref(this,mAppWidgetId)
        // Skipped when unset, leaving the layout default. Setting progress calls onProgressChanged
        // only when the value differs, which snaps it and redraws the preview in the restored
        // theme.
        if (alpha > -1) {
            mAppWidgetAlpha.progress = alpha
        }

    }

    /**
     * Every accessor opens the same private preferences file and builds its key as a fixed prefix
     * plus the widget id; all writes use apply(). Theme and link-target keys have only load
     * functions here, since the save button writes them directly.
     */
    companion object {
        /**
         * The trends widget keeps its settings in its own file, keyed by widget id like the keyword
         * widget's; for example, widget 42 uses "appwidget_update_42".
         */
        fun saveUpdatePref(appWidgetId: Int, context: Context, millis: Int) {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.PopularWidget", Context.MODE_PRIVATE).edit()
            prefs.putInt("appwidget_update_" + appWidgetId, millis)
            prefs.apply()
        }

        /**
         * Returns 0 when unset, which selects the 5-hour entry and arms no alarm.
         */
        fun loadUpdatePref(context: Context, appWidgetId: Int): Int {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.PopularWidget", Context.MODE_PRIVATE)
            return prefs.getInt("appwidget_update_" + appWidgetId, 0)
        }

        /**
         * Removes only the interval key for one id; the alpha key has its own delete function.
         */
        fun deleteUpdatePref(context: Context, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.PopularWidget", Context.MODE_PRIVATE).edit()
            prefs.remove("appwidget_update_" + appWidgetId)
            prefs.apply()
        }

        fun saveAlphaPref(appWidgetId: Int, context: Context, alpha: Int) {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.PopularWidget", Context.MODE_PRIVATE).edit()
            prefs.putInt("appwidget_alpha_" + appWidgetId, alpha)
            prefs.apply()
        }

        /**
         * Returns -1 when unset, which leaves the seek bar at its layout default.
         */
        fun loadAlphaPref(context: Context, appWidgetId: Int): Int {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.PopularWidget", Context.MODE_PRIVATE)
            return prefs.getInt("appwidget_alpha_" + appWidgetId, -1)
        }

        fun deleteAlphaPref(context: Context, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.PopularWidget", Context.MODE_PRIVATE).edit()
            prefs.remove("appwidget_alpha_" + appWidgetId)
            prefs.apply()
        }

        /**
         * "white" or "black" as saved by the save button, null when unset.
         */
        fun loadThemePref(context: Context, appWidgetId: Int): String? {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.PopularWidget", Context.MODE_PRIVATE)
            return prefs.getString("appwidget_theme_" + appWidgetId, null)
        }

        /**
         * "in_newsmore" or "in_browser" as saved by the save button, null when unset.
         */
        fun loadNewsViewsPref(context: Context, appWidgetId: Int): String? {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.PopularWidget", Context.MODE_PRIVATE)
            return prefs.getString("appwidget_news_views_" + appWidgetId, null)
        }
    }

}
