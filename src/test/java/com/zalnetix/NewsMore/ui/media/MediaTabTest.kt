/*
 * Drives MainActivity's media tab against FeedStandIn, which serves feed files written into a
 * temporary folder, and against a shadowed ConnectivityManager that setOnline switches. Each test
 * opens the tab, finds outlet rows and headers by their shown name, clicks them, and calls
 * FeedStandIn.settle() before it reads the sliding pane, the tab bar and the MediaNewsFragment
 * pages, one per feed. The pane's slide is stepped by hand through paneSettled. Two tests exercise
 * YouTubeView on its own: its pause and resume overrides, and its handling of intent: links.
 */
package com.zalnetix.NewsMore.ui.media

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalnetix.NewsMore.FeedStandIn
import com.zalnetix.NewsMore.MainActivity
import com.zalnetix.NewsMore.NewsDetailActivity
import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.YouTubeView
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

/**
 * The media tab against the feed stand-in: the outlet list from assets/media_list.xml, an outlet's
 * category tabs, and each tab's feed with its error and offline states.
 */
@RunWith(RobolectricTestRunner::class)
class MediaTabTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        // The shadow network starts online with a Wi-Fi transport; a test can switch it off later.
        setOnline(true)
        FeedStandIn.start(folder.root)
    }

    @After
    fun tearDown() {
        FeedStandIn.stop()
    }

    @Test
    fun outletOpensItsCategoryTabsAndEachTabListsItsFeed() {
        feed("https://www.chosun.com/rss/all.xml", "전체 첫 기사", "전체 둘째 기사")
        feed("https://www.chosun.com/rss/politics.xml", "정치 기사")
        val media = openMediaTab()

        // Clicking an outlet row opens the pane with that outlet's categories; settle lets the
        // feed requests finish.
        row(media, "조선일보").itemView.performClick()
        FeedStandIn.settle()

        val binding = media._binding!!
        assertEquals("조선일보", binding.toolbarLayout.title.toString())
        assertEquals(View.VISIBLE, binding.tabs.visibility)
        assertEquals(listOf("전체", "정치"), (0 until binding.tabs.tabCount).map { binding.tabs.getTabAt(it)!!.text.toString() })
        // isOpen is read only after the slide has been stepped to its end.
        assertTrue(paneSettled(media).isOpen)
        assertEquals(listOf("전체 첫 기사", "전체 둘째 기사"), shownTitles(media, "https://www.chosun.com/rss/all.xml"))

        binding.tabs.getTabAt(1)!!.select()
        FeedStandIn.settle()
        assertEquals(listOf("정치 기사"), shownTitles(media, "https://www.chosun.com/rss/politics.xml"))

        // back closes the pane before anything else
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(paneSettled(media).isOpen)
    }

    @Test
    fun headerFoldsAndUnfoldsOnlyItsOwnGroup() {
        val media = openMediaTab()
        // Headers and outlets share one list: each header is followed by its outlets.
        assertEquals(listOf("종합지", "조선일보", "한겨레", "경제지", "매일경제"), listNames(media))

        header(media, "종합지").body.performClick()
        idle()
        // Folding hides the bodies of the group's members; 매일경제 belongs to the 경제지 group and stays
        // visible.
        assertEquals(View.GONE, row(media, "조선일보").body.visibility)
        assertEquals(View.GONE, row(media, "한겨레").body.visibility)
        assertEquals(View.VISIBLE, row(media, "매일경제").body.visibility)

        header(media, "종합지").body.performClick()
        idle()
        assertEquals(View.VISIBLE, row(media, "조선일보").body.visibility)
        assertEquals(View.VISIBLE, row(media, "한겨레").body.visibility)
    }

    @Test
    fun nextOutletWithOneCategoryReplacesTheTabsAndHidesTheTabBar() {
        feed("https://www.hani.co.kr/rss/all.xml", "한겨레 기사")
        val media = openMediaTab()
        row(media, "조선일보").itemView.performClick()
        FeedStandIn.settle()
        // The first outlet's pane is opened and closed, with the slide stepped each way, so the
        // second click starts from a closed pane.
        paneSettled(media)
        activity.onBackPressedDispatcher.onBackPressed()
        paneSettled(media)

        row(media, "한겨레").itemView.performClick()
        FeedStandIn.settle()

        val binding = media._binding!!
        assertEquals("한겨레", binding.toolbarLayout.title.toString())
        // With a single category the tab bar is hidden and the pager holds one page.
        assertEquals(View.GONE, binding.tabs.visibility)
        assertEquals(1, binding.viewPager.adapter!!.itemCount)
        assertEquals(listOf("한겨레 기사"), shownTitles(media, "https://www.hani.co.kr/rss/all.xml"))
    }

    @Test
    fun homepageIconOpensTheOutletsHomepageInTheArticleView() {
        val media = openMediaTab()

        // The homepage icon on the row, not the row itself, starts the article view.
        row(media, "매일경제").homepage.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, started.component!!.className)
        assertEquals("https://www.mk.co.kr", started.getStringExtra("link"))
    }

    @Test
    fun feedErrorShowsTheErrorLayoutAndRetryReloads() {
        val url = "https://www.hani.co.kr/rss/all.xml"
        val media = openMediaTab()
        row(media, "한겨레").itemView.performClick()
        FeedStandIn.settle()

        // no feed at that address: the stand-in answers 404
        val page = page(media, url)
        // The 404 shows the error layout with request_failed, and the shimmer is gone because the
        // load has ended.
        assertEquals(View.VISIBLE, page._binding!!.errorMsgLayout.visibility)
        assertEquals(page.getString(R.string.request_failed), page._binding!!.errorTextView.text.toString())
        assertEquals(View.GONE, page._binding!!.shimmer.visibility)

        // a feed without items
        feed(url)
        page._binding!!.errorBtn.performClick()
        // A retry shows the shimmer at once, before the request is answered.
        assertEquals(View.VISIBLE, page._binding!!.shimmer.visibility)
        FeedStandIn.settle()
        assertEquals(View.VISIBLE, page._binding!!.errorMsgLayout.visibility)
        assertEquals(page.getString(R.string.no_news_found), page._binding!!.errorTextView.text.toString())

        feed(url, "다시 읽은 기사")
        page._binding!!.errorBtn.performClick()
        FeedStandIn.settle()
        assertEquals(listOf("다시 읽은 기사"), shownTitles(media, url))
        // A successful retry hides the error layout again.
        assertEquals(View.GONE, page._binding!!.errorMsgLayout.visibility)
    }

    @Test
    fun offlineShowsTheNetworkMessageAndReloadsOnceTheNetworkReturns() {
        val url = "https://www.hani.co.kr/rss/all.xml"
        feed(url, "연결 후 기사")
        val media = openMediaTab()
        // The network goes off after the tab opens but before an outlet is picked, so only the
        // feed page's load finds it offline.
        setOnline(false)
        row(media, "한겨레").itemView.performClick()
        FeedStandIn.settle()

        val page = page(media, url)
        assertEquals(View.VISIBLE, page._binding!!.errorMsgLayout.visibility)
        assertEquals(page.getString(R.string.network_failed), page._binding!!.errorTextView.text.toString())
        // While offline, the error button opens the wireless settings instead of retrying.
        page._binding!!.errorBtn.performClick()
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        setOnline(true)
        val cm = connectivity()
        // The page registered exactly one callback while offline; calling onAvailable by hand
        // plays the system's part when the network returns.
        val callbacks = shadowOf(cm).networkCallbacks.toList()
        assertEquals(1, callbacks.size)
        callbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        FeedStandIn.settle()
        assertEquals(listOf("연결 후 기사"), shownTitles(media, url))
        // the callback unregistered itself, so the next offline load can register it again
        assertTrue(shadowOf(cm).networkCallbacks.isEmpty())
    }

    @Test
    fun videoViewPausesAndResumesOnce() {
        val calls = mutableListOf<String>()
        // The anonymous subclass records each call before passing it on, so the list shows exactly
        // one pause and then one resume.
        val view = object : YouTubeView(ApplicationProvider.getApplicationContext(), null) {
            override fun onPause() { calls.add("pause"); super.onPause() }
            override fun onResume() { calls.add("resume"); super.onResume() }
        }
        view.onPause()
        view.onResume()
        assertEquals(listOf("pause", "resume"), calls)
    }

    @Test
    fun videoViewOpensAnIntentLinkAsTheIntentItNames() {
        // A plain FragmentActivity is enough here; the started intent is read from its shadow.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = YouTubeView(activity, null)
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("intent://watch/1#Intent;scheme=videoapp;package=com.example.video;end")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        // A true result means the WebView itself does not load the link.
        assertTrue(view.MyWebClient().shouldOverrideUrlLoading(view, request))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("videoapp://watch/1", started.dataString)
        assertEquals("com.example.video", started.`package`)
    }

    /** Starts the app and selects the media tab in the bottom bar. */
    private fun openMediaTab(): MediaFragment {
        // The tab is switched through the bottom bar's selectedItemId, as a tap would; the shown
        // fragment is the nav host's primary navigation fragment.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.navigation_media
        FeedStandIn.settle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.bottom_nav_host_fragment_activity_main)!!
        return host.childFragmentManager.primaryNavigationFragment as MediaFragment
    }

    /** One outlet feed for the stand-in: its input file for [url] (`feeds/<host>/<path>.txt`), one item per title. */
    private fun feed(url: String, vararg titles: String) {
        val host = url.substringAfter("://").substringBefore('/')
        val file = File(folder.root, "feeds/" + url.substringAfter("://") + ".txt")
        file.parentFile!!.mkdirs()
        // Items are blocks of title, link, description and pubDate lines, separated by a blank
        // line.
        file.writeText(titles.mapIndexed { i, title ->
            "title: $title\nlink: https://$host/news/${i + 1}\ndescription: $title 본문\npubDate: Mon, 01 Jan 2024 10:00:00 +0900\n"
        }.joinToString("\n"))
    }

    /**
     * Advances the main looper by 50 ms and runs the tasks due within that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Robolectric draws no frames, so the pane's slide is stepped here as drawing would. */
    private fun paneSettled(media: MediaFragment) = media._binding!!.slidingPaneLayout.also {
        // Twenty computeScroll steps, each followed by 50 ms of looper time.
        repeat(20) { _ -> it.computeScroll(); idle() }
    }

    private fun mediaList(media: MediaFragment): RecyclerView = media._binding!!.mediaList

    private fun listNames(media: MediaFragment): List<String> {
        val list = mediaList(media)
        // Every row must be laid out: findViewHolderForAdapterPosition returns null for a row that
        // is not, and !! then throws.
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.name).text.toString()
        }
    }

    private fun holderNamed(media: MediaFragment, name: String): RecyclerView.ViewHolder {
        val list = mediaList(media)
        // first throws NoSuchElementException when no row shows the name.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!! }
            .first { it.itemView.findViewById<TextView>(R.id.name).text.toString() == name }
    }

    private fun header(media: MediaFragment, name: String) =
        holderNamed(media, name) as MediaFragment.RecyclerViewAdapter.HeaderViewHolder

    private fun row(media: MediaFragment, name: String) =
        holderNamed(media, name) as MediaFragment.RecyclerViewAdapter.ChildViewHolder

    /**
     * The child fragments can include pages without a view; only the one for that url with a live
     * view is used.
     */
    private fun page(media: MediaFragment, url: String): MediaNewsFragment =
        media.childFragmentManager.fragments.filterIsInstance<MediaNewsFragment>().first { it.rssUrl == url && it.view != null }

    /** The titles of the rows the tab of [url] shows. */
    private fun shownTitles(media: MediaFragment, url: String): List<String> {
        val list = page(media, url)._binding!!.popularList
        // Only laid-out children are read, so rows scrolled out of view are not listed.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    private fun connectivity() =
        ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)

    private fun setOnline(online: Boolean) {
        val cm = connectivity()
        // Online means a Wi-Fi transport; offline means capabilities with no transport at all.
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }
}
