package com.zalnetix.NewsMore.ui.media.placeholder;

import androidx.work.impl.OperationImpl;

/**
 * A media list entry, holding either a header or a media child.
 */
public final class MediaContent$Media {

    /**
     * Entry kind; nothing in this class checks or limits its value.
     */
    public int type;

    public OperationImpl header;

    public MediaContent$MediaChild child;
}
