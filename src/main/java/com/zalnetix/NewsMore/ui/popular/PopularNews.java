/*
 * Immutable value for one news item: its title, snippet, source name, picture and URL, each fixed
 * once at construction.
 */
package com.zalnetix.NewsMore.ui.popular;

public final class PopularNews {

    public  final String newsItemTitle;
    public  final String newsItemSnippet;
    public  final String newsItemSource;
    public  final String newsItemPicture;
    public  final String newsItemUrl;

    /**
     * Stores each argument exactly as given, with no null or empty check, so any field may be
     * null.
     */
    public PopularNews(String newsItemTitle
            , String newsItemSnippet
            , String newsItemSource
            , String newsItemPicture
            , String newsItemUrl) {
        this.newsItemTitle = newsItemTitle;
        this.newsItemSnippet = newsItemSnippet;
        this.newsItemSource = newsItemSource;
        this.newsItemPicture = newsItemPicture;
        this.newsItemUrl = newsItemUrl;
    }
}
