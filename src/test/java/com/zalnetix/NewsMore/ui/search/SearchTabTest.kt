/*
 * Drives the search tab through MainActivity.sendSearch against FeedStandIn and checks which feeds
 * were asked by reading FeedServer's request log, whose lines read "<method> <host> <path?query>
 * -> <status>". The tests cover a hit on Naver alone, a miss that falls through to Google News,
 * saving and deleting a keyword chip, offline searches that wait on a single network callback, and
 * both feeds failing.
 */
package com.zalnetix.NewsMore.ui.search

import android.net.ConnectivityManager
import android.view.View

import com.zalnetix.NewsMore.AppTabs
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The search tab against the feed stand-in's sample folder (stubs/feeds/sample/search.txt).
 */
@RunWith(RobolectricTestRunner::class)
class SearchTabTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        AppTabs.setOnline(true)
        // Without a folder argument FeedStandIn serves the sample folder named in the class
        // comment, whose search.txt holds the titles expected below.
        FeedStandIn.start()
    }

    @After
    fun tearDown() {
        FeedStandIn.stop()
        AppTabs.closeDatabase()
        // SearchFragment.keyword is held on the class and outlives a test, so it is cleared to
        // keep one test's keyword out of the next.
        SearchFragment.keyword = ""
    }

    private fun search(keyword: String): SearchFragment {
        val activity = AppTabs.start()
        activity.sendSearch(keyword)
        // The fragment is read only after FeedStandIn.settle, so the tab switch set off by
        // sendSearch is expected to have finished.
        FeedStandIn.settle()
        return AppTabs.shown(activity) as SearchFragment
    }

    @Test
    fun findsTheMatchingNewsOfNaverWithTheKeywordMarked() {
        val search = search("반도체")
        val binding = search._binding!!
        AppTabs.waitFor { AppTabs.texts(binding.newsList, R.id.title).isNotEmpty() }

        assertEquals("반도체", binding.keyword.text.toString())
        assertEquals(listOf("반도체 수출 석 달 연속 늘어", "HBM 증설 경쟁 본격화"), AppTabs.texts(binding.newsList, R.id.title))
        // Naver answered, so Google News was not asked
        assertTrue(FeedStandIn.server!!.requests().none { it.contains("news.google.com") })
        assertEquals(View.GONE, binding.errorMsgLayout.visibility)
    }

    @Test
    fun aKeywordWithoutNewsAsksGoogleTooThenShowsTheEmptyMessage() {
        val search = search("zzqx")
        val binding = search._binding!!
        // zzqx is in no title or description of search.txt, so FeedServer's Naver route returns a
        // channel with total 0 and no items; the app is expected to try Google News next and, that
        // being empty too, show no_news_found.
        AppTabs.waitFor { binding.errorMsgLayout.visibility == View.VISIBLE }

        assertEquals(search.getString(R.string.no_news_found), binding.errorTextView.text.toString())
        val requests = FeedStandIn.server!!.requests()
        // The log keeps the raw query string, so the parameter names query= and q= tell the Naver
        // request and the Google request apart.
        assertTrue(requests.any { it.contains("openapi.naver.com") && it.contains("query=zzqx") })
        assertTrue(requests.any { it.contains("news.google.com") && it.contains("q=zzqx") })
    }

    @Test
    fun addStoresTheKeywordInMyKeywordsAndTheSavedChipRemovesIt() {
        val search = search("snow")
        val binding = search._binding!!
        binding.add.performClick()
        // The add button's selected state follows whether the keyword is stored; the DAO check
        // below confirms the stored row.
        AppTabs.waitFor { binding.add.isSelected }
        assertTrue(AppDatabase.instance!!.keywordDao().existsText("snow"))
        AppTabs.waitFor { AppTabs.texts(binding.keywordList, R.id.keyword) == listOf("snow") }

        // the chip's delete removes it from the saved keywords
        binding.keywordList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete).performClick()
        // Deleting the chip also deselects the add button, which ties the button to the stored
        // keyword rather than to its own click.
        AppTabs.waitFor { !binding.add.isSelected }
        assertFalse(AppDatabase.instance!!.keywordDao().existsText("snow"))
        AppTabs.waitFor { AppTabs.texts(binding.keywordList, R.id.keyword).isEmpty() }
    }

    @Test
    fun offlineSearchesLeaveOneNetworkCallbackThatSearchesTheLastKeyword() {
        AppTabs.setOnline(false)
        val search = search("snow")
        val cm = search.requireContext().getSystemService(ConnectivityManager::class.java)
        // The callback count is taken after the first offline search and compared after the
        // second, which shows the second search registers nothing new.
        val registered = shadowOf(cm).networkCallbacks.size
        search._binding!!.searchView.setQuery("반도체", true)
        assertEquals(registered, shadowOf(cm).networkCallbacks.size)

        AppTabs.setOnline(true)
        // Once the callbacks run, the results expected are those of the latest keyword, not of the
        // earlier snow search.
        shadowOf(cm).networkCallbacks.toList().forEach { it.onAvailable(cm.activeNetwork!!) }
        AppTabs.waitFor { AppTabs.texts(search._binding!!.newsList, R.id.title).isNotEmpty() }
        assertEquals(listOf("반도체 수출 석 달 연속 늘어", "HBM 증설 경쟁 본격화"), AppTabs.texts(search._binding!!.newsList, R.id.title))
    }

    @Test
    fun failingFeedsEndInTheServerErrorWithRetry() {
        // no search.txt: Naver and Google News both answer 500
        FeedStandIn.stop()
        // Restarting on the empty TemporaryFolder leaves no search.txt; FeedServer.items then
        // throws on the missing file, and handle turns that into status 500 for both search
        // routes.
        FeedStandIn.start(folder.root)
        val search = search("반도체")
        val binding = search._binding!!
        AppTabs.waitFor { binding.errorMsgLayout.visibility == View.VISIBLE }

        assertEquals(search.getString(R.string.server_failed), binding.errorTextView.text.toString())
        // "-> 500" is the status part of a log line, so this shows Google News was still asked and
        // failed as well before server_failed was shown.
        assertTrue(FeedStandIn.server!!.requests().any { it.contains("news.google.com") && it.contains("-> 500") })
    }
}
