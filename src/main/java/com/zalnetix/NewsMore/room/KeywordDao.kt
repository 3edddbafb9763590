package com.zalnetix.NewsMore.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * Saved keywords. KeywordDao_Impl runs each method as one blocking statement.
 */
@Dao
interface KeywordDao {
    @Insert
    fun insertAll(vararg keywords: Keyword)

    @Query("SELECT COUNT(*) FROM Keyword WHERE text = :text LIMIT 1")
    fun existsText(text: String?): Boolean

    @Query("SELECT COUNT(*) FROM Keyword")
    fun count(): Int

    /**
     * Keywords whose first character lies between [start] and [end] or equals either, by text.
     */
    @Query("SELECT * FROM Keyword WHERE SUBSTR(text, 1, 1) BETWEEN :start AND :end OR SUBSTR(text, 1, 1) = :start OR SUBSTR(text, 1, 1) = :end ORDER BY text ASC")
    fun get(start: String?, end: String?): MutableList<Keyword>

    /**
     * Keywords of no initial-consonant group (the "Etc" group, whose name is ""): those whose first
     * character is not a Hangul syllable, or without text, by text. [name] is not read.
     */
    @Query("SELECT * FROM Keyword WHERE text IS NULL OR SUBSTR(text, 1, 1) NOT BETWEEN '가' AND '힣' ORDER BY text ASC")
    fun getKeywordByGroupName(name: String): MutableList<Keyword>

    @Query("DELETE FROM Keyword WHERE rowId = :rowId")
    fun delete(rowId: Int)

    /**
     * The first keyword with this text. Throws IllegalStateException when there is none.
     */
    @Query("SELECT * FROM Keyword WHERE text = :text LIMIT 1")
    fun findKeyword(text: String?): Keyword

    @Update
    fun update(keyword: Keyword)

    /**
     * Every keyword, in the order they were added.
     */
    @Query("SELECT * FROM Keyword ORDER BY orderBy ASC")
    fun getAll(): MutableList<Keyword>
}
