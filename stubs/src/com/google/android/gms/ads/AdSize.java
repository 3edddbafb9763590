/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served on Maven Central): only the members
 * the app calls. No ad is ever requested or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
