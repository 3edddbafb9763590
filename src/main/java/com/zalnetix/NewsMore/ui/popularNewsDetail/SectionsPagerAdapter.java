/*
 * Gives a pager one PlaceholderFragment per PopularItem, copying each item's title, source and
 * url, plus its position, into string arguments.
 */
package com.zalnetix.NewsMore.ui.popularNewsDetail;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalnetix.NewsMore.PopularNewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public List<PopularNewsDetailActivity.PopularItem> items = new ArrayList<>();

    public SectionsPagerAdapter(Context context, FragmentManager fm, List<PopularNewsDetailActivity.PopularItem> items) {
        super(fm);
        // The list is kept by reference and must not be null, because getCount calls size on it
        // directly.
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // Reads the three fields of the item at this position; the position must lie within 0 to
        // getCount minus 1.
        String title = items.get(position).title;
        String source = items.get(position).source;
        String url = items.get(position).url;

        Fragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_SECTION_NUMBER", position);
        // These keys must match the ones PlaceholderFragment reads in onCreate, or it receives
        // null for that value.
        bundle.putString("TITLE", title);
        bundle.putString("SOURCE", source);
        bundle.putString("URL", url);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
