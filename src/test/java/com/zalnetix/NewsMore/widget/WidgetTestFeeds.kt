package com.zalnetix.NewsMore.widget

import android.content.Context
import android.os.Looper

import androidx.room.Room

import com.zalnetix.NewsMore.room.AppDatabase

import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

import java.io.File

// Input files of the feed stand-in (stubs/feeds/FeedServer.java) for the feeds the widgets ask for.
/** The items both news searches look through (Google News: /rss/search?q=, Naver: /v1/search/news.xml?query=). */
const val SEARCH = "search.txt"
/** https://trends.google.co.kr/trends/trendingsearches/daily/rss?geo=KR */
const val TRENDS_DAILY = "feeds/trends.google.co.kr/trends/trendingsearches/daily/rss.txt"
/** https://trends.google.co.kr/trending/rss?geo=KR */
const val TRENDS_TRENDING = "feeds/trends.google.co.kr/trending/rss.txt"

/**
 * Writes the stand-in's input files into [folder], the folder FeedStandIn serves: each file with its
 * items in the stand-in's "key: value" form. Called again, it replaces the files, and the next
 * request reads the new ones.
 */
fun serveFeeds(folder: File, vararg feeds: Pair<String, List<String>>) {
    for ((path, items) in feeds) {
        File(folder, path).apply { parentFile!!.mkdirs() }.writeText(items.joinToString("\n\n"))
    }
}

/**
 * A news item for the searches. Google's answer names the outlet in `source`; Naver's gives only the
 * article's address ([link]) and marks the query in the title and description.
 */
fun searchItem(title: String, source: String, link: String, pubDate: String, description: String = "$title 본문"): String =
    "title: $title\nlink: $link\ndescription: $description\npubDate: $pubDate\nsource: $source"

/** A trend dated an hour ago, with its traffic and one news item. */
fun trend(title: String, traffic: String): String =
    "title: $title\nht:approx_traffic: $traffic\ndescription: $title 관련\npubDate: -1h\n" +
        "ht:news_item_title: <b>$title</b> 기사\nht:news_item_snippet: $title 요약\n" +
        "ht:news_item_url: https://press.example/$traffic\nht:news_item_source: Press"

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
