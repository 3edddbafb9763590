/*
 * Describes one media outlet by name, with YouTube and paper flags and its list of categories,
 * each carrying its own feed address.
 */
package com.zalnetix.NewsMore.ui.mediaNews;

import java.util.ArrayList;
import java.util.List;

public class Media {
    public String name;
    public boolean youtube = false;
    public boolean paper = false;
    public List<MediaCategory> categoryList = new ArrayList<MediaCategory>();

    public Media(String name, String key, boolean youtube, boolean paper, List<MediaCategory> categoryList) {
        this.name = name;
        this.youtube = youtube;
        this.paper = paper;
        this.categoryList = categoryList;
    }
}
