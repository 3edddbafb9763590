/*
 * Room row for a saved article. Every text field may be null, and rowId starts at 0 so Room
 * generates the key on insert.
 */
package com.zalnetix.NewsMore.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bookmark_table")
data class Bookmark(
    @JvmField val media: String?,
    @JvmField val title: String?,
    @JvmField val description: String?,
    @JvmField val pubDate: String?,
    @JvmField val image: String?,
    @JvmField val link: String?,
) {
    @JvmField @PrimaryKey(autoGenerate = true) var rowId = 0
}
