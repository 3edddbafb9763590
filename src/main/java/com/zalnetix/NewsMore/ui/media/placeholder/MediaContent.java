package com.zalnetix.NewsMore.ui.media.placeholder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the media items shown in the media screens.
 */
public abstract class MediaContent {

    /**
     * An array of (Media) items.
     */
    public static final ArrayList mediaList = new ArrayList();

    /**
     * A map of (Media) items.
     */
    public static final HashMap mediaListMap = new HashMap();

    /**
     * A group header: the media_group id, which its children keep as headerId, and its name.
     */
    public static final class MediaHeader {

        public String id;
        public String name;
    }

    /**
     * A media list entry, holding either a header or a media child.
     */
    public static final class Media {

        /**
         * Entry kind; nothing in this class checks or limits its value.
         */
        public int type;

        public MediaHeader header;

        public MediaChild child;
    }

    public static final class MediaChild {

        public String name;
        public String headerId;
        public String homepage;
        public ArrayList<MediaCategory> mediaCategory;
        /**
         * Starts false; nothing in this class changes it. Other fields start null.
         */
        public boolean active = false;
    }

    /**
     * An item representing a category.
     */
    public static final class MediaCategory {

        /**
         * Both fields stay null until assigned; rssUrl is not format-checked here.
         */
        public String name;
        public String rssUrl;
    }
}
