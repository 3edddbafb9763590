package com.zalnetix.NewsMore

import android.app.Activity
import android.content.Intent

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A news row of a results list opens the article view, and its menu shares the link.
 */
@RunWith(RobolectricTestRunner::class)
class NewsRowTest {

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
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://news.test/1", share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("첫 기사", share.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
