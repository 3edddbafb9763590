package com.zalnetix.NewsMore.ui.media

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import android.view.View

class NetworkButtonListener(private val _fragment: MediaNewsFragment, private val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            // Ids 0 to 3 all retry the load.
            0 -> { _fragment.loadRss() }
            1 -> { _fragment.loadRss() }
            2 -> { _fragment.loadRss() }
            3 -> { _fragment.loadRss() }
            else -> {
                // 네트워크 설정화면으로 연결
                try {
                    _fragment.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    // The button is hidden only if the settings screen actually started. When no
                    // activity handles the intent, it stays visible so the user can press it
                    // again.
                    _fragment._binding!!.errorBtn.visibility = View.GONE
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }

    }
}
