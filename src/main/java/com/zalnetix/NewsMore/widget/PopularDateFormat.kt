/*
 * Converts an RSS pubDate in the English day-month form to "yyyy-MM-dd HH:mm:ss" in the device's
 * time zone; text that fails to parse comes back unchanged.
 */
package com.zalnetix.NewsMore.widget

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

inline fun popularDateFormat(rssUpdatedDate: String): String {
    val dateFormat = "EEE, dd MMM yyyy HH:mm:ss Z"
    val sd = SimpleDateFormat(dateFormat, Locale.ENGLISH)

    return try {
        val parsedDate: Date? = sd.parse(rssUpdatedDate)
        with(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())) {
            parsedDate?.let { format(it) }
        }!!
    } catch (e: Exception) {
        rssUpdatedDate
    }
}
