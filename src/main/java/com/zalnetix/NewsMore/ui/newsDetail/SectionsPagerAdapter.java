/*
 * Feeds a pager one PlaceholderFragment per Rss item, passing each item and its position to the
 * fragment through an arguments Bundle.
 */
package com.zalnetix.NewsMore.ui.newsDetail;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalnetix.NewsMore.Rss;

import java.util.ArrayList;
import java.util.List;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public List<Rss> items = new ArrayList<>();

    public SectionsPagerAdapter(Context context, FragmentManager fm, List<Rss> news) {
        super(fm);
        // The caller's list is kept by reference, so getCount follows later changes to it; a null
        // list gives a count of zero.
        this.items = news;
    }

    @Override
    public Fragment getItem(int position) {
        Rss item = items.get(position);
        Fragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_SECTION_NUMBER", position);
        // The key "RSS" must match the one PlaceholderFragment reads back, and putSerializable
        // requires Rss to be Serializable.
        bundle.putSerializable("RSS", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        if(items != null) {
            return items.size();
        } else {
            return 0;
        }
    }
}
