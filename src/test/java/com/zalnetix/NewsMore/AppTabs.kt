package com.zalnetix.NewsMore

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.zalnetix.NewsMore.room.AppDatabase

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The app as the tests drive it: MainActivity started, a tab chosen in the bottom bar, the network
 * on or off, and the texts a list shows.
 */
object AppTabs {
    fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        FeedStandIn.settle()
        return activity
    }

    /** Selects a tab as a tap on the bottom bar does and returns its fragment. */
    fun open(activity: MainActivity, itemId: Int): Fragment {
        activity.binding.bottomNavView!!.selectedItemId = itemId
        FeedStandIn.settle()
        return shown(activity)
    }

    fun shown(activity: MainActivity): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.bottom_nav_host_fragment_activity_main)!!
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    fun setOnline(online: Boolean) {
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Runs the main looper until [done] holds: feeds arrive from AQuery's threads and the database
     * work runs on coroutines, in real time. Fails after ten seconds.
     */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            FeedStandIn.settle(minSteps = 1, maxSteps = 5)
        }
    }

    /** The texts of the shown views with [id] among the list's laid-out rows, in order. */
    fun texts(list: RecyclerView, id: Int): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        shadowOf(Looper.getMainLooper()).idle()
        val found = ArrayList<String>()
        fun collect(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view.id == id && view is TextView) found.add(view.text.toString())
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        for (i in 0 until list.childCount) collect(list.getChildAt(i))
        return found
    }

    /** Closes the database the app opened, so the next test starts from an empty one. */
    fun closeDatabase() {
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }
}
