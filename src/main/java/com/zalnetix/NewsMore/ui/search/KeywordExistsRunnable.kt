/*
 * Sets a SearchViewModel's isKeyword to a fixed answer when run on the main looper.
 */
package com.zalnetix.NewsMore.ui.search

class KeywordExistsRunnable(private val viewModel: SearchViewModel, private val exists: Boolean) : Runnable {
    override fun run() {
        viewModel.isKeyword.value = exists
    }
}
