package com.zalnetix.NewsMore.ui.search

/**
 * This must run on the main thread, because it sets isKeyword through value.
 */
class KeywordExistsRunnable(private val m: SearchViewModel, private val exists: Boolean) : Runnable {
    override fun run() {
        m.isKeyword.value = exists
    }
}
