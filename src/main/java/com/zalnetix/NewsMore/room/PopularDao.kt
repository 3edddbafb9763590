package com.zalnetix.NewsMore.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.zalnetix.NewsMore.ui.popular.PopularNews

/**
 * Stored trends, keyed by title. PopularDao_Impl runs each method as one blocking statement; news
 * goes through Converters.
 */
@Dao
interface PopularDao {
    @Insert
    fun addPopular(popular: Popular)

    @Query("SELECT COUNT(*) FROM Popular WHERE title = :title LIMIT 1")
    fun existsPopular(title: String?): Boolean

    @Query("UPDATE Popular SET approxTraffic = :approxTraffic, description = :description, picture = :picture, pubDate = :pubDate, news = :news WHERE title = :title")
    fun updatePopular(
        approxTraffic: String?,
        description: String?,
        picture: String?,
        pubDate: String,
        news: List<PopularNews>?,
        title: String?
    )

    /**
     * Deletes the trends whose pubDate sorts before [pubDate] ("yyyy-MM-dd HH:mm:ss").
     */
    @Query("DELETE FROM Popular WHERE pubDate < :pubDate")
    fun deleteOldRecords(pubDate: String)

    @Query("SELECT * FROM Popular ORDER BY pubDate DESC")
    fun getAllTrends(): List<Popular>
}
