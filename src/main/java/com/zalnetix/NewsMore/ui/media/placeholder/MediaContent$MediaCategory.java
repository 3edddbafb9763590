package com.zalnetix.NewsMore.ui.media.placeholder;

/**
 * An item representing a category.
 */
public final class MediaContent$MediaCategory {

    /**
     * Both fields stay null until assigned; rssUrl is not format-checked here.
     */
    public String name;
    public String rssUrl;
}
