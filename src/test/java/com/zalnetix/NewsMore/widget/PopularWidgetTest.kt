/*
 * Tests the trends widget: PopularWidget as the provider, PopularWidgetConfigureActivity, and
 * PopularWidgetService's factory drawing rows from the Popular table. FeedStandIn serves the daily
 * and the trending Google Trends feeds from files written by serveFeeds. The configure screen's
 * save or a DATA_REFRESH broadcast sets off the fetch, and waitUntil polls the database or the
 * drawn rows. Clicks are sent as EXTRA_ITEM broadcasts and judged by the activity the application
 * starts, with the target of a news click chosen by a per-widget entry in shared preferences.
 */
package com.zalnetix.NewsMore.widget

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.test.core.app.ApplicationProvider

import com.zalnetix.NewsMore.FeedStandIn
import com.zalnetix.NewsMore.MainActivity
import com.zalnetix.NewsMore.NewsDetailActivity
import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.room.AppDatabase
import com.zalnetix.NewsMore.room.Popular
import com.zalnetix.NewsMore.ui.popular.PopularNews

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PopularWidgetTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        // As in KeywordWidgetTest, the in-memory database becomes AppDatabase.instance so the
        // widget code and the test share it; tearDown closes it and clears the instance.
        db = widgetTestDatabase(context)
        FeedStandIn.start(folder.root)
    }

    @After
    fun tearDown() {
        FeedStandIn.stop()
        db.close()
        AppDatabase.instance = null
    }

    /** Binds widget 1 to the provider and draws it, as the host does before it opens the configure screen. */
    private fun placeWidget(): Int {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Binding id 1 to PopularWidget lets updateAppWidget draw it, as it would on a host.
        shadowOf(appWidgetManager).bindAppWidgetId(1, ComponentName(context, PopularWidget::class.java))
        PopularWidget.updateAppWidget(context, appWidgetManager, 1)
        return 1
    }

    /** Each row of the widget's list, as PopularWidgetService's factory draws it. */
    private fun rows(appWidgetId: Int): List<View> {
        val intent = Intent(context, PopularWidgetService::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        val factory = Robolectric.setupService(PopularWidgetService::class.java).onGetViewFactory(intent)
        factory.onCreate()
        // onCreate loads the rows before count is read, and apply inflates each row's RemoteViews
        // under a throwaway FrameLayout.
        return (0 until factory.count).map { factory.getViewAt(it).apply(context, FrameLayout(context)) }
    }

    /** (trend, traffic) of each row of the widget's list. */
    private fun listed(appWidgetId: Int): List<Pair<String, String>> = rows(appWidgetId).map {
        it.findViewById<TextView>(R.id.title).text.toString() to
            it.findViewById<TextView>(R.id.approx_traffic).text.toString()
    }

    private fun broadcast(action: String, extras: Intent.() -> Unit) {
        context.sendBroadcast(
            Intent(action).setComponent(ComponentName(context, PopularWidget::class.java)).apply(extras)
        )
        // Idling the main looper delivers the broadcast, so the activity a click starts can be
        // read as soon as this returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun configuredWidgetListsTheTrendsOfBothFeedsWithTraffic() {
        // Each feed file holds one trend; the widget is expected to merge both feeds into one
        // list.
        serveFeeds(
            folder.root,
            TRENDS_DAILY to listOf(trend("손흥민", "20,000+")),
            TRENDS_TRENDING to listOf(trend("날씨", "5,000+"))
        )
        val appWidgetId = placeWidget()
        val activity = Robolectric.buildActivity(
            PopularWidgetConfigureActivity::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        ).setup().get()

        // This screen has no keyword to type; saving alone sets RESULT_OK and starts the fetch.
        activity.findViewById<View>(R.id.save_button).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // One stored trend per feed marks the end of the fetch; the list is compared as a set
        // because its order across the two feeds is not asserted.
        waitUntil("both trends stored") { db.popularDao().getAllTrends().size == 2 }
        assertEquals(setOf("손흥민" to "20,000+", "날씨" to "5,000+"), listed(appWidgetId).toSet())
    }

    @Test
    fun secondRefreshUpdatesATrendInsteadOfAddingItAgain() {
        // The empty list writes an empty trending file, which FeedServer parses into no items and
        // answers with 200 and an empty channel instead of 404.
        serveFeeds(folder.root, TRENDS_DAILY to listOf(trend("손흥민", "20,000+")), TRENDS_TRENDING to emptyList())
        val appWidgetId = placeWidget()
        broadcast("com.zalnetix.NewsMore.DATA_REFRESH") {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        }
        // waitUntil idles the looper before each check, so the list is drawn anew until the first
        // refresh shows.
        waitUntil("the first refresh") { listed(appWidgetId) == listOf("손흥민" to "20,000+") }
        FeedStandIn.settle()

        // Only the daily file is rewritten; the trending file stays empty, and the next request
        // reads the new traffic of 50,000+.
        serveFeeds(folder.root, TRENDS_DAILY to listOf(trend("손흥민", "50,000+")))
        broadcast("com.zalnetix.NewsMore.DATA_REFRESH") {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        }
        // Waiting for any change and then asserting a single row shows the trend with the same
        // title was updated rather than added a second time.
        waitUntil("the second refresh") { listed(appWidgetId) != listOf("손흥민" to "20,000+") }

        assertEquals(listOf("손흥민" to "50,000+"), listed(appWidgetId))
    }

    @Test
    fun listDropsWeekOldTrendsAndHidesAMissingSnippet() {
        // Stored dates are "yyyy-MM-dd HH:mm:ss" strings, so now is written the same way to keep
        // this trend inside the week, while the other one is dated far earlier.
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        // The snippet is null and the title carries <b> tags, the two cases the row checks below.
        val news = PopularNews("<b>손흥민</b> 결승골", null, "Press", "", "https://press.example/t0")
        db.popularDao().addPopular(Popular("손흥민", "20,000+", "", "", now, listOf(news)))
        db.popularDao().addPopular(Popular("지난주", "1,000+", "", "", "2000-01-01 00:00:00", listOf(news)))

        // single() fails unless exactly one row is drawn, so the older trend must be dropped; no
        // widget is placed here, the factory is simply asked for id 1.
        val row = rows(1).single()

        assertEquals("손흥민", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.popular_news).visibility)
        // The <b> tags do not appear in the drawn news title.
        assertEquals("손흥민 결승골", row.findViewById<TextView>(R.id.news_item_title).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(R.id.news_item_snippet).visibility)
    }

    @Test
    fun clickingATrendOpensTheAppsSearchWithIt() {
        broadcast("com.zalnetix.NewsMore.EXTRA_ITEM") {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1)
            putExtra("keyword", "손흥민")
        }

        // A keyword extra makes the click open MainActivity with that keyword as its keyword
        // extra.
        val started = shadowOf(context).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals("손흥민", started.getStringExtra("keyword"))
    }

    @Test
    fun clickingANewsItemOpensItInTheAppOrTheBrowserAsSaved() {
        // The preferences file and its "appwidget_news_views_<id>" keys are written directly,
        // choosing how each widget opens news: in_newsmore for widget 1 and in_browser for widget
        // 2.
        context.getSharedPreferences("com.zalnetix.NewsMore.ui.widget.PopularWidget", 0).edit()
            .putString("appwidget_news_views_1", "in_newsmore")
            .putString("appwidget_news_views_2", "in_browser")
            .apply()

        fun openedBy(appWidgetId: Int): Intent {
            broadcast("com.zalnetix.NewsMore.EXTRA_ITEM") {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putExtra("link", "https://press.example/t0")
            }
            // broadcast idles the main looper, so the started activity is already recorded when it
            // is read here.
            return shadowOf(context).nextStartedActivity
        }

        val inApp = openedBy(1)
        assertEquals(NewsDetailActivity::class.java.name, inApp.component?.className)
        assertEquals("https://press.example/t0", inApp.getStringExtra("link"))
        val inBrowser = openedBy(2)
        // in_browser yields an ACTION_VIEW intent with the link as its data, not an intent for
        // NewsDetailActivity.
        assertEquals(Intent.ACTION_VIEW, inBrowser.action)
        assertEquals("https://press.example/t0", inBrowser.dataString)
    }
}
