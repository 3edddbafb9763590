/*
 * The app's own AQuery callbacks are run against FeedServer, which FeedStandIn starts on a free
 * loopback port before each test and stops after it. Each test writes nothing itself; start writes
 * the input files into a fresh temporary folder first. Each test then builds a callback with its
 * view model, sets the XmlDom type and URL, fires it, and calls FeedStandIn.settle until no
 * request is in flight. The assertions read the view model's LiveData values, which the callbacks
 * set.
 */
package com.zalnetix.NewsMore

import com.androidquery.AQuery
import com.androidquery.util.XmlDom
import com.zalnetix.NewsMore.ui.media.LoadRssCallback
import com.zalnetix.NewsMore.ui.media.MediaNewsViewModel
import com.zalnetix.NewsMore.ui.popular.PopularViewModel
import com.zalnetix.NewsMore.ui.search.SearchViewModel
import com.zalnetix.NewsMore.ui.search.SearchViewModelNaverAjaxCallback

import java.io.File
import java.net.URLEncoder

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

/** The app's own AQuery callbacks fetch from the feed stand-in, fed by the input files written here. */
@RunWith(RobolectricTestRunner::class)
class FeedsTest {
    /**
     * A fresh folder for each test, removed afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        File(folder.root, "feeds/www.hani.co.kr/rss").mkdirs()
        // Each item is a block of key-value lines ended by a blank line; the second has no author
        // or pubDate, and its image is only inside the description.
        File(folder.root, "feeds/www.hani.co.kr/rss/all.xml.txt").writeText(
            """
            title: 첫 기사
            link: https://www.hani.co.kr/arti/1.html
            pubDate: Mon, 01 Jan 2024 10:00:00 +0900
            author: 한겨레

            title: Second story
            link: https://www.hani.co.kr/arti/2.html
            description: <img src="https://img.newsmore.invalid/2.png"> body
            """.trimIndent()
        )
        File(folder.root, "search.txt").writeText("title: 날씨\nlink: https://www.hani.co.kr/arti/3.html\n")
        // Started only after the files exist, so the server sees them.
        FeedStandIn.start(folder.root)
    }

    @After
    fun stop() {
        FeedStandIn.stop()
    }

    @Test
    fun outletFeedFillsTheMediaList() {
        val model = MediaNewsViewModel()
        loadOutletFeed(LoadRssCallback(model, context, 0))

        val rss = model.rssDatas.value!!.map { it.rss!! }
        assertEquals(listOf("첫 기사", "Second story"), rss.map { it.title })
        assertEquals(listOf("https://www.hani.co.kr/arti/1.html", "https://www.hani.co.kr/arti/2.html"), rss.map { it.link })
        // The image is taken from the img tag in the description.
        assertEquals("https://img.newsmore.invalid/2.png", rss[1].image)
        assertEquals("한겨레", rss[0].media)
    }

    @Test
    fun popularFeedNamesAnItemWithoutAuthorAfterItsLinksHost() {
        val model = PopularViewModel()
        loadOutletFeed(LoadRssCallback(model, context, 1))

        val rss = model.popularDatas.value!!.map { (it as RssData).rss!! }
        // The second item has no author, so its outlet name comes from its link, as the test's
        // name says.
        assertEquals(listOf("한겨레", "Hani"), rss.map { it.media })
    }

    @Test
    fun searchMatchingNothingComesBackEmpty() {
        // Both URLs below embed the query as given, so it is encoded once here.
        val query = URLEncoder.encode("없는 말", "UTF-8")
        val model = SearchViewModel()
        val aq = AQuery(context)
        val google = LoadRssCallback(model, context, 2)
        google.type(XmlDom::class.java)
        google.url("https://news.google.com/rss/search?q=$query&hl=ko&gl=KR&ceid=KR:ko")
        // Only the Naver callback is fired; it holds the AQuery and the Google callback so it can
        // start the Google request itself.
        val naver = SearchViewModelNaverAjaxCallback(model, context, aq, google)
        naver.type(XmlDom::class.java)
        naver.url("https://openapi.naver.com/v1/search/news.xml?query=$query&display=100")
        aq.ajax(naver)
        // settle waits until neither chained request is in flight.
        FeedStandIn.settle()

        // Naver found nothing, so Google was asked, and found nothing either
        assertEquals(2, FeedStandIn.server!!.requests().size)
        assertTrue(model.naverResponse && model.googleResponse)
        assertEquals(0, model.rssDatas.value!!.size)
        // An empty result sets no error code.
        assertEquals(null, model.errorCode.value)
    }

    /** Fetches the outlet feed written in [start] through [callback]. */
    private fun loadOutletFeed(callback: LoadRssCallback) {
        // With XmlDom as the type, the callback receives parsed XML rather than a string.
        callback.type(XmlDom::class.java)
        callback.url("https://www.hani.co.kr/rss/all.xml")
        AQuery(context).ajax(callback)
        FeedStandIn.settle()
    }
}
