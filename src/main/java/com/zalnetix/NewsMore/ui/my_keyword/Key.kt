package com.zalnetix.NewsMore.ui.my_keyword

/**
 * One group row: k is the label shown, keywords its child rows.
 */
class Key(
    val k: String?,
    val keywords: List<Any?>
)
