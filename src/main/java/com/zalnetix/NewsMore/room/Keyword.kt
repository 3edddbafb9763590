package com.zalnetix.NewsMore.room

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "keyword_table")
data class Keyword (
    @JvmField val text: String?,
    @JvmField val isSubscribe: Boolean?,
    @JvmField val orderBy: Int,
) {
    /**
     * Room assigns this on insert. Kept out of equals and copy.
     */
    @JvmField @PrimaryKey(autoGenerate = true) var rowId = 0

    /**
     * Set by the search tab's keyword list. Not a column, so the table keeps its schema.
     */
    @Ignore var touchDate: Long = 0
}
