/*
 * Handles a click on one row of a keyword or trends list. The listener looks up the row's item in
 * its adapter at the position fixed when it was made, then starts a search or opens an article.
 * action decides both which adapter type is expected and what the item is cast to, so a listener
 * built with a mismatched pair fails with ClassCastException only on click.
 */
package com.zalnetix.NewsMore.ui.search

import android.content.Intent
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.zalnetix.NewsMore.MainActivity
import com.zalnetix.NewsMore.NewsDetailActivity
import com.zalnetix.NewsMore.ui.popular.PopularData
import com.zalnetix.NewsMore.ui.popular.PopularNews
import com.zalnetix.NewsMore.ui.popular.PopularRecyclerAdapter

class KeywordRecyclerClickListener (private val adapter: RecyclerView.Adapter<*>, private val position: Int, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // 0 searches from a SearchFragment, 1 opens an article and 2 needs a
        // PopularRecyclerAdapter. Any other value sends a String search to MainActivity.
        when (action) {
            0 -> {
                // searchNews reads the keyword from this shared companion field, so it must be set
                // first.
                SearchFragment.keyword = (adapter as KeywordRecyclerAdapter).recyclerViewItems[position] as String
                (adapter.fragment as SearchFragment).searchNews()
            }
            1 -> {
                // For action 1 the adapter's fragment field is cast to FragmentActivity, so it
                // must hold an activity here.
                val activity = (adapter as KeywordRecyclerAdapter).fragment as FragmentActivity
                val intent =
                    Intent(
                        activity,
                        NewsDetailActivity::class.java
                    )
                // NewsDetailActivity reads the article URL from the "link" extra.
                intent.putExtra("link", (adapter.recyclerViewItems[position] as PopularNews).newsItemUrl)
                activity.startActivity(intent)
            }
            2 ->
                ((adapter as PopularRecyclerAdapter).activity as MainActivity).sendSearch(((adapter.recyclerViewItems as ArrayList<*>)[position] as PopularData).popular!!.title)
            else ->
                ((adapter as KeywordRecyclerAdapter).fragment as MainActivity).sendSearch((adapter.recyclerViewItems as ArrayList<*>)[position] as String)
        }
    }
}
