/*
 * Opens the app's Room database by its file name, with main-thread queries allowed, and checks
 * each DAO through insert, query, update and delete round trips. The DAOs cover keywords found by
 * Hangul consonant range, bookmarks, per-widget news with its 1000-row trim, and popular trends
 * with nested news lists. The last test writes a version-1 file by hand before opening, so the
 * same open() has to upgrade it. The @After hook closes whichever database the test opened, which
 * open() records in db.
 */
package com.zalnetix.NewsMore.room

import android.database.sqlite.SQLiteDatabase

import androidx.room.Room

import com.zalnetix.NewsMore.ui.popular.PopularNews

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set by open() so close() can release the database even when an assertion fails midway.
     */
    private var db: AppDatabase? = null

    /** Built as the app's callers build it. */
    private fun open(): AppDatabase =
        Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app-database")
            .allowMainThreadQueries()
            .build()
            .also { db = it }

    @After
    fun close() {
        db?.close()
    }

    /**
     * Compares news by their fields as lists, so the check does not depend on how PopularNews
     * defines equality; a null list maps to null.
     */
    private fun fields(news: List<PopularNews>?) = news?.map {
        listOf(it.newsItemTitle, it.newsItemSnippet, it.newsItemSource, it.newsItemPicture, it.newsItemUrl)
    }

    @Test
    fun keywordsAreGroupedByFirstConsonantAndTheRestGoToEtc() {
        val dao = open().keywordDao()
        for (text in listOf("나무", "가방", "apple", "강", "123")) {
            // Each order value is the current count plus one, so the five keywords get 1 to 5 in
            // insertion order.
            dao.insertAll(Keyword(text, true, dao.count() + 1))
        }

        assertTrue(dao.existsText("가방"))
        assertFalse(dao.existsText("다리"))
        assertEquals(5, dao.count())
        // The ㄱ range: only its keywords, by text.
        assertEquals(listOf("가방", "강"), dao.get("가", "깋").map { it.text })
        // "나무" starts with ㄴ and falls only in the 나 to 닣 range. As the ㄱ check above shows,
        // results are sorted by text: "가방" comes before "강" even though "강" was added later.
        assertEquals(listOf("나무"), dao.get("나", "닣").map { it.text })
        // Etc: exactly those outside every consonant range.
        assertEquals(listOf("123", "apple"), dao.getKeywordByGroupName("").map { it.text })
    }

    @Test
    fun keywordIsFoundUpdatedByRowIdAndDeleted() {
        val dao = open().keywordDao()
        dao.insertAll(Keyword("가방", true, 1), Keyword("나무", null, 2))

        val found = dao.findKeyword("나무")
        assertNull(found.isSubscribe)
        assertEquals(2, found.orderBy)
        // Update matches the row by rowId, so copying found's rowId onto a new Keyword rewrites
        // the text, the flag and the order of that same row.
        dao.update(Keyword("나비", false, 5).also { it.rowId = found.rowId })
        assertFalse(dao.existsText("나무"))
        assertEquals(Keyword("나비", false, 5), dao.findKeyword("나비"))
        assertEquals(Keyword("가방", true, 1), dao.findKeyword("가방"))

        // found.rowId still names the renamed row, so this removes "나비" and leaves one keyword.
        dao.delete(found.rowId)
        assertEquals(1, dao.count())
        // The search tab catches this and shows its failure toast.
        assertTrue(runCatching { dao.findKeyword("나비") }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun bookmarksAreListedLastSavedFirstAndDeletedByRowId() {
        val dao = open().bookmarkDao()
        dao.insert(Bookmark("A일보", "첫 기사", "d", "2024-01-02", null, "https://a.example/1"))
        // B is saved second but has the earlier date, and getAll lists it first, so the order
        // follows saving and not the date.
        dao.insert(Bookmark("B뉴스", "둘째 기사", null, "2024-01-01", "img", "https://b.example/2"))

        assertTrue(dao.exists("A일보", "첫 기사"))
        assertFalse(dao.exists("B뉴스", "첫 기사"))
        val all = dao.getAll()
        assertEquals(listOf("둘째 기사", "첫 기사"), all.map { it.title })
        // The stored row compares equal to a freshly built Bookmark, so every field comes back as
        // inserted, including the null fifth value.
        assertEquals(Bookmark("A일보", "첫 기사", "d", "2024-01-02", null, "https://a.example/1"), all[1])

        dao.delete(all[0].rowId)
        assertEquals(listOf("첫 기사"), dao.getAll().map { it.title })
    }

    @Test
    fun widgetNewsAreKeptPerWidget() {
        val dao = open().widgetKeywordNewsDao()
        dao.insert(WidgetKeywordNews("A", "old", null, "2024-01-01", null, "l1", 7))
        dao.insert(WidgetKeywordNews("A", "new", null, "2024-01-02", null, "l2", 7))
        dao.insert(WidgetKeywordNews("B", "other", null, "2024-01-03", null, "l3", 8))

        assertTrue(dao.exists("A", "new"))
        assertFalse(dao.exists("B", "new"))
        // Widget 7 has two rows; widget 8's single row is counted separately.
        assertEquals(2, dao.getNewsLinkCounts(7))
        assertEquals(listOf("new", "old"), dao.getNewsQuery(7).map { it.title })

        // Only widget 7's rows go; widget 8's row survives, as the next line checks.
        dao.deleteJunkNewsDatas(7)
        assertEquals(0, dao.getNewsLinkCounts(7))
        assertEquals(listOf("other"), dao.getNewsQuery(8).map { it.title })
    }

    @Test
    fun widgetTrimKeepsTheNewest1000RowsOfThatWidgetOnly() {
        val db = open()
        val dao = db.widgetKeywordNewsDao()
        db.runInTransaction {
            for (i in 1..1005) {
                // The dates differ only in a zero-padded counter, from "2024-01-01 00:0001" to
                // "00:1005", so text order matches age and n1 is the oldest.
                dao.insert(WidgetKeywordNews("A", "n$i", null, "2024-01-01 00:%04d".format(i), null, null, 1))
            }
            for (i in 1..3) {
                dao.insert(WidgetKeywordNews("B", "m$i", null, "2023-01-01 00:%04d".format(i), null, null, 2))
            }
        }

        // As the widget refresh calls it.
        val count = dao.getNewsLinkCounts(1)
        // With a count of 1005 the excess is five, so n1 to n5, the oldest rows of widget 1, are
        // removed and n6 to n1005 remain.
        dao.deleteExcessOldNewsDatas(1, count)

        assertEquals(1000, dao.getNewsLinkCounts(1))
        assertFalse((1..5).any { dao.exists("A", "n$it") })
        assertTrue(dao.exists("A", "n6"))
        assertTrue(dao.exists("A", "n1005"))
        // Widget 2's three rows are untouched by widget 1's trim.
        assertEquals(3, dao.getNewsLinkCounts(2))
    }

    @Test
    fun popularNewsComeBackAsTheListThatWentIn() {
        val dao = open().popularDao()
        val news = listOf(
            PopularNews("제목", "요약", "출처", "", "https://n.example/1"),
            PopularNews("title 2", null, "src", "", "https://n.example/2")
        )
        dao.addPopular(Popular("트렌드", "1000+", "가, 나", "pic", "2024-05-02 10:00:00", news))
        dao.addPopular(Popular("older", null, null, null, "2024-05-01 10:00:00", null))

        val trends = dao.getAllTrends()
        // "트렌드", dated 05-02, comes before "older", dated 05-01.
        assertEquals(listOf("트렌드", "older"), trends.map { it.title })
        assertEquals(fields(news), fields(trends[0].news))
        // A trend stored with null news reads back as null, not as an empty list.
        assertNull(trends[1].news)
        assertTrue(dao.existsPopular("트렌드"))
        assertFalse(dao.existsPopular("none"))

        val newer = listOf(PopularNews("갱신", "s", "o", "", "https://n.example/3"))
        // Finds the trend by its title, the last argument, and replaces every other field,
        // including the nested news list.
        dao.updatePopular("2000+", "다", null, "2024-05-03 10:00:00", newer, "트렌드")
        val updated = dao.getAllTrends()[0]
        assertEquals(listOf("트렌드", "2000+", "다", null, "2024-05-03 10:00:00"),
            listOf(updated.title, updated.approxTraffic, updated.description, updated.picture, updated.pubDate))
        assertEquals(fields(newer), fields(updated.news))

        // "older" (05-01) sorts before the cutoff and is removed; "트렌드", now dated 05-03, stays.
        dao.deleteOldRecords("2024-05-02 00:00:00")
        assertEquals(listOf("트렌드"), dao.getAllTrends().map { it.title })
    }

    @Test
    fun version1DatabaseIsMigratedToVersion2AndKeepsItsRows() {
        // A version-1 database without the Popular table.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("app-database").also { it.parentFile!!.mkdirs() }, null).use {
            // A hand-written Keyword table with an autoincrement rowId, holding one row.
            it.execSQL("CREATE TABLE `Keyword` (`text` TEXT, `isSubscribe` INTEGER, `orderBy` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            it.execSQL("INSERT INTO `Keyword` (`text`, `isSubscribe`, `orderBy`) VALUES ('가방', 1, 1)")
            // The master table row and user version 1 make the file look like one Room left at
            // version 1, so open() goes through Room's upgrade path instead of creating a new
            // database.
            it.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            it.execSQL("INSERT INTO room_master_table (id,identity_hash) VALUES(42, 'version-1')")
            it.version = 1
        }

        val db = open()
        // The version-1 keyword row survives the upgrade.
        assertEquals(listOf("가방"), db.keywordDao().get("가", "깋").map { it.text })
        // The Popular table, absent in version 1, now accepts rows.
        db.popularDao().addPopular(Popular("t", null, null, null, "2024-05-01 10:00:00", null))
        assertTrue(db.popularDao().existsPopular("t"))
    }
}
