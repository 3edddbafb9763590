package com.zalnetix.NewsMore.ui.media.placeholder;

import java.util.ArrayList;

public final class MediaContent$MediaChild {

    public String name;
    public String headerId;
    public String homepage;
    public ArrayList mediaCategory;
    /**
     * Starts false; nothing in this class changes it. Other fields start null.
     */
    public boolean active = false;
}
