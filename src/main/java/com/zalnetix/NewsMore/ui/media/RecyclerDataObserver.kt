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
 * classId picks the fragment and adapter pair: 0 means MediaNewsFragment with RssRecyclerAdapter,
 * and any other value means PopularFragment with PopularRecyclerAdapter. A mismatched pair throws
 * ClassCastException.
 */
class RecyclerDataObserver(private val _adapter: RecyclerView.Adapter<*>, private val _fragment: Fragment, private val classId: Int) : Observer<Any> {
    override fun onChanged(value: Any) {
        when(classId) {
            0 -> {
                _adapter as RssRecyclerAdapter
                _fragment as MediaNewsFragment
                _adapter.setItems(value as MutableList<RssData>)
                // The shimmer stops for every result, including an empty one, before the
                // empty-state check.
                _fragment.setShimmer(false)
                if (value.size == 0) {
                    _fragment.setShimmer(false)
                    _fragment._binding!!.errorTextView.text = _fragment.getString(R.string.no_news_found)
                    _fragment._binding!!.errorBtn.text = _fragment.getString(R.string.error_refresh)
                    // Id 2 makes the refresh button call loadRss again.
                    _fragment._binding!!.errorBtn.setOnClickListener(NetworkButtonListener(_fragment, 2))
                    _fragment._binding!!.errorMsgLayout.visibility = View.VISIBLE
                }
            }
            else -> {
                _adapter as PopularRecyclerAdapter
                _fragment as PopularFragment
                val recyclerViewItems = _adapter.recyclerViewItems as ArrayList<Any?>
                // The list is replaced in place, so the whole data set is reported as changed.
                recyclerViewItems.clear()
                recyclerViewItems.addAll(value as List<Any?>)
                _adapter.notifyDataSetChanged()
                _fragment.setShimmer(false)

                // 불러온 Rss가 0개인경우
                if (value.size == 0) {
                    _fragment.setShimmer(false)
                    _fragment._binding!!.errorTextView.text = _fragment.getString(R.string.no_news_found)
                    _fragment._binding!!.errorBtn.text = _fragment.getString(R.string.error_refresh)
                    _fragment._binding!!.errorBtn.setOnClickListener(PopularRetryListener(_fragment, 4))
                    _fragment._binding!!.errorMsgLayout.visibility = View.VISIBLE
                }
            }
        }
    }
}
