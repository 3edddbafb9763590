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
}
