/*
 * Holds one media entry together with an integer type and a group reference.
 */
package com.zalnetix.NewsMore.ui.mediaNews;

import com.bumptech.glide.load.engine.Jobs;

public class MediaData {
    public int type;
    public Media media;
    public Jobs mediaGroup;
}
