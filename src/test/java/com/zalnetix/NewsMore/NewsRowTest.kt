/*
 * Builds results lists through BookmarkTest's helpers and checks what a row starts. Tapping the
 * row body starts NewsDetailActivity with the link as the "link" extra, and the share menu action
 * starts a chooser that wraps a send intent carrying the link and the title. A third test rebinds
 * row 0's holder to a row without a picture while the first row's file may still be decoding, and
 * expects the image to stay hidden.
 */
package com.zalnetix.NewsMore

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View


import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A news row of a results list opens the article view, and its menu shares the link.
 */
@RunWith(RobolectricTestRunner::class)
class NewsRowTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun rowOpensArticleViewWithItsLink() {
        val list = BookmarkTest.resultsList(BookmarkTest.news("첫 기사", "https://news.test/1"))

        (list.findViewHolderForAdapterPosition(0) as RssRecyclerAdapter.RssViewHolder).body.performClick()

        val started = shadowOf(list.context as Activity).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, started.component!!.className)
        assertEquals("https://news.test/1", started.getStringExtra("link"))
    }

    @Test
    fun menuSharesTheLink() {
        val list = BookmarkTest.resultsList(BookmarkTest.news("첫 기사", "https://news.test/1"))

        BookmarkTest.menuAction(list, 0, R.id.share)

        val chooser = shadowOf(list.context as Activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share intent travels inside the chooser as its EXTRA_INTENT.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://news.test/1", share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("첫 기사", share.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun aRecycledRowWithoutImageDoesNotShowThePreviousRowsPicture() {
        val png = folder.newFile("row.png")
        // A real 30x22 PNG on disk gives row 0 a picture that can actually be decoded.
        png.outputStream().use { Bitmap.createBitmap(30, 22, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pictured = RssData()
        pictured.rss = Rss("사진 기사", "요약", png.toURI().toString(), "2024-05-01", "https://news.test/1", "테스트 언론")
        val list = BookmarkTest.resultsList(pictured, BookmarkTest.news("글 기사", "https://news.test/2"))
        // Position 0 holds the pictured row, so this holder is the one with a picture pending.
        val holder = list.findViewHolderForAdapterPosition(0) as RssRecyclerAdapter.RssViewHolder

        // the holder is bound to the row without an image while its picture is still loading
        list.adapter!!.onBindViewHolder(holder, 1)

        // a local file decodes well within the two seconds given to it
        repeat(200) {
            // Each round runs the posted main-thread work and then sleeps so work off the main
            // thread can advance; 200 rounds of 10 ms come to about two seconds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The late result for the pictured row must not make the image visible on the holder that
        // now shows the text-only row.
        assertEquals(View.GONE, holder.image.visibility)
    }
}
