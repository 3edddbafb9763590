/*
 * Room row for a popular item. title and pubDate are required, and Room can store the news list
 * only through a registered type converter.
 */
package com.zalnetix.NewsMore.room

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.zalnetix.NewsMore.ui.popular.PopularNews

@Entity(tableName = "popular_table")
data class Popular(
    @JvmField val title: String,
    @JvmField val approxTraffic: String?,
    @JvmField val description: String?,
    @JvmField val picture: String?,
    @JvmField val pubDate: String,
    @JvmField val news: List<PopularNews>?,
) {
    @JvmField @PrimaryKey(autoGenerate = true) var rowId = 0
}
