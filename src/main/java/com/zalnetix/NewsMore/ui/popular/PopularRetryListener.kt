package com.zalnetix.NewsMore.ui.popular

import android.view.View

/**
 * The retry button of the trends tab: every action loads the trends again.
 */
class PopularRetryListener(private val fragment: PopularFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.loadPopular()
    }
}
