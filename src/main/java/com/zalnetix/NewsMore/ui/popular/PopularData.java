/*
 * Plain holder pairing an int type with one Rss item, popular.
 */
package com.zalnetix.NewsMore.ui.popular;

public final class PopularData {
    public int type;
    public Rss popular;
}
