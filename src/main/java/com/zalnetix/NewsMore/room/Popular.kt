package com.zalnetix.NewsMore.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * title and pubDate are non-null, so their columns reject nulls.
 */
@Entity(tableName = "popular_table")
data class Popular(
    val title: String,
    val approxTraffic: String?,
    val description: String?,
    val picture: String?,
    val pubDate: String,
    val news: List<*>?,
) {
    @PrimaryKey(autoGenerate = true) var rowId = 0
}
