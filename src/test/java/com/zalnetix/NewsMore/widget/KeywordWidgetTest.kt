/*
 * Tests the keyword widget: KeywordWidget as the provider, KeywordWidgetConfigureActivity storing
 * its keyword, and KeywordWidgetService's factory drawing rows from the widget's stored news. Each
 * test places widgets through the shadow AppWidgetManager, fills search.txt with serveFeeds and
 * sets off a fetch by configuring, by an update broadcast or by the refresh action. It then waits
 * with waitUntil for the rows to land in the in-memory database and reads them back through the
 * factory. Removing a widget is checked to clear only its own rows and keyword.
 */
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

import com.zalnetix.NewsMore.FeedStandIn
import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.room.AppDatabase

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class KeywordWidgetTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        // widgetTestDatabase installs an in-memory database as AppDatabase.instance, so each test
        // starts with empty tables and the widget code writes where the test reads.
        db = widgetTestDatabase(context)
        FeedStandIn.start(folder.root)
    }

    @After
    fun tearDown() {
        FeedStandIn.stop()
        db.close()
        // Clearing the instance after closing keeps the next test from reaching a closed database
        // through AppDatabase.instance.
        AppDatabase.instance = null
    }

    /** Binds the widgets to the provider and draws them, as the host does before it opens the configure screen. */
    private fun placeWidgets(vararg appWidgetIds: Int): IntArray {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        for (appWidgetId in appWidgetIds) {
            // Binding ties the id to KeywordWidget on the shadow manager; without it the manager
            // has no widget with that id to draw.
            shadowOf(appWidgetManager).bindAppWidgetId(appWidgetId, ComponentName(context, KeywordWidget::class.java))
            KeywordWidget.updateAppWidget(context, appWidgetManager, appWidgetId)
        }
        return appWidgetIds
    }

    private fun configure(appWidgetId: Int, keyword: String): Activity {
        // The widget id travels in EXTRA_APPWIDGET_ID, as a host passes it; the result code and
        // finishing state are later read from the returned instance.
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
        // onGetViewFactory receives the intent a host would send, and onCreate has to run before
        // count and getViewAt give the rows.
        val factory = Robolectric.setupService(KeywordWidgetService::class.java).onGetViewFactory(intent)
        factory.onCreate()
        return (0 until factory.count).map { i ->
            val row = factory.getViewAt(i).apply(context, FrameLayout(context))
            row.findViewById<TextView>(R.id.news_title).text.toString() to
                row.findViewById<TextView>(R.id.news_media).text.toString()
        }
    }

    private fun broadcast(action: String, extras: Intent.() -> Unit) {
        // The explicit component delivers the broadcast straight to KeywordWidget; unlike
        // PopularWidgetTest's helper this one does not idle the main looper, so callers wait with
        // waitUntil.
        context.sendBroadcast(
            Intent(action).setComponent(ComponentName(context, KeywordWidget::class.java)).apply(extras)
        )
    }

    @Test
    fun configuredKeywordListsItsGoogleAndNaverNews() {
        serveFeeds(
            folder.root, SEARCH to listOf(
                searchItem("반도체 수출 늘어", "한국경제", "https://www.hankyung.com/economy/1", "Mon, 01 Jan 2024 10:00:00 +0900"),
                // the keyword only in the description: both answers carry the same title and outlet
                searchItem(
                    "HBM 증설 경쟁", "조선일보", "https://www.chosun.com/economy/2/", "Fri, 05 Jan 2024 09:00:00 +0900",
                    description = "반도체 장비 주문이 늘었다."
                ),
                searchItem("배터리 공장 착공", "전자신문", "https://www.etnews.com/3", "Tue, 02 Jan 2024 10:00:00 +0900")
            )
        )
        // placeWidgets returns its own arguments, so [0] is widget 1.
        val appWidgetId = placeWidgets(1)[0]

        val activity = configure(appWidgetId, "반도체")

        // A usable keyword ends the configure screen with RESULT_OK, which a host needs before it
        // keeps the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        waitUntil("the Google and the Naver items") {
            // The first two items match the keyword and the third does not, so Google and Naver
            // give four answers; with the duplicate stored once, three rows mark the finished
            // fetch.
            db.widgetKeywordNewsDao().getNewsQuery(appWidgetId).size >= 3
        }
        FeedStandIn.settle()
        // Google's item and Naver's, whose title marks the keyword; the item both carry alike is stored once
        assertEquals(
            setOf("반도체 수출 늘어", "<b>반도체</b> 수출 늘어", "HBM 증설 경쟁"),
            db.widgetKeywordNewsDao().getNewsQuery(appWidgetId).map { it.title }.toSet()
        )
        // newest first: Friday 5 January comes after Monday 1 January, though "Fri" sorts before "Mon"
        assertEquals(
            listOf("HBM 증설 경쟁" to "조선일보", "반도체 수출 늘어" to "한국경제", "반도체 수출 늘어" to "한국경제"),
            listed(appWidgetId)
        )
        // Once the news is stored, the widget is told to reload by a DATA_LOAD broadcast aimed at
        // KeywordWidget and carrying its id.
        assertTrue(shadowOf(context).broadcastIntents.any {
            it.action == "com.zalnetix.NewsMore.DATA_LOAD" && it.component?.className == KeywordWidget::class.java.name &&
                it.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) == appWidgetId
        })
    }

    @Test
    fun aWidgetConfiguredWhileTheFeedsFailIsDrawnWithItsKeyword() {
        // no feed files: both feeds fail, so no DATA_LOAD follows
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // This widget is bound but never drawn by updateAppWidget, so the view read below can only
        // come from the configure step.
        shadowOf(appWidgetManager).bindAppWidgetId(1, ComponentName(context, KeywordWidget::class.java))

        configure(1, "반도체")
        FeedStandIn.settle()

        // Both searches fail on the missing search.txt, yet the saved keyword is still drawn in
        // the widget's text.
        assertEquals("반도체", shadowOf(appWidgetManager).getViewFor(1)?.findViewById<TextView>(R.id.appwidget_text)?.text.toString())
    }

    @Test
    fun emptyKeywordIsRefused() {
        val appWidgetId = placeWidgets(1)[0]

        val activity = configure(appWidgetId, "")

        // An empty keyword keeps the screen open and cancelled, shows a toast, saves no keyword
        // and sends no DATA_REFRESH, so nothing is fetched.
        assertFalse(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals("위젯에 사용 할 키워드를 입력하세요.", ShadowToast.getTextOfLatestToast())
        assertEquals("", KeywordWidgetConfigureActivity.loadTitlePref(context, appWidgetId))
        assertTrue(shadowOf(context).broadcastIntents.none { it.action == "com.zalnetix.NewsMore.DATA_REFRESH" })
    }

    @Test
    fun updateBroadcastFetchesEveryPlacedWidgetThatHasAKeyword() {
        serveFeeds(
            folder.root, SEARCH to listOf(
                searchItem("반도체 수출 늘어", "한국경제", "https://www.hankyung.com/economy/1", "-2h"),
                searchItem("배터리 공장 착공", "전자신문", "https://www.etnews.com/3", "-3h")
            )
        )
        // An IntArray destructures into its first three elements, naming widgets 1, 2 and 3.
        val (chips, batteries, pending) = placeWidgets(1, 2, 3)
        KeywordWidgetConfigureActivity.saveTitlePref(context, chips, "반도체")
        KeywordWidgetConfigureActivity.saveTitlePref(context, batteries, "배터리")

        // the system names the widgets in EXTRA_APPWIDGET_IDS, not in EXTRA_APPWIDGET_ID; the third
        // one's configure screen is still open, so it has no keyword yet
        broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(chips, batteries, pending))
        }

        waitUntil("both widgets fetched") {
            // Each keyword matches one item of search.txt, answered by both Google and Naver, so
            // two rows per widget mark the end of the fetch.
            db.widgetKeywordNewsDao().getNewsQuery(chips).size >= 2 &&
                db.widgetKeywordNewsDao().getNewsQuery(batteries).size >= 2
        }
        FeedStandIn.settle()
        // Both rows read alike, although only Google's answer names the outlet and only Naver's
        // marks the keyword in the title.
        assertEquals(listOf("반도체 수출 늘어" to "한국경제", "반도체 수출 늘어" to "한국경제"), listed(chips))
        assertEquals(listOf("배터리 공장 착공" to "전자신문", "배터리 공장 착공" to "전자신문"), listed(batteries))
        // A widget with no saved keyword lists no rows.
        assertEquals(emptyList<Pair<String, String>>(), listed(pending))
    }

    @Test
    fun removingAWidgetDeletesItsRowsAndSettingsOnly() {
        serveFeeds(
            folder.root, SEARCH to listOf(
                searchItem("반도체 수출 늘어", "한국경제", "https://www.hankyung.com/economy/1", "-2h"),
                searchItem("배터리 공장 착공", "전자신문", "https://www.etnews.com/3", "-3h")
            )
        )
        val (removed, kept) = placeWidgets(1, 2)
        KeywordWidgetConfigureActivity.saveTitlePref(context, removed, "반도체")
        KeywordWidgetConfigureActivity.saveTitlePref(context, kept, "배터리")
        // each widget's refresh button
        for (appWidgetId in listOf(removed, kept)) {
            // The refresh action names a single widget in EXTRA_APPWIDGET_ID, so it is sent once
            // per widget.
            broadcast("com.zalnetix.NewsMore.DATA_REFRESH") {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
        }
        waitUntil("both widgets fetched") {
            db.widgetKeywordNewsDao().getNewsQuery(removed).size >= 2 &&
                db.widgetKeywordNewsDao().getNewsQuery(kept).size >= 2
        }
        FeedStandIn.settle()

        broadcast(AppWidgetManager.ACTION_APPWIDGET_DELETED) {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, removed)
        }

        // Deleting clears the removed widget's rows; the kept widget's two rows stay, and the
        // removed widget's saved keyword reads back as the empty string.
        waitUntil("the removed widget's rows deleted") {
            db.widgetKeywordNewsDao().getNewsQuery(removed).isEmpty()
        }
        assertEquals(listOf("배터리 공장 착공" to "전자신문", "배터리 공장 착공" to "전자신문"), listed(kept))
        assertEquals("", KeywordWidgetConfigureActivity.loadTitlePref(context, removed))
    }
}
