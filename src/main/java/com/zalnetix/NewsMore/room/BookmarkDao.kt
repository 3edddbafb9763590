package com.zalnetix.NewsMore.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * Saved news. BookmarkDao_Impl runs each method as one blocking statement.
 */
@Dao
interface BookmarkDao {
    @Insert
    fun insert(bookmark: Bookmark)

    @Query("SELECT COUNT(*) FROM Bookmark WHERE media = :media AND title = :title LIMIT 1")
    fun exists(media: String?, title: String?): Boolean

    @Query("DELETE FROM Bookmark WHERE rowId = :rowId")
    fun delete(rowId: Int)

    /**
     * Every bookmark, the last saved first.
     */
    @Query("SELECT * FROM Bookmark ORDER BY rowId DESC")
    fun getAll(): List<Bookmark>
}
