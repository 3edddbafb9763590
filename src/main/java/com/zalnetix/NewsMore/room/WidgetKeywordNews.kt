package com.zalnetix.NewsMore.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "widget_keyword_news")
data class WidgetKeywordNews(
    val media: String?,
    val title: String?,
    val description: String?,
    val pubDate: String?,
    val image: String?,
    val link: String?,
    val appWidgetId: Int?,
) {
    /**
     * Room assigns this on insert. equals and copy ignore it.
     */
    @PrimaryKey(autoGenerate = true) var rowId = 0
}
