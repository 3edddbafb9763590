package com.zalnetix.NewsMore.ui.mediaNews;

public class MediaCategory {
    public String name;
    public String type = "paper";
    public String rssUrl;

    public MediaCategory(String name, String type, String rssUrl) {
        this.name = name;
        this.rssUrl = rssUrl;
        // This always overwrites the "paper" initial value, even when type is null.
        this.type = type;
    }
}
