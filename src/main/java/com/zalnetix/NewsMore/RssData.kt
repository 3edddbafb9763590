package com.zalnetix.NewsMore

/**
 * One row of a news list: type 0 is a news item with its rss, type 1 an ad slot without one.
 */
class RssData {
    var type: Int = 0
    var rss: Rss? = null
}
