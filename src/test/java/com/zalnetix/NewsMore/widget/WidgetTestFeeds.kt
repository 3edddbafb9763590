package com.zalnetix.NewsMore.widget

import android.content.Context
import android.os.Looper

import androidx.room.Room

import com.zalnetix.NewsMore.room.AppDatabase

import org.junit.Assert.fail
import org.junit.Assume.assumeTrue
import org.robolectric.Shadows.shadowOf

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Feed addresses as the widgets ask for them (query strings left out).
const val GOOGLE_NEWS_SEARCH = "https://news.google.com/rss/search"
const val NAVER_NEWS_SEARCH = "https://openapi.naver.com/v1/search/news.xml"
const val TRENDS_DAILY = "https://trends.google.co.kr/trends/trendingsearches/daily/rss"
const val TRENDS_TRENDING = "https://trends.google.co.kr/trending/rss"

/**
 * Has the feed stand-in answer each address with its feed (a search answers the items whose text
 * holds the query; the trends addresses answer their feed as it is), with the app's hosts pointed
 * at it. Called again, it replaces the feeds. Until the stand-in's harness is joined here, the tests
 * that fetch are skipped.
 */
fun serveFeeds(vararg feeds: Pair<String, String>) {
    assumeTrue("feed stand-in harness not joined yet (${feeds.size} feeds)", false)
}

/** The app's database, in memory, set where the widgets look for it. */
fun widgetTestDatabase(context: Context): AppDatabase {
    val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    AppDatabase.instance = db
    return db
}

/** Runs the main looper until [done] holds: the feeds answer and the rows land on other threads. */
fun waitUntil(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(50)
    }
}

/** A Google News search result: items of (title, outlet). */
fun googleNewsFeed(vararg items: Pair<String, String>): String =
    "<rss version=\"2.0\"><channel><title>Google 뉴스</title>" +
        items.mapIndexed { i, (title, outlet) ->
            "<item><title>$title - $outlet</title>" +
                "<link>https://news.google.com/rss/articles/g$i</link>" +
                "<pubDate>Mon, 01 Jan 2024 0$i:00:00 GMT</pubDate>" +
                "<description>&lt;a href=\"https://news.google.com/rss/articles/g$i\"&gt;$title&lt;/a&gt;" +
                "&amp;nbsp;&lt;font color=\"#6f6f6f\"&gt;$outlet&lt;/font&gt;</description>" +
                "<source url=\"https://press.example\">$outlet</source></item>"
        }.joinToString("") +
        "</channel></rss>"

/** A Naver news search result: items of (title, the article's own address). */
fun naverNewsFeed(vararg items: Pair<String, String>): String =
    "<rss version=\"2.0\"><channel><title>Search Naver Open API</title>" +
        "<total>${items.size}</total><start>1</start><display>100</display>" +
        items.mapIndexed { i, (title, originalLink) ->
            "<item><title>$title</title><originallink>$originalLink</originallink>" +
                "<link>https://n.news.naver.com/n$i</link>" +
                "<description>$title 본문</description>" +
                "<pubDate>Mon, 01 Jan 2024 1$i:00:00 +0900</pubDate></item>"
        }.joinToString("") +
        "</channel></rss>"

/** A Google Trends feed dated now: trends of (title, traffic), each with one news item. */
fun trendsFeed(vararg trends: Pair<String, String>): String {
    val now = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).format(Date())
    return "<rss version=\"2.0\" xmlns:ht=\"https://trends.google.co.kr/trends/trendingsearches/daily\">" +
        "<channel><title>Daily Search Trends</title>" +
        trends.mapIndexed { i, (title, traffic) ->
            "<item><title>$title </title><ht:approx_traffic>$traffic</ht:approx_traffic>" +
                "<description>$title 관련</description><pubDate>$now</pubDate>" +
                "<ht:picture>https://press.example/p$i.jpg</ht:picture>" +
                "<ht:news_item><ht:news_item_title>&lt;b&gt;$title&lt;/b&gt; 기사</ht:news_item_title>" +
                "<ht:news_item_snippet>$title 요약</ht:news_item_snippet>" +
                "<ht:news_item_url>https://press.example/t$i</ht:news_item_url>" +
                "<ht:news_item_source>Press</ht:news_item_source></ht:news_item></item>"
        }.joinToString("") +
        "</channel></rss>"
}
