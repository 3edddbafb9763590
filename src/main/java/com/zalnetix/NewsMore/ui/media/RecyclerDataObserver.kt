/*
 * Pushes each LiveData emission of feed items into a RecyclerView adapter and updates the owning
 * fragment's loading and error views. Every emission stops the shimmer, which also hides the error
 * panel. An empty list then shows a "no news" message with a refresh button.
 */
package com.zalnetix.NewsMore.ui.media

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.zalnetix.NewsMore.R
import com.zalnetix.NewsMore.RssData
import com.zalnetix.NewsMore.RssRecyclerAdapter
import com.zalnetix.NewsMore.ui.popular.PopularFragment
import com.zalnetix.NewsMore.ui.popular.PopularRetryListener
import com.zalnetix.NewsMore.ui.popular.PopularRecyclerAdapter

/**
 * screen picks the fragment and adapter pair: 0 means MediaNewsFragment with RssRecyclerAdapter,
 * and any other value means PopularFragment with PopularRecyclerAdapter. A mismatched pair throws
 * ClassCastException.
 */
class RecyclerDataObserver(private val adapter: RecyclerView.Adapter<*>, private val fragment: Fragment, private val screen: Int) : Observer<Any> {
    override fun onChanged(value: Any) {
        when(screen) {
            0 -> {
                adapter as RssRecyclerAdapter
                fragment as MediaNewsFragment
                // The unchecked cast requires the emitted value to be a list of RssData; the casts
                // above smart-cast adapter and fragment to their concrete types for the rest of
                // this branch.
                adapter.setItems(value as MutableList<RssData>)
                // Called before the size check so that a non-empty result clears any earlier error
                // panel.
                fragment.setShimmer(false)
                if (value.size == 0) {
                    fragment.setShimmer(false)
                    fragment._binding!!.errorTextView.text = fragment.getString(R.string.no_news_found)
                    fragment._binding!!.errorBtn.text = fragment.getString(R.string.error_refresh)
                    // Action 2 makes the refresh button call loadRss again.
                    fragment._binding!!.errorBtn.setOnClickListener(NetworkButtonListener(fragment, 2))
                    fragment._binding!!.errorMsgLayout.visibility = View.VISIBLE
                }
            }
            else -> {
                adapter as PopularRecyclerAdapter
                fragment as PopularFragment
                // The adapter's list is cleared and refilled in place, so it must be an ArrayList;
                // notifyDataSetChanged then redraws every row.
                val recyclerViewItems = adapter.recyclerViewItems as ArrayList<Any?>
                recyclerViewItems.clear()
                recyclerViewItems.addAll(value as List<Any?>)
                adapter.notifyDataSetChanged()
                fragment.setShimmer(false)

                // 불러온 Rss가 0개인경우
                if (value.size == 0) {
                    // An empty Popular result gets the same message and button text, but its
                    // button goes through PopularRetryListener.
                    fragment.setShimmer(false)
                    fragment._binding!!.errorTextView.text = fragment.getString(R.string.no_news_found)
                    fragment._binding!!.errorBtn.text = fragment.getString(R.string.error_refresh)
                    fragment._binding!!.errorBtn.setOnClickListener(PopularRetryListener(fragment, 4))
                    fragment._binding!!.errorMsgLayout.visibility = View.VISIBLE
                }
            }
        }
    }
}
