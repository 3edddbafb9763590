/*
 * Tests build a results list of RssRecyclerAdapter rows in a plain AppCompatActivity and save rows
 * through each row's popup menu. They then build MyBookmarkActivity and check what it shows. The
 * companion helpers drive this: resultsList lays out the list, menuAction taps a row's menu item
 * and, for a bookmark, waits for the toast, and waitFor alternates main-looper idling with short
 * sleeps so the IO coroutines can finish. A save must have shown its toast before
 * MyBookmarkActivity is built, so that its load sees the saved rows. All tests share
 * AppDatabase.instance, which is reset after each one.
 */
package com.zalnetix.NewsMore

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalnetix.NewsMore.room.AppDatabase

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/**
 * Saving news from a results list through its row menu, and the bookmark screen that lists,
 * opens, shares and deletes what was saved.
 */
@RunWith(RobolectricTestRunner::class)
class BookmarkTest {

    /**
     * Runs after every test, including failed ones, so a later test never reuses this test's
     * database.
     */
    @After
    fun closeDatabase() {
        // The static instance would otherwise outlive this test's app data.
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    @Test
    fun savedNewsIsListedAndDeletedInBookmarks() {
        val results = resultsList(news("첫 기사", "https://news.test/1"), news("둘째 기사", "https://news.test/2"))

        // menuAction returns the toast text, so each save is checked by its message.
        assertEquals("내 뉴스에 저장 하였습니다.", menuAction(results, 0, R.id.bookmark))
        assertEquals("내 뉴스에 저장 하였습니다.", menuAction(results, 1, R.id.bookmark))
        // Row 0 again, already saved, gets a different message and adds no row.
        assertEquals("이미 저장 된 뉴스 입니다.", menuAction(results, 0, R.id.bookmark))

        val bookmarks = Robolectric.buildActivity(MyBookmarkActivity::class.java).setup().get()
        val adapter = bookmarks.binding.bookmarkList.adapter as MyBookmarkActivity.BookmarkRecyclerAdpter
        // The bookmark list loads asynchronously, so the count is polled; two rows, because the
        // repeated save added nothing.
        waitFor { adapter.itemCount == 2 }
        // Newest first.
        assertEquals(listOf("둘째 기사", "첫 기사"), adapter.recyclerViewItems.map { it.rss!!.title })
        // The empty message stays hidden once rows are listed.
        assertEquals(View.GONE, bookmarks.binding.msgLayout.visibility)

        // Position 0 is the newest, the second article, so the first one remains; menuAction does
        // not wait for a delete, hence the waitFor below.
        menuAction(bookmarks.binding.bookmarkList, 0, R.id.delete)
        waitFor { adapter.itemCount == 1 }
        assertEquals("첫 기사", adapter.recyclerViewItems[0].rss!!.title)
    }

    @Test
    fun bookmarkRowOpensArticleAndSharesLink() {
        val results = resultsList(news("첫 기사", "https://news.test/1"))
        menuAction(results, 0, R.id.bookmark)

        val bookmarks = Robolectric.buildActivity(MyBookmarkActivity::class.java).setup().get()
        val list = bookmarks.binding.bookmarkList
        waitFor { list.adapter!!.itemCount == 1 }
        // Without a layout the list has no view holders, and the lookup below would give null.
        layOut(list)

        (list.findViewHolderForAdapterPosition(0) as MyBookmarkActivity.BookmarkRecyclerAdpter.RssViewHolder)
            .body.performClick()
        // nextStartedActivity hands out started intents in order, so the article comes before the
        // share chooser.
        val article = shadowOf(bookmarks).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, article.component!!.className)
        assertEquals("https://news.test/1", article.getStringExtra("link"))

        menuAction(list, 0, R.id.share)
        val chooser = shadowOf(bookmarks).nextStartedActivity
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://news.test/1", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun emptyMessageShowsWhenNothingIsSaved() {
        val bookmarks = Robolectric.buildActivity(MyBookmarkActivity::class.java).setup().get()
        // Visibility is set only after the asynchronous load finds nothing, so it is polled.
        waitFor { bookmarks.binding.msgLayout.visibility == View.VISIBLE }
        assertEquals(0, bookmarks.binding.bookmarkList.adapter!!.itemCount)
    }

    @Test
    fun failedSaveSaysSo() {
        val results = resultsList(news("첫 기사", "https://news.test/1"))
        // This first save opens the database, so AppDatabase.instance is non-null and the table
        // exists to be dropped.
        menuAction(results, 0, R.id.bookmark)
        // Without its table the next save throws inside Room.
        AppDatabase.instance!!.openHelper.writableDatabase.execSQL("DROP TABLE `Bookmark`")

        assertEquals(
            "내 뉴스 저장에 실패하였습니다. 지속적으로 이 문제 발생시 개발자에게 문의주세요.",
            menuAction(results, 0, R.id.bookmark)
        )
        // in the error style, not the success one
        val toast = ShadowToast.getLatestToast().view as TextView
        // The toast's background is a ColorDrawable, whose colour tells the error style from the
        // success style.
        assertEquals(results.context.getColor(R.color.error_toast_background), (toast.background as ColorDrawable).color)
    }

    companion object {
        fun news(title: String, link: String): RssData {
            val data = RssData()
            // Only title and link vary between rows; the other fields are fixed.
            data.rss = Rss(title, "요약", "", "2024-05-01", link, "테스트 언론")
            return data
        }

        /** A results list as the news tabs show one: a RssRecyclerAdapter in a RecyclerView. */
        fun resultsList(vararg items: RssData): RecyclerView {
            // The list needs a set-up activity as its context and window before it can lay out
            // rows.
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val list = RecyclerView(host)
            list.layoutManager = LinearLayoutManager(host)
            list.adapter = RssRecyclerAdapter(host, arrayListOf(*items))
            host.setContentView(list)
            layOut(list)
            return list
        }

        fun layOut(list: RecyclerView) {
            // Posted work, such as adapter changes, runs first so the layout reflects it.
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
            )
            list.layout(0, 0, 1080, 1920)
        }

        /**
         * Taps the menu button of the row at position and picks itemId in its popup. Returns the
         * text of a toast shown by the time the work has finished, or null.
         */
        fun menuAction(list: RecyclerView, position: Int, itemId: Int): String? {
            layOut(list)
            // The count is taken before the tap so the wait below sees only a toast from this
            // action.
            val toasts = ShadowToast.shownToastCount()
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            row.findViewById<View>(R.id.menu).performClick()
            val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
            popup.menu.performIdentifierAction(itemId, 0)
            // Only a bookmark action is awaited here; other items return null at once and the
            // caller waits itself.
            if (itemId != R.id.bookmark) {
                return null
            }
            waitFor { ShadowToast.shownToastCount() > toasts }
            return (ShadowToast.getLatestToast().view as TextView).text.toString()
        }

        /** Lets the IO coroutines run and the main looper take what they post. */
        fun waitFor(condition: () -> Boolean) {
            // Up to 500 rounds with 10 ms sleeps, about five seconds, before failing; the sleep
            // gives the IO threads time, and idle runs what they posted.
            repeat(500) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) {
                    return
                }
                Thread.sleep(10)
            }
            fail("condition not met")
        }
    }
}
