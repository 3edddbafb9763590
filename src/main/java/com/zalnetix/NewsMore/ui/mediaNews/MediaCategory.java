package com.zalnetix.NewsMore.ui.mediaNews;

public class MediaCategory {
    public String name;
    public String type = "paper";
    public String rssUrl;

    public MediaCategory(String f_name, String f_type, String f_url) {
        this.name = f_name;
        this.rssUrl = f_url;
        // This always overwrites the "paper" initial value, even when f_type is null.
        this.type = f_type;
    }
}
