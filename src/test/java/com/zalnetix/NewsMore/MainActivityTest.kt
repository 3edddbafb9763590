/*
 * Builds MainActivity under Robolectric and checks that the bottom bar has a search item. It then
 * drives the back dispatcher: one press leaves the activity running, a press made 2.1 s later
 * counts as a first press again, and a second press right after it finishes the activity.
 */
package com.zalnetix.NewsMore

import android.os.Looper

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithTheSearchTabAndQuitsOnTwoBackPressesWithinTwoSeconds() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.binding.bottomNavView!!.menu.findItem(R.id.bottom_nav_search))

        // A lone press must not finish the activity, because it needs a second press within the
        // window.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)

        // the first press is forgotten after two seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
