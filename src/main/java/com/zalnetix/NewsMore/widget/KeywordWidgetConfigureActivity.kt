/*
 * Lets the user configure one keyword AppWidget instance and stores the choices in one private
 * SharedPreferences file, keyed by widget id. onCreate first marks the result as canceled, may
 * open the exact-alarm settings on Android 12 and later, binds the views and their listeners,
 * draws a preview, and reads the widget id from the launching intent, finishing at once if it is
 * missing. It then fills the controls from saved values. The save listener checks the keyword,
 * writes the keyword, interval, theme, alpha and viewing mode, returns RESULT_OK with the id,
 * broadcasts a refresh action to KeywordWidget and closes. The companion functions read, write and
 * remove the per-widget keys, each with its own default when unset.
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
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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

/**
 * The configuration screen for the [KeywordWidget] AppWidget.
 */
class KeywordWidgetConfigureActivity : Activity() {

    /**
     * These views are bound in onCreate, so no listener may read them before its binding has run;
     * any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var mUpdateCycle: Spinner
    lateinit var mAppWidgetText: EditText
    lateinit var mThemeWhite: RadioButton
    lateinit var mThemeBlack: RadioButton
    lateinit var mAppWidgetAlpha: SeekBar
    lateinit var mInNewsMore : RadioButton
    lateinit var mInBrowser: RadioButton

    // 저장 버튼을 눌렀을 때 내부에서 처리합니다.
    val mOnClickListener = View.OnClickListener { view -> // 이 활동의 컨텍스트를 가져옵니다.
        // 위젯에 대한 UI 필드의 텍스트를 가져옵니다.

        val context = this@KeywordWidgetConfigureActivity
        // Only a non-empty keyword saves anything. Text made of spaces alone passes this check,
        // while an empty field shows the toast and leaves the activity open with no preference
        // changed.
        val keyWord = mAppWidgetText.text.toString()
        if (keyWord != "") {
            // 각 AppWidget ID에 하나의 키워드 환경설정을 만듭니다.
            saveTitlePref(context, mAppWidgetId, keyWord)
            // 업데이트 시간을 저장합니다.
            when (mUpdateCycle.selectedItemPosition) {
                // Spinner positions map to intervals in milliseconds, for example 10800000 = 3 ×
                // 3600000 for 3 hours. The mapping in onCreate reverses it, so both tables must
                // change together. Position 0 and any unexpected position save 18000000 (5 hours).
                1 -> saveUpdatePref(mAppWidgetId, context, 10800000) // 3시간마다
                2 -> saveUpdatePref(mAppWidgetId, context, 3600000) // 1시간마다
                3 -> saveUpdatePref(mAppWidgetId, context, 28800000) // 8시간마다
                4 -> saveUpdatePref(mAppWidgetId, context, 43200000) // 12시간마다
                5 -> saveUpdatePref(mAppWidgetId, context, 86400000) // 24시간마다
                else -> saveUpdatePref(mAppWidgetId, context, 18000000) // 5시간마다
            }
            // 테마 색상
            // Anything other than the black button checked is stored as "white". This matches the
            // readers of loadThemePref, which treat every value except "black" as white.
            val theme = if (mThemeWhite.isChecked) "white" else "black"
            // The file name must match the one in the companion functions, and the key prefix must
            // match loadThemePref, because the theme is written here directly rather than through
            // a helper.
            val sharedPref =
                getSharedPreferences("com.zalnetix.NewsMore.ui.widget.KeywordWidget", MODE_PRIVATE)
            // apply updates the in-memory copy at once and writes to disk in the background, so
            // later reads in this process, including those in onCreate, see the new value.
            with(sharedPref.edit()) {
                putString("appwidget_theme_$mAppWidgetId", theme)
                apply()
            }
            // 투명도 정도
            saveAlphaPref(mAppWidgetId, context, mAppWidgetAlpha.progress)
            // 뉴스보기 창
            // Anything other than "in_newsmore" is stored as "in_browser". The same rule is
            // applied when loading in onCreate.
            val newsViews = if (mInNewsMore.isChecked) "in_newsmore" else "in_browser"
            val newsViewsSharedPref =
                getSharedPreferences("com.zalnetix.NewsMore.ui.widget.KeywordWidget", MODE_PRIVATE)
            with(newsViewsSharedPref.edit()) {
                putString("appwidget_news_views_$mAppWidgetId", newsViews)
                apply()
            }
            // 결과 전달 : 구성이 성공임을 알리기 위해 정상 결과를 반환합니다.
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            setResult(RESULT_OK, resultValue)

            // receiver 표시
            val intent = Intent(context, KeywordWidget::class.java)
            intent.action = "com.zalnetix.NewsMore.DATA_REFRESH"
            // 시작한 activity의 위젯 표시
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            context.sendBroadcast(intent)
            // The result was set above, so finishing here hands RESULT_OK back to the caller.
            finish()
        } else {
            Toast.makeText(this, "위젯에 사용 할 키워드를 입력하세요.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * true when the smaller side of the largest window metrics is less than 600dp.
     */
    fun compactScreen(): Boolean {
        // The bounds are in pixels; dividing by density turns them into dp. For example, 1080 ×
        // 2400 px at density 2.625 gives 1080 / 2.625 ≈ 411 dp, which is under 600, so the screen
        // counts as compact.
        val metrics = WindowMetricsCalculator.getOrCreate()
            .computeMaximumWindowMetrics(this)
        val width = metrics.bounds.width()
        val height = metrics.bounds.height()
        val density = resources.displayMetrics.density
        val smallestWidth = minOf(width, height) / density
        return smallestWidth < 600f
    }

    // 두 뷰의 배경 리소스를 각각 지정합니다.
    private fun setBackgrounds(viewId: Int, backgroundRes: Int, topViewId: Int, topBackgroundRes: Int) {
        // All current callers pass the same drawable for both views, so the body and header of the
        // preview always share one opacity.
        findViewById<View>(viewId).setBackgroundResource(backgroundRes)
        findViewById<View>(topViewId).setBackgroundResource(topBackgroundRes)
    }

    // 백그라운드 정도, 테마 컬러
    fun onChangePreview(previewBackgroundAlpha: Int, theme: String) {

        // 테마 색상
        if (theme.equals("black")) {
            findViewById<TextView>(R.id.header_text).setTextAppearance(R.style.WidgetHeaderBlackTextView)
            findViewById<TextView>(R.id.alpha_text).setTextAppearance(R.style.WidgetHeaderBlackTextView)
            findViewById<ImageView>(R.id.refresh).setImageResource(R.drawable.twotone_refresh_black_24)
        } else {
            findViewById<TextView>(R.id.header_text).setTextAppearance(R.style.WidgetHeaderWhiteTextView)
            findViewById<TextView>(R.id.alpha_text).setTextAppearance(R.style.WidgetHeaderWhiteTextView)
            findViewById<ImageView>(R.id.refresh).setImageResource(R.drawable.twotone_refresh_white_24)
        }
        // 투명도 정도
        when (previewBackgroundAlpha) {
            // A raw value such as 35 would miss every branch and fall to the 0 drawable; callers
            // pass 35 / 10 * 10 = 30 instead.
            10 -> {
                if (theme.equals("black"))
                    setBackgrounds(
                        R.id.preview_background, R.drawable.widget_black_background_10,
                        R.id.preview_top_background, R.drawable.widget_black_background_10
                    )
                else setBackgrounds(
                    R.id.preview_background, R.drawable.widget_white_background_10,
                    R.id.preview_top_background, R.drawable.widget_white_background_10
                )
            }

            20 -> {
                if (theme.equals("black"))
                    setBackgrounds(
                        R.id.preview_background, R.drawable.widget_black_background_20,
                        R.id.preview_top_background, R.drawable.widget_black_background_20
                    )
                else setBackgrounds(
                    R.id.preview_background, R.drawable.widget_white_background_20,
                    R.id.preview_top_background, R.drawable.widget_white_background_20
                )
            }

            30 -> {
                if (theme.equals("black"))
                    setBackgrounds(
                        R.id.preview_background, R.drawable.widget_black_background_30,
                        R.id.preview_top_background, R.drawable.widget_black_background_30
                    )
                else setBackgrounds(
                    R.id.preview_background, R.drawable.widget_white_background_30,
                    R.id.preview_top_background, R.drawable.widget_white_background_30
                )
            }

            40 -> {
                if (theme.equals("black"))
                    setBackgrounds(
                        R.id.preview_background, R.drawable.widget_black_background_40,
                        R.id.preview_top_background, R.drawable.widget_black_background_40
                    )
                else setBackgrounds(
                    R.id.preview_background, R.drawable.widget_white_background_40,
                    R.id.preview_top_background, R.drawable.widget_white_background_40
                )
            }

            50 -> {
                if (theme.equals("black"))
                    setBackgrounds(
                        R.id.preview_background, R.drawable.widget_black_background_50,
                        R.id.preview_top_background, R.drawable.widget_black_background_50
                    )
                else setBackgrounds(
                    R.id.preview_background, R.drawable.widget_white_background_50,
                    R.id.preview_top_background, R.drawable.widget_white_background_50
                )
            }

            60 -> {
                if (theme.equals("black"))
                    setBackgrounds(
                        R.id.preview_background, R.drawable.widget_black_background_60,
                        R.id.preview_top_background, R.drawable.widget_black_background_60
                    )
                else setBackgrounds(
                    R.id.preview_background, R.drawable.widget_white_background_60,
                    R.id.preview_top_background, R.drawable.widget_white_background_60
                )
            }

            70 -> {
                if (theme.equals("black"))
                    setBackgrounds(
                        R.id.preview_background, R.drawable.widget_black_background_70,
                        R.id.preview_top_background, R.drawable.widget_black_background_70
                    )
                else setBackgrounds(
                    R.id.preview_background, R.drawable.widget_white_background_70,
                    R.id.preview_top_background, R.drawable.widget_white_background_70
                )
            }

            80 -> {
                if (theme.equals("black"))
                    setBackgrounds(
                        R.id.preview_background, R.drawable.widget_black_background_80,
                        R.id.preview_top_background, R.drawable.widget_black_background_80
                    )
                else setBackgrounds(
                    R.id.preview_background, R.drawable.widget_white_background_80,
                    R.id.preview_top_background, R.drawable.widget_white_background_80
                )
            }

            90 -> {
                if (theme.equals("black"))
                    setBackgrounds(
                        R.id.preview_background, R.drawable.widget_black_background_90,
                        R.id.preview_top_background, R.drawable.widget_black_background_90
                    )
                else setBackgrounds(
                    R.id.preview_background, R.drawable.widget_white_background_90,
                    R.id.preview_top_background, R.drawable.widget_white_background_90
                )
            }

            100 -> {
                if (theme.equals("black"))
                    setBackgrounds(
                        R.id.preview_background, R.drawable.widget_black_background_100,
                        R.id.preview_top_background, R.drawable.widget_black_background_100
                    )
                else setBackgrounds(
                    R.id.preview_background, R.drawable.widget_white_background_100,
                    R.id.preview_top_background, R.drawable.widget_white_background_100
                )
            }

            else -> {
                // This branch covers 0 and also any value outside the listed steps, such as
                // negatives, values above 100 and values that are not multiples of 10.
                if (theme.equals("black"))
                    setBackgrounds(
                        R.id.preview_background, R.drawable.widget_black_background_0,
                        R.id.preview_top_background, R.drawable.widget_black_background_0
                    )
                else setBackgrounds(
                    R.id.preview_background, R.drawable.widget_white_background_0,
                    R.id.preview_top_background, R.drawable.widget_white_background_0
                )
            }
        }

    }

    /**
     * The order of steps matters. The result is canceled before anything can finish the activity,
     * views are bound before listeners use them, and saved values are loaded last so that their
     * listeners redraw the preview.
     */
    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // 저장하지 않고 끝나면 구성이 취소된 것으로 처리되도록 결과를 먼저 RESULT_CANCELED 로 설정합니다.
        setResult(RESULT_CANCELED)
        // Since Android 12, scheduling exact alarms needs a user grant. Without it the user gets a
        // toast and the settings screen. Setup continues regardless, and no result from that
        // screen is awaited.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
            if (!alarmManager.canScheduleExactAlarms()) {
                Toast.makeText(this, "위젯 사용시 알람권한이 필요합니다.", Toast.LENGTH_LONG).show()
                Intent().apply {
                    action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                    startActivity(this)
                }
            }
        }
        setContentView(R.layout.keyword_widget_configure)
        // Compact screens are held in portrait; larger ones follow the user's rotation setting.
        requestedOrientation =
            if (compactScreen()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_FULL_USER

        // 왼쪽라인 카테고리
        run {
            // run only limits the scope of parentLayout. The added view becomes a child of the
            // container in the inflated layout.
            val parentLayout = findViewById<ViewGroup>(R.id.container)
            parentLayout.addView(OrientationLockView(this,1))
        }
        // 텍스트 상자 바인드
        mAppWidgetText = findViewById(R.id.appwidget_text)
        // 업데이트 시간 스피너 바인드
        mUpdateCycle = findViewById(R.id.update_millis)
        // 위젯 테마 라디오 버튼
        findViewById<RadioGroup>(R.id.theme)
            .setOnCheckedChangeListener { _, checkedId ->
                onChangePreview(mAppWidgetAlpha.progress/10*10,
                if (checkedId == R.id.black) "black" else "white") }
        // 뉴스보기 형식 라디오 버튼
        mInNewsMore = findViewById(R.id.in_newsmore)
        mInBrowser = findViewById(R.id.in_browser)
        // 테마 컬러 바인드
        mThemeWhite = findViewById(R.id.white)
        mThemeBlack = findViewById(R.id.black)
        // 백그라운드 투명도 바인드
        mAppWidgetAlpha = findViewById(R.id.alpha)
        // The theme listener registered above reads mAppWidgetAlpha.progress. That works only
        // because no theme check change happens before this binding; the first one comes when the
        // saved theme is loaded near the end of onCreate.
        mAppWidgetAlpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Integer division snaps the bar down to steps of 10, for example 47 / 10 * 10 =
                // 40. Writing 40 back fires this method again with 40, which gives 40, so the loop
                // settles after one pass.
                val alpha = progress/10*10
                seekBar.progress = alpha
                // The label shows the snapped value, for example "40%".
                findViewById<TextView>(R.id.alpha_text).text = "${alpha}%"
                // 백그라운드 농도, 테마 표시
                onChangePreview(alpha, if (mThemeBlack.isChecked) "black" else "white")
            }
        })
        // 단추를 설정합니다.
        findViewById<View>(R.id.save_button)
            .setOnClickListener(mOnClickListener)
        // Cancel only finishes. The result stays RESULT_CANCELED as set at the start, so the host
        // drops the new widget.
        findViewById<View>(R.id.cancel_button)
            .setOnClickListener {
                // 이 config활동을 마무리합니다.
                finish()
            }

        // 모든 UI 요소를 인스턴스화했으므로 미리보기를 채웁니다.
        onChangePreview(mAppWidgetAlpha.progress / 10 * 10,
            if (mThemeBlack.isChecked) "black" else "white"
        )

        // 기존 위젯 구성을 로드합니다(있는 경우).
        // AppWidget에 대한 구성 데이터가 있는지 확인 합니다.
        val extras = intent.extras
        // The preview drawn above uses the layout's default controls. The loads below redraw it
        // through the listeners only when a loaded value actually changes a control.
        if (extras != null) {
            // A missing extra falls back to INVALID_APPWIDGET_ID, which the next check treats like
            // a missing bundle.
            mAppWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }
        // Finishing here returns RESULT_CANCELED and skips loading, because every preference key
        // needs a valid id.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // appWIdget_id 추가가 없거나 intent가 appWIdget_invalid인 경우 종료합니다.
            finish()
            return
        }
        // 레이아웃에서 적절한 요소를 설정합니다.
        val loadedText = loadTitlePref(this@KeywordWidgetConfigureActivity, mAppWidgetId)
        // loadTitlePref returns an empty string when nothing is saved, so a new widget opens with
        // a blank field.
        mAppWidgetText.setText(loadedText)
        // 업데이트 시간 설정
        when (loadUpdatePref(this@KeywordWidgetConfigureActivity, mAppWidgetId)) {
            // This is the reverse of the save button's mapping. A saved value not listed here,
            // including the 5-hour default, selects position 0.
            3600000 -> mUpdateCycle.setSelection(2)
            10800000 -> mUpdateCycle.setSelection(1)
            28800000 -> mUpdateCycle.setSelection(3)
            43200000 -> mUpdateCycle.setSelection(4)
            86400000 -> mUpdateCycle.setSelection(5)
            else -> mUpdateCycle.setSelection(0)
        }
        // 테마 색상 읽기
        val loadedTheme = loadThemePref(this@KeywordWidgetConfigureActivity, mAppWidgetId)
        // An unset theme (null) checks white. Checking a button fires the RadioGroup listener,
        // which redraws the preview.
        if(loadedTheme=="black") mThemeBlack.isChecked = true
        else mThemeWhite.isChecked = true
        // 뉴스보기 창
        val loadedViews = loadNewsViewsPref(this@KeywordWidgetConfigureActivity, mAppWidgetId)
        // An unset value (null) selects the browser option, the same fallback the save listener
        // uses.
        if(loadedViews=="in_newsmore") mInNewsMore.isChecked = true
        else mInBrowser.isChecked = true
        // 백그라운드 농도
        val loadedAlpha = loadAlphaPref(this@KeywordWidgetConfigureActivity, mAppWidgetId)
        // -1 means no alpha was ever saved, so the layout's own progress stays. A saved 0 is valid
        // and is applied. setProgress fires onProgressChanged, which snaps the value and redraws
        // the preview.
        if(loadedAlpha>-1) mAppWidgetAlpha.setProgress(loadedAlpha)
    }

    /**
     * The field starts invalid and is set only from the launching intent's extras. The save
     * listener writes all keys under this id.
     */
    var mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * All helpers share one file and build keys as prefix plus id. Defaults when unset are "" for
     * the title, 0 for the update interval and -1 for alpha. Each delete helper removes only its
     * own key.
     */
    companion object {
        /**
         * Every widget preference lives in one file, keyed by widget id; for example, widget 42 uses
         * "appwidget_title_42".
         */
        fun saveTitlePref(context: Context, appWidgetId: Int, text: String?) {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.KeywordWidget", Context.MODE_PRIVATE).edit()
            // Putting a null string in SharedPreferences removes the key, and loadTitlePref then
            // reports an empty string.
            prefs.putString("appwidget_title_" + appWidgetId, text)
            prefs.apply()
        }

        /**
         * The return value is never null: a missing title becomes an empty string.
         */
        fun loadTitlePref(context: Context, appWidgetId: Int): String {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.KeywordWidget", Context.MODE_PRIVATE)
            val titleValue = prefs.getString("appwidget_title_" + appWidgetId, null)
            if (titleValue != null) {
                return titleValue
            } else {
                return ""
            }
        }

        fun deleteTitlePref(context: Context, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.KeywordWidget", Context.MODE_PRIVATE).edit()
            prefs.remove("appwidget_title_" + appWidgetId)
            prefs.apply()
        }

        /**
         * The save helpers take the id before the context, while the loaders take the context
         * first. Because the types differ, swapped arguments fail to compile.
         */
        fun saveUpdatePref(appWidgetId: Int, context: Context, millis: Int) {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.KeywordWidget", Context.MODE_PRIVATE).edit()
            prefs.putInt("appwidget_update_" + appWidgetId, millis)
            prefs.apply()
        }

        fun loadUpdatePref(context: Context, appWidgetId: Int): Int {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.KeywordWidget", Context.MODE_PRIVATE)
            // 0 means no interval was saved. The activity maps it, like any unlisted value, to
            // spinner position 0.
            return prefs.getInt("appwidget_update_" + appWidgetId, 0)
        }

        fun deleteUpdatePref(context: Context, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.KeywordWidget", Context.MODE_PRIVATE).edit()
            prefs.remove("appwidget_update_" + appWidgetId)
            prefs.apply()
        }

        fun saveAlphaPref(appWidgetId: Int, context: Context, alpha: Int) {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.KeywordWidget", Context.MODE_PRIVATE).edit()
            prefs.putInt("appwidget_alpha_" + appWidgetId, alpha)
            prefs.apply()
        }

        fun loadAlphaPref(context: Context, appWidgetId: Int): Int {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.KeywordWidget", Context.MODE_PRIVATE)
            // -1 is used as the unset marker because 0 is a valid saved alpha.
            return prefs.getInt("appwidget_alpha_" + appWidgetId, -1)
        }

        fun deleteAlphaPref(context: Context, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.KeywordWidget", Context.MODE_PRIVATE).edit()
            prefs.remove("appwidget_alpha_" + appWidgetId)
            prefs.apply()
        }

        /**
         * "white" or "black" as saved by the save button, null when unset.
         */
        fun loadThemePref(context: Context, appWidgetId: Int): String? {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.KeywordWidget", Context.MODE_PRIVATE)
            return prefs.getString("appwidget_theme_" + appWidgetId, null)
        }

        /**
         * "in_newsmore" or "in_browser" as saved by the save button, null when unset.
         */
        fun loadNewsViewsPref(context: Context, appWidgetId: Int): String? {
            val prefs = context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.KeywordWidget", Context.MODE_PRIVATE)
            return prefs.getString("appwidget_news_views_" + appWidgetId, null)
        }
    }
}
