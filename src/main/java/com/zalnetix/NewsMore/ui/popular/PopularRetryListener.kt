package com.zalnetix.NewsMore.ui.popular

import android.view.View

/**
 * The retry button of the trends tab: every id loads the trends again.
 */
class PopularRetryListener(private val _fragment: PopularFragment, private val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        _fragment.loadPopular()
    }
}
