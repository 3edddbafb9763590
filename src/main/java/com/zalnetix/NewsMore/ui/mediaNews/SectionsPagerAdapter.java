package com.zalnetix.NewsMore.ui.mediaNews;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnetix.NewsMore.Assets;

/**
 * Feeds a pager with one page per category of the media entry chosen by selectedIndex, titling
 * each page with that category's name.
 */
public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    public int selectedIndex = 0;

    public SectionsPagerAdapter(Context context, FragmentManager fm, int selectedIndex) {
        super(fm);
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            count = Assets.mediaData.get(selectedIndex).media.categoryList.size();
        } catch(Exception e) {
            // media data not loaded yet: load it and retry once
            try {
                Assets.loadMedia(context);
                count = Assets.mediaData.get(selectedIndex).media.categoryList.size();
            } catch (Exception ee) {}
        }
        // Stays 0 when both attempts fail, for example when no entry exists at selectedIndex, so
        // the pager then shows no pages.
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getCount this has no retry or catch, so it relies on getCount having loaded the
        // data and on position being below that count.
        return Assets.mediaData.get(selectedIndex).media.categoryList.get(position).name;
    }
}
