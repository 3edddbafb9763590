package com.zalnetix.NewsMore.ui.mediaNews;

import java.util.ArrayList;
import java.util.List;

/**
 * One news source: its YouTube and paper flags, and the category feeds that SectionsPagerAdapter
 * shows as its tabs.
 */
public class Media {
    public String name;
    public boolean youtube = false;
    public boolean paper = false;
    public List<MediaCategory> categoryList = new ArrayList<MediaCategory>();

    public Media(String f_name, String f_key, boolean f_youtube, boolean f_paper, List<MediaCategory> f_list) {
        this.name = f_name;
        this.youtube = f_youtube;
        this.paper = f_paper;
        this.categoryList = f_list;
    }
}
