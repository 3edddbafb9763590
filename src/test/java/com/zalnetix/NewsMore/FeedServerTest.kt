package com.zalnetix.NewsMore

import com.androidquery.AQuery
import com.androidquery.callback.AjaxCallback
import com.androidquery.callback.AjaxStatus
import com.androidquery.util.XmlDom

import java.net.URLEncoder

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The stand-in's rules as AQuery sees them through the setting: dialects, query matching, unknown paths. */
@RunWith(RobolectricTestRunner::class)
class FeedServerTest {
    private var xml: XmlDom? = null
    private var code = 0

    @Before
    fun start() {
        FeedStandIn.start()
    }

    @After
    fun stop() {
        FeedStandIn.stop()
    }

    private fun fetch(url: String) {
        val callback = object : AjaxCallback<XmlDom>() {
            override fun callback(url: String?, `object`: XmlDom?, status: AjaxStatus) {
                xml = `object`
                code = status.code
            }
        }
        callback.url(url).type(XmlDom::class.java)
        AQuery(RuntimeEnvironment.getApplication()).ajax(callback)
        FeedStandIn.settle()
    }

    private fun titles() = xml!!.tags("item").map { it.text("title") }

    @Test
    fun trendsFeedGroupsNewsItemsPerTrend() {
        fetch("https://trends.google.co.kr/trending/rss?geo=KR")

        assertEquals(200, code)
        val first = xml!!.tags("item")[0]
        assertEquals("20000+", first.text("ht:approx_traffic"))
        assertEquals("반도체 수출, 삼성전자, HBM", first.text("description"))
        val news = first.tags("ht:news_item")
        assertEquals(listOf("반도체 수출 석 달 연속 늘어", "HBM 증설 경쟁 본격화"), news.map { it.text("ht:news_item_title") })
        assertEquals("https://www.chosun.com/economy/sample-chip-2/", news[1].text("ht:news_item_url"))
        assertEquals("GET trends.google.co.kr /trending/rss?geo=KR -> 200", FeedStandIn.server!!.requests().single())
    }

    @Test
    fun searchAnswersItemsHoldingTheQueryInTitleOrDescription() {
        // Korean, as the app encodes it: matched in the titles and descriptions of search.txt
        fetch("https://news.google.com/rss/search?q=" + URLEncoder.encode("폭설", "UTF-8") + "&hl=ko&gl=KR&ceid=KR:ko")
        assertEquals(listOf("수도권 대설주의보, 출근길 혼잡"), titles())
        assertNull(xml!!.tags("item")[0].tag("originallink"))

        // another case than the file's ("HBM" in a title and a description); Naver marks the match and
        // gives originallink, falling back to link
        fetch("https://openapi.naver.com/v1/search/news.xml?query=hbm&display=100")
        assertEquals(listOf("<b>HBM</b> 증설 경쟁 본격화", "Samsung shows a new memory chip"), titles())
        assertEquals("https://www.chosun.com/english/sample-chip-3/", xml!!.tags("item")[1].text("originallink"))

        fetch("https://openapi.naver.com/v1/search/news.xml?query=" + URLEncoder.encode("반도체", "UTF-8") + "&display=1")
        assertEquals(1, titles().size)
        assertEquals("2", xml!!.tag("total").text())
    }

    @Test
    fun unknownFeedIs404() {
        fetch("https://www.chosun.com/rss/nothing.xml")

        assertEquals(404, code)
        assertNull(xml)
    }
}
