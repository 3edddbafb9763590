/*
 * Drives the Popular tab of MainActivity against FeedStandIn, which serves the Google Trends
 * trending feed from the file that trends() writes into a temporary folder. Each test writes or
 * leaves out that file, starts the app through AppTabs and reads the PopularFragment's bound
 * views: the list rows, the shimmer and the error layout. Clicks on rows are followed to the
 * article screen, to the search tab or into a second MainActivity built from the deep link.
 * Network loss is simulated with AppTabs.setOnline and ended by calling the registered
 * ConnectivityManager callbacks by hand.
 */
package com.zalnetix.NewsMore.ui.popular

import android.content.Intent
import android.view.View

import com.zalnetix.NewsMore.AppTabs
import com.zalnetix.NewsMore.FeedStandIn
import com.zalnetix.NewsMore.MainActivity
import com.zalnetix.NewsMore.NewsDetailActivity
import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.ui.search.SearchFragment

import java.io.File

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrendsTabTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        // Online is the default here; the offline tests switch it off before AppTabs.start, so the
        // first load already sees no network.
        AppTabs.setOnline(true)
        FeedStandIn.start(folder.root)
    }

    @After
    fun tearDown() {
        FeedStandIn.stop()
        AppTabs.closeDatabase()
    }

    private fun trends(text: String) {
        val file = File(folder.root, "feeds/trends.google.co.kr/trending/rss.txt")
        // The TemporaryFolder starts empty, so the host and path folders must exist before
        // writeText can create the file.
        file.parentFile!!.mkdirs()
        file.writeText(text)
    }

    @Test
    fun listsEachTrendWithItsTrafficKeywordsAndNews() {
        trends(
            """
            title: 반도체
            ht:approx_traffic: 20000+
            description: 삼성전자, HBM
            pubDate: -1h
            ht:news_item_title: 반도체 수출 늘어
            ht:news_item_snippet: 수출이 다시 늘었다.
            ht:news_item_source: 매일경제
            ht:news_item_url: https://www.mk.co.kr/news/1

            title: 폭설
            ht:approx_traffic: 10000+
            description: 출근길
            pubDate: -2h
            ht:news_item_title: 대설주의보
            ht:news_item_source: 한겨레
            ht:news_item_url: https://www.hani.co.kr/news/2
            """.trimIndent()
        )
        val activity = AppTabs.start()
        val trends = AppTabs.shown(activity) as PopularFragment
        val list = trends._binding!!.popularList
        // Each blank-line-separated block of the file becomes one item, so the adapter holds two
        // rows once both trends are loaded.
        AppTabs.waitFor { list.adapter!!.itemCount == 2 }

        assertEquals(listOf("반도체", "폭설"), AppTabs.texts(list, R.id.title))
        assertEquals(listOf("20000+", "10000+"), AppTabs.texts(list, R.id.approx_traffic))
        // The keywords come from each trend's description, split at the comma: two from the first
        // trend and one from the second, three in all.
        assertEquals(listOf("삼성전자", "HBM", "출근길"), AppTabs.texts(list, R.id.keyword))
        // a news item without a snippet hides the snippet line
        assertEquals(listOf("수출이 다시 늘었다."), AppTabs.texts(list, R.id.news_item_snippet))
        // After a successful load the shimmer placeholder is hidden.
        assertEquals(View.GONE, trends._binding!!.shimmer.visibility)

        // a news row opens the article view with its link
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.popular_news_list)
            .let { (it as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick() }
        // The article screen is started from the activity, so it is read from the activity's
        // shadow.
        val article = shadowOf(activity).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, article.component!!.className)
        assertEquals("https://www.mk.co.kr/news/1", article.getStringExtra("link"))

        // a related keyword opens the search tab with it
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.related_list)
            .let { (it as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick() }
        FeedStandIn.settle()
        assertTrue(AppTabs.shown(activity) is SearchFragment)
        // Position 1 of the first trend's related list is the second keyword of its description,
        // hence HBM; SearchFragment.keyword is read through the class, which is why SearchTabTest
        // clears it after each test.
        assertEquals("HBM", SearchFragment.keyword)
    }

    @Test
    fun aTrendsKeywordDeepLinksToTheSearchTab() {
        // This trend has no description and no news items, so its row carries only the title and
        // the traffic.
        trends("title: 반도체\nht:approx_traffic: 20000+\npubDate: -1h\n")
        val activity = AppTabs.start()
        val list = (AppTabs.shown(activity) as PopularFragment)._binding!!.popularList
        AppTabs.waitFor { AppTabs.texts(list, R.id.title).isNotEmpty() }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.keyword_layout).performClick()

        // The keyword click starts an intent for MainActivity, recorded on the application's
        // shadow; building a second MainActivity from that very intent shows which tab it opens
        // and with which keyword.
        val link: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, link.component!!.className)
        val next = org.robolectric.Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        FeedStandIn.settle()
        val search = AppTabs.shown(next) as SearchFragment
        assertEquals("반도체", search._binding!!.keyword.text.toString())
    }

    @Test
    fun aFeedErrorShowsTheErrorLayoutWithRetry() {
        // no trends file: the stand-in answers 404
        val activity = AppTabs.start()
        val binding = (AppTabs.shown(activity) as PopularFragment)._binding!!
        // The 404 surfaces as the communication error, with the whole error layout visible.
        assertEquals(View.VISIBLE, binding.errorMsgLayout.visibility)
        assertEquals(activity.getString(R.string.comm_error_occurred), binding.errorTextView.text.toString())

        // Writing the file before the retry click means the retried request gets 200 and exactly
        // one trend.
        trends("title: 폭설\nht:approx_traffic: 10000+\npubDate: -1h\n")
        binding.errorBtn.performClick()
        AppTabs.waitFor { AppTabs.texts(binding.popularList, R.id.title) == listOf("폭설") }
        assertEquals(View.GONE, binding.errorMsgLayout.visibility)
    }

    @Test
    fun aFeedErrorAfterTheNetworkSettingsWereOpenedStillOffersRetry() {
        // no trends file: the stand-in answers 404 once the network returns
        AppTabs.setOnline(false)
        val activity = AppTabs.start()
        val binding = (AppTabs.shown(activity) as PopularFragment)._binding!!
        // While offline the error button offers the network settings; after its click the button
        // is hidden until a later result shows it again.
        binding.errorBtn.performClick()
        assertEquals(View.GONE, binding.errorBtn.visibility)

        AppTabs.setOnline(true)
        val cm = activity.getSystemService(android.net.ConnectivityManager::class.java)
        // toList copies the callbacks before calling them, so a callback that unregisters itself
        // or registers another while handling onAvailable does not change the collection being
        // walked.
        shadowOf(cm).networkCallbacks.toList().forEach { it.onAvailable(cm.activeNetwork!!) }
        // With the network back the reload still finds no trends file, so the message turns to
        // comm_error_occurred and the retry button must be visible again.
        AppTabs.waitFor { binding.errorTextView.text.toString() == activity.getString(R.string.comm_error_occurred) }
        assertEquals(View.VISIBLE, binding.errorBtn.visibility)
    }

    @Test
    fun offlineShowsTheNetworkMessageAndReloadsWhenTheNetworkReturns() {
        trends("title: 폭설\nht:approx_traffic: 10000+\npubDate: -1h\n")
        AppTabs.setOnline(false)
        val activity = AppTabs.start()
        val binding = (AppTabs.shown(activity) as PopularFragment)._binding!!
        assertEquals(View.VISIBLE, binding.errorMsgLayout.visibility)
        assertEquals(activity.getString(R.string.network_failed), binding.errorTextView.text.toString())
        // Offline, the error layout shows network_failed and labels its button error_network
        // instead of the retry text.
        assertEquals(activity.getString(R.string.error_network), binding.errorBtn.text.toString())

        AppTabs.setOnline(true)
        val cm = shadowOf(activity.getSystemService(android.net.ConnectivityManager::class.java))
        cm.networkCallbacks.toList().forEach { it.onAvailable(activity.getSystemService(android.net.ConnectivityManager::class.java).activeNetwork!!) }
        // The reload after onAvailable reads the file written before start, so the row shows that
        // trend and the error layout goes away.
        AppTabs.waitFor { AppTabs.texts(binding.popularList, R.id.title) == listOf("폭설") }
        assertEquals(View.GONE, binding.errorMsgLayout.visibility)
    }
}
