package com.zalnetix.NewsMore.ui.popular;

import androidx.navigation.NavDeepLinkBuilder;

public final class PopularData {
    /**
     * Plain holder; fields stay at their defaults, 0 and null, until assigned.
     */
    public int type;
    public NavDeepLinkBuilder popular;
}
