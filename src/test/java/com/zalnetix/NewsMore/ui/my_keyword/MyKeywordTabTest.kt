/*
 * Opens the my-keyword tab through AppTabs with FeedStandIn running. Keywords are added by typing
 * into the entry field and pressing add, and the grouped list is read back: each outer row is a
 * group name over a nested list of keywords. Because the list fills in later, tests use
 * AppTabs.waitFor until the expected count shows. Teardown closes the database and clears
 * SearchFragment.keyword.
 */
package com.zalnetix.NewsMore.ui.my_keyword

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalnetix.NewsMore.AppTabs
import com.zalnetix.NewsMore.FeedStandIn
import com.zalnetix.NewsMore.MainActivity
import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.ui.search.SearchFragment

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyKeywordTabTest {
    private lateinit var activity: MainActivity
    private lateinit var tab: MyKeywordFragment

    @Before
    fun setUp() {
        FeedStandIn.start()
        activity = AppTabs.start()
        tab = AppTabs.open(activity, R.id.navigation_my_keyword) as MyKeywordFragment
    }

    @After
    fun tearDown() {
        FeedStandIn.stop()
        AppTabs.closeDatabase()
        // SearchFragment.keyword outlives the activity, so it is cleared for the next test.
        SearchFragment.keyword = ""
    }

    private fun add(keyword: String) {
        tab.binding.keyword.setText(keyword)
        tab.binding.add.performClick()
    }

    /** Each group's name with its keywords, as the tab shows them. */
    private fun groups(): List<Pair<String, List<String>>> {
        val list = tab.binding.keywordList
        AppTabs.texts(list, R.id.key)
        return (0 until list.adapter!!.itemCount).map { i ->
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            row.findViewById<TextView>(R.id.key).text.toString() to
                AppTabs.texts(row.findViewById<RecyclerView>(R.id.child_list), R.id.keyword)
        }
    }

    @Test
    fun keywordsAreGroupedByTheirFirstConsonantAndCanBeDeleted() {
        add("고양이")
        add("Kotlin")
        add("강아지")
        AppTabs.waitFor { groups().flatMap { it.second }.size == 3 }
        // "강아지" and "고양이" both start with ㄱ and are sorted by text; "Kotlin" matches no consonant
        // and goes to Etc, after the ㄱ group.
        assertEquals(listOf("ㄱ" to listOf("강아지", "고양이"), "Etc" to listOf("Kotlin")), groups())

        // Index 1 in the ㄱ group is "고양이", the second keyword by text.
        val cat = tab.binding.keywordList.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<RecyclerView>(R.id.child_list).findViewHolderForAdapterPosition(1)!!.itemView
        cat.findViewById<View>(R.id.delete).performClick()
        AppTabs.waitFor { groups().flatMap { it.second }.size == 2 }
        assertEquals(listOf("ㄱ" to listOf("강아지"), "Etc" to listOf("Kotlin")), groups())
    }

    @Test
    fun anEmptyEntryAddsNothingAndSaysSo() {
        // Input that is only spaces adds no group and shows a toast.
        add("   ")
        FeedStandIn.settle()
        assertEquals(0, tab.binding.keywordList.adapter!!.itemCount)
        assertTrue(ShadowToast.shownToastCount() > 0)
    }

    @Test
    fun aHeaderFoldsItsGroupAndAKeywordOpensTheSearchTab() {
        add("강아지")
        AppTabs.waitFor { groups().isNotEmpty() }
        val row = tab.binding.keywordList.findViewHolderForAdapterPosition(0)!!.itemView
        // Tapping the header toggles its nested list between hidden and shown.
        row.findViewById<View>(R.id.header_layout).performClick()
        assertEquals(View.GONE, row.findViewById<View>(R.id.child_list).visibility)
        row.findViewById<View>(R.id.header_layout).performClick()
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.child_list).visibility)

        row.findViewById<RecyclerView>(R.id.child_list).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.body).performClick()
        FeedStandIn.settle()
        // Tapping a keyword switches to the search tab with that keyword in its entry field.
        val search = AppTabs.shown(activity) as SearchFragment
        assertEquals("강아지", search._binding!!.keyword.text.toString())
    }
}
