package com.zalnetix.NewsMore.ui.media

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zalnetix.NewsMore.ui.media.placeholder.MediaContent

/**
 * One page per category of the picked outlet; each page is a MediaNewsFragment that loads the
 * category's feed.
 */
class TabPagerAdapter(
    fragment: MediaFragment,
    val items: ArrayList<MediaContent.MediaCategory>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment {
        val fragment = MediaNewsFragment()
        fragment.arguments = Bundle().apply {
            putString("mediaName", items[position].name)
            putString("rssUrl", items[position].rssUrl)
        }
        return fragment
    }
}
