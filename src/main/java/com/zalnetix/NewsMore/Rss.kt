package com.zalnetix.NewsMore

/**
 * One news item as the lists show it. Feeds build it from an RSS item; a bookmark keeps the same
 * six values in its Room row.
 */
data class Rss(
    val title: String?,
    val description: String?,
    val image: String?,
    val pubDate: String?,
    val link: String?,
    val media: String?,
) {
    /**
     * The Bookmark row this item was read from, so the bookmark list can delete it. 0 for items
     * that come from a feed.
     */
    var rowId = 0
}
