package com.zalnetix.NewsMore.ui.search

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.Fragment

import com.zalnetix.NewsMore.NetworkManager
import com.zalnetix.NewsMore.ui.media.MediaNewsFragment
import com.zalnetix.NewsMore.ui.popular.PopularFragment

/**
 * Registered while a screen shows the offline message; once a network is available it reloads the
 * screen and unregisters itself. screen 1 is the trends tab, 2 the search tab and any other value
 * a media news page.
 */
class ErrorNetworkCallback(
    private val fragment: Fragment,
    private val screen: Int,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        val callback = this
        // onAvailable runs on a ConnectivityManager thread, not the main thread, so the reload is
        // posted to the UI thread.
        Handler(Looper.getMainLooper()).post {
            when (screen) {
                1 -> {
                    val fragment = fragment as PopularFragment
                    if (fragment.context != null) {
                        fragment.loadPopular()
                        NetworkManager.unregisterNetworkCallback(fragment.requireContext(), callback)
                    }
                }
                2 -> {
                    val fragment = fragment as SearchFragment
                    if (fragment.context != null) {
                        // The pending refreshKeyword becomes the shared keyword before searching. It
                        // is then reset to "" so a later refresh does not reuse it.
                        SearchFragment.keyword = fragment.refreshKeyword
                        fragment.searchNews()
                        fragment.refreshKeyword = ""
                        NetworkManager.unregisterNetworkCallback(fragment.requireContext(), callback)
                    }
                }
                else -> {
                    val fragment = fragment as MediaNewsFragment
                    // Nothing happens while the fragment has no context, so loading and the callback
                    // change occur only while it is attached.
                    if (fragment.context != null) {
                        fragment.loadRss()
                        NetworkManager.unregisterNetworkCallback(fragment.requireContext(), callback)
                    }
                }
            }
        }
    }
}
