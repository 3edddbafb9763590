/*
 * Room row caching one news item for an app widget, linked to that widget by appWidgetId. rowId 0
 * lets Room assign the key.
 */
package com.zalnetix.NewsMore.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "widget_keyword_news")
data class WidgetKeywordNews(
    @JvmField val media: String?,
    @JvmField val title: String?,
    @JvmField val description: String?,
    @JvmField val pubDate: String?,
    @JvmField val image: String?,
    @JvmField val link: String?,
    @JvmField val appWidgetId: Int?,
) {
    @JvmField @PrimaryKey(autoGenerate = true) var rowId = 0
}
