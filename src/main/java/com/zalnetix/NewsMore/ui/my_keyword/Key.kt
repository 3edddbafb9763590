package com.zalnetix.NewsMore.ui.my_keyword

/**
 * One group row: name is the label shown, keywords its child rows.
 */
class Key(
    val name: String?,
    val keywords: List<Any?>
)
