package com.zalnetix.NewsMore.widget

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.test.core.app.ApplicationProvider

import com.androidquery.util.XmlDom
import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.room.AppDatabase

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class KeywordWidgetTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        db = widgetTestDatabase(context)
    }

    @After
    fun tearDown() {
        db.close()
        AppDatabase.instance = null
    }

    /** Binds the widgets to the provider and draws them, as the host does before it opens the configure screen. */
    private fun placeWidgets(vararg appWidgetIds: Int): IntArray {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        for (appWidgetId in appWidgetIds) {
            shadowOf(appWidgetManager).bindAppWidgetId(appWidgetId, ComponentName(context, KeywordWidget::class.java))
            KeywordWidget.updateAppWidget(context, appWidgetManager, appWidgetId)
        }
        return appWidgetIds
    }

    private fun configure(appWidgetId: Int, keyword: String): Activity {
        val activity = Robolectric.buildActivity(
            KeywordWidgetConfigureActivity::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        ).setup().get()
        activity.findViewById<EditText>(R.id.appwidget_text).setText(keyword)
        activity.findViewById<View>(R.id.save_button).performClick()
        return activity
    }

    /** (title, outlet) of each row of the widget's list, as KeywordWidgetService's factory draws it. */
    private fun listed(appWidgetId: Int): List<Pair<String, String>> {
        val intent = Intent(context, KeywordWidgetService::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        val factory = Robolectric.setupService(KeywordWidgetService::class.java).onGetViewFactory(intent)
        factory.onCreate()
        return (0 until factory.count).map { i ->
            val row = factory.getViewAt(i).apply(context, FrameLayout(context))
            row.findViewById<TextView>(R.id.news_title).text.toString() to
                row.findViewById<TextView>(R.id.news_media).text.toString()
        }
    }

    private fun broadcast(action: String, extras: Intent.() -> Unit) {
        context.sendBroadcast(
            Intent(action).setComponent(ComponentName(context, KeywordWidget::class.java)).apply(extras)
        )
    }

    @Test
    fun configuredKeywordListsItsGoogleAndNaverNews() {
        serveFeeds(
            GOOGLE_NEWS_SEARCH to googleNewsFeed("반도체 수출 늘어" to "한국경제", "배터리 공장 착공" to "전자신문"),
            NAVER_NEWS_SEARCH to naverNewsFeed("&lt;b&gt;반도체&lt;/b&gt; 투자 확대" to "https://news.mt.co.kr/a")
        )
        val appWidgetId = placeWidgets(1)[0]

        val activity = configure(appWidgetId, "반도체")

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        waitUntil("the Google and the Naver item") {
            db.widgetKeywordNewsDao().getNewsQuery(appWidgetId).size >= 2
        }
        assertEquals(
            setOf("반도체 수출 늘어 - 한국경제" to "한국경제", "반도체 투자 확대" to "머니투데이"),
            listed(appWidgetId).toSet()
        )
    }

    @Test
    fun emptyKeywordIsRefused() {
        val appWidgetId = placeWidgets(1)[0]

        val activity = configure(appWidgetId, "")

        assertFalse(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals("위젯에 사용 할 키워드를 입력하세요.", ShadowToast.getTextOfLatestToast())
        assertEquals("", KeywordWidgetConfigureActivity.loadTitlePref(context, appWidgetId))
        assertTrue(shadowOf(context).broadcastIntents.none { it.action == "com.zalnetix.NewsMore.DATA_REFRESH" })
    }

    @Test
    fun updateBroadcastFetchesEveryPlacedWidget() {
        serveFeeds(
            GOOGLE_NEWS_SEARCH to googleNewsFeed("반도체 수출 늘어" to "한국경제", "배터리 공장 착공" to "전자신문"),
            NAVER_NEWS_SEARCH to naverNewsFeed()
        )
        val (chips, batteries) = placeWidgets(1, 2)
        KeywordWidgetConfigureActivity.saveTitlePref(context, chips, "반도체")
        KeywordWidgetConfigureActivity.saveTitlePref(context, batteries, "배터리")

        // the system names the widgets in EXTRA_APPWIDGET_IDS, not in EXTRA_APPWIDGET_ID
        broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(chips, batteries))
        }

        waitUntil("both widgets fetched") {
            db.widgetKeywordNewsDao().getNewsQuery(chips).isNotEmpty() &&
                db.widgetKeywordNewsDao().getNewsQuery(batteries).isNotEmpty()
        }
        assertEquals(listOf("반도체 수출 늘어 - 한국경제" to "한국경제"), listed(chips))
        assertEquals(listOf("배터리 공장 착공 - 전자신문" to "전자신문"), listed(batteries))
    }

    @Test
    fun feedItemsAreStoredOnceNewestFirstAndTheWidgetRedraws() {
        val appWidgetId = placeWidgets(1)[0]
        val google = XmlDom(googleNewsFeed("반도체 수출 늘어" to "한국경제", "반도체 가격 반등" to "전자신문"))
        // Friday 5 January comes after Monday 1 January, though "Fri" sorts before "Mon"
        val naver = XmlDom(
            naverNewsFeed("&lt;b&gt;반도체&lt;/b&gt; 투자 확대" to "https://news.mt.co.kr/a")
                .replace("Mon, 01 Jan 2024 10:00:00 +0900", "Fri, 05 Jan 2024 10:00:00 +0900")
        )

        SimpleActorOffer(context, google, appWidgetId)
        SimpleActorOffer(context, naver, appWidgetId)
        SimpleActorOffer(context, google, appWidgetId)

        assertEquals(
            listOf(
                "반도체 투자 확대" to "머니투데이",
                "반도체 가격 반등 - 전자신문" to "전자신문",
                "반도체 수출 늘어 - 한국경제" to "한국경제"
            ),
            listed(appWidgetId)
        )
        val load = shadowOf(context).broadcastIntents.last()
        assertEquals("com.zalnetix.NewsMore.DATA_LOAD", load.action)
        assertEquals(KeywordWidget::class.java.name, load.component?.className)
        assertEquals(appWidgetId, load.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
    }

    @Test
    fun removingAWidgetDeletesItsRowsAndSettingsOnly() {
        val (removed, kept) = placeWidgets(1, 2)
        KeywordWidgetConfigureActivity.saveTitlePref(context, removed, "반도체")
        SimpleActorOffer(context, XmlDom(googleNewsFeed("반도체 수출 늘어" to "한국경제")), removed)
        SimpleActorOffer(context, XmlDom(naverNewsFeed("배터리 공장 착공" to "https://news.mt.co.kr/b")), kept)

        broadcast(AppWidgetManager.ACTION_APPWIDGET_DELETED) {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, removed)
        }

        waitUntil("the removed widget's rows deleted") {
            db.widgetKeywordNewsDao().getNewsQuery(removed).isEmpty()
        }
        assertEquals(listOf("배터리 공장 착공" to "머니투데이"), listed(kept))
        assertEquals("", KeywordWidgetConfigureActivity.loadTitlePref(context, removed))
    }
}
