package com.zalnetix.NewsMore.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "keyword_table")
data class Keyword (
    val text: String?,
    val isSubscribe: Boolean?,
    val orderBy: Int,
) {
    /**
     * Room assigns this on insert. Kept out of equals and copy.
     */
    @PrimaryKey(autoGenerate = true) var rowId = 0
}
