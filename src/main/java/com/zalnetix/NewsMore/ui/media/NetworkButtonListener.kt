/*
 * Handles clicks on the media screen's error button: actions 0 to 3 call MediaNewsFragment.loadRss
 * again, and any other value opens the system wireless settings.
 */
package com.zalnetix.NewsMore.ui.media

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import android.view.View

class NetworkButtonListener(private val fragment: MediaNewsFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            // Actions 0 to 3 all retry the load.
            0 -> { fragment.loadRss() }
            1 -> { fragment.loadRss() }
            2 -> { fragment.loadRss() }
            3 -> { fragment.loadRss() }
            else -> {
                // 네트워크 설정화면으로 연결
                try {
                    fragment.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    // Hidden only after startActivity succeeds; if no activity handles the intent,
                    // the exception skips this line and the button stays visible.
                    fragment._binding!!.errorBtn.visibility = View.GONE
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }

    }
}
