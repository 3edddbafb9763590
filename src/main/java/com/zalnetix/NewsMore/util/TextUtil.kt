/*
 * Turns feed text into display text: stripHtml reduces HTML to its plain text, and keywordOfSpan
 * marks every found occurrence of a search keyword, of its words and of its space-free form in
 * bold with the keyword color.
 */
package com.zalnetix.NewsMore.util

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import com.zalnetix.NewsMore.R

import org.jsoup.Jsoup

fun String?.stripHtml(): String {
    val html = this
    return if (html == null) {
        ""
    } else {
        try {
            val document = Jsoup.parse(html)
            document.wholeText().trim()
        } catch (e: Exception) {
            // Text that Jsoup fails to parse is returned unchanged.
            html
        }
    }
}

fun keywordOfSpan(
    context: Context,
    document: String,
    keyword: String
): SpannableString {
    val span = SpannableString(document)
    // The terms marked are the whole keyword, each word longer than one character and the keyword
    // without spaces; for "big data" that is "big data", "big", "data" and "bigdata".
    val keywordsOfSpan: ArrayList<String> = ArrayList<String>()
    keywordsOfSpan.add(keyword.trim())
    for (word in keyword.split(" ")) {
        if (word.length > 1) {
            keywordsOfSpan.add(word)
        }
    }
    keywordsOfSpan.add(keyword.replace(" ", "").trim())
    for (key in keywordsOfSpan) {
        // an empty key would match at the same index forever
        if (key.isEmpty()) {
            continue
        }
        var index = document.lowercase().indexOf(key, 0)
        while (index != -1) {
            span.setSpan(
                ForegroundColorSpan(context.getColor(R.color.keyword_text_color)),
                index,
                index + key.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                StyleSpan(Typeface.BOLD),
                index,
                index + key.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The next search starts after this match, so overlapping matches of one term are not
            // marked.
            index = document.lowercase()
                .indexOf(key, index + key.length)
        }
    }
    return span
}
