/*
 * Consumes every long click by returning true, so no further long-press handling runs.
 */
package com.zalnetix.NewsMore;

import android.view.View;

public class LongClickListener implements View.OnLongClickListener {
    public LongClickListener(YouTubeView youTubeView) { }


    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
