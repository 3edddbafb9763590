package com.zalnetix.NewsMore

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View

import com.zalnetix.NewsMore.widget.KeywordWidgetConfigureActivity
import com.zalnetix.NewsMore.widget.PopularWidgetConfigureActivity

/**
 * This invisible child view is only there to receive configuration changes, such as a fold or
 * resize, and re-check the orientation lock of its activity: activityType 0 MainActivity, 1 the
 * keyword widget's configure activity, any other value the trends widget's.
 */
class OrientationLockView(private val activity: Activity, private val activityType: Int) : View(activity) {
    init {
        // Gone takes no room in any layout; configuration changes still reach the view.
        visibility = GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val compact = when (activityType) {
            0 -> (activity as MainActivity).compactScreen()
            1 -> (activity as KeywordWidgetConfigureActivity).compactScreen()
            else -> (activity as PopularWidgetConfigureActivity).compactScreen()
        }
        activity.requestedOrientation = if (compact)
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else
                ActivityInfo.SCREEN_ORIENTATION_FULL_USER
    }
}
