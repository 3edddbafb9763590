/*
 * A click listener whose onClick ignores every click. The keyword adapter sets it on the delete
 * buttons it hides.
 */
package com.zalnetix.NewsMore.ui.search

import android.view.View

class NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // No-op click handler
    }
}
