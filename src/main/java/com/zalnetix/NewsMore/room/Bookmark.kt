package com.zalnetix.NewsMore.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bookmark_table")
data class Bookmark(
    val media: String?,
    val title: String?,
    val description: String?,
    val pubDate: String?,
    val image: String?,
    val link: String?,
) {
    /**
     * Room assigns this on insert. Outside the constructor, equals and copy ignore it.
     */
    @PrimaryKey(autoGenerate = true) var rowId = 0
}
