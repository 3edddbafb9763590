/*
 * Tests open MainActivity's end drawer from the bar's drawer item and then choose one of its menu
 * items. The drawer slide is animated, so settle advances the looper clock and the drawer's scroll
 * together until the slide ends. openDrawerItem checks that the drawer opens and that the selected
 * tab stays, then picks the item and checks that the drawer closes again. Each test then checks
 * the item's effect: a started activity, a stored theme with the night mode, or a store intent.
 */
package com.zalnetix.NewsMore

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.time.Duration

/**
 * The bar's drawer item opens MainActivity's end drawer, whose items open the bookmarks, the theme
 * picker and the store page.
 */
@RunWith(RobolectricTestRunner::class)
class DrawerTest {

    /**
     * setup() takes the activity through create, start and resume, so its views and navController
     * exist.
     */
    private fun mainActivity(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs the drawer's slide to its end, as the frames drawn on a device would. */
    private fun settle(activity: MainActivity) {
        // Fifty 20 ms steps give one second of looper time, and computeScroll moves the drawer's
        // slide on each step.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            activity.binding.drawerLayout.computeScroll()
        }
    }

    private fun openDrawerItem(activity: MainActivity, itemId: Int) {
        // Whichever layout is inflated has either a bottom bar or a rail, and the other is null.
        val bar = activity.binding.bottomNavView ?: activity.binding.railNavView!!
        val tab = bar.selectedItemId
        bar.findViewById<View>(R.id.nav_drawer).performClick()
        settle(activity)
        // The drawer item takes no tab's place.
        assertEquals(tab, bar.selectedItemId)
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.END))

        // This runs the navigation view's item listener as a tap would.
        activity.binding.navView.menu.performIdentifierAction(itemId, 0)
        settle(activity)
        assertFalse(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.END))
    }

    @Test
    fun barItemOpensDrawerAndItsItemTheBookmarks() {
        val activity = mainActivity()
        val destination = activity.navController.currentDestination!!.id

        openDrawerItem(activity, R.id.nav_bookmark)

        // Bookmarks open as a separate activity, so the navigation destination does not change.
        assertEquals(destination, activity.navController.currentDestination!!.id)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MyBookmarkActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun themePickerStoresLightAndTurnsNightModeOff() {
        val activity = mainActivity()
        // With nothing stored the app starts dark.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        openDrawerItem(activity, R.id.nav_theme)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // The first entry in the picker is expected to store the light theme.
        picker.listView.performItemClick(null, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()

        val stored = activity.getSharedPreferences("appStorage", Context.MODE_PRIVATE)
        assertEquals("light", stored.getString("theme", null))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun storeItemOpensTheStorePage() {
        val activity = mainActivity()

        openDrawerItem(activity, R.id.nav_store)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The click's work is posted, so the looper runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("market://details?id=com.zalnetix.NewsMore", started.dataString)
    }
}
