package com.zalnetix.NewsMore.ui.media

import android.content.Intent
import android.view.View
import com.zalnetix.NewsMore.NewsDetailActivity
import com.zalnetix.NewsMore.ui.media.placeholder.MediaContent
import com.zalnetix.NewsMore.ui.popular.PopularRecyclerAdapter

/**
 * action 0 toggles a header's children, 1 opens the child's homepage, and anything
 * else selects the child and shows its categories.
 */
class MediaRecyclerClickListener(
    private val adapter: PopularRecyclerAdapter,
    private val position: Int,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when(action) {
            0 -> {
                // Flips every type 1 row whose headerId equals the clicked header's id. Rows from
                // other groups are left as they are.
                adapter.recyclerViewItems.forEach { item ->
                    val media = item as MediaContent.Media
                    if(media.type == 1 &&
                        media.child!!.headerId == (adapter.recyclerViewItems[position] as MediaContent.Media).header!!.id) {
                        media.child!!.active = !media.child!!.active
                    }
                }
                adapter.notifyDataSetChanged()
            }
            1 -> {
                // The homepage is passed under the "link" extra.
                val intent = Intent(
                    (adapter.activity as MediaFragment).requireContext(),
                    NewsDetailActivity::class.java
                )
                (adapter.activity as MediaFragment).requireContext().startActivity(
                    intent.putExtra(
                        "link",
                        (adapter.recyclerViewItems[position] as MediaContent.Media).child!!.homepage
                    )
                )
            }
            else -> {
                // The clicked position is stored in adWidth before the rebind.
                adapter.adWidth = position
                (adapter.activity as MediaFragment).viewModel!!.mediaChild.value = (adapter.recyclerViewItems[position] as MediaContent.Media).child!!
                adapter.notifyDataSetChanged()
            }
        }
    }
}
