package com.zalnetix.NewsMore.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * News fetched for the keyword widgets, keyed by appWidgetId. WidgetKeywordNewsDao_Impl runs each
 * method as one blocking statement.
 */
@Dao
interface WidgetKeywordNewsDao {
    @Insert
    fun insert(news: WidgetKeywordNews)

    @Query("SELECT COUNT(*) FROM WidgetKeywordNews WHERE media = :media AND title = :title LIMIT 1")
    fun exists(media: String, title: String): Boolean

    /**
     * Deletes every row of the widget.
     */
    @Query("DELETE FROM WidgetKeywordNews WHERE appWidgetId = :appWidgetId")
    fun deleteJunkNewsDatas(appWidgetId: Int)

    @Query("SELECT COUNT(*) FROM WidgetKeywordNews WHERE appWidgetId = :appWidgetId")
    fun getNewsLinkCounts(appWidgetId: Int): Int

    /**
     * Deletes up to [count] of the widget's rows beyond its newest 1000.
     */
    @Query("DELETE FROM WidgetKeywordNews WHERE rowId IN (SELECT rowId FROM WidgetKeywordNews WHERE appWidgetId = :appWidgetId ORDER BY pubDate DESC LIMIT 1000, :count)")
    fun deleteExcessOldNewsDatas(appWidgetId: Int, count: Int)

    /**
     * The widget's newest 50 rows.
     */
    @Query("SELECT * FROM WidgetKeywordNews WHERE appWidgetId = :appWidgetId ORDER BY pubDate DESC LIMIT 50")
    fun getNewsQuery(appWidgetId: Int): List<WidgetKeywordNews>
}
