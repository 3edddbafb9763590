package com.zalnetix.NewsMore.ui.popular

/**
 * One trend of the trends list: its keyword, approximate search traffic, related keywords, picture
 * and news items.
 */
class Rss(
    val title: String,
    val approxTraffic: String?,
    val keywords: ArrayList<String?>,
    val picture: String?,
    val news: List<PopularNews>?,
)
