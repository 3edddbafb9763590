/*
 * Static state shared by the ad listeners: loaded ads, views holding them, a loading flag, the
 * loader and the view to fill next.
 */
package com.zalnetix.NewsMore;

import android.view.View;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeADs {
    public static List<NativeAd> nativeAds = new ArrayList<>();
    public static List<View> adViews = new ArrayList<>();
    public static boolean isLoading = true;
    public static AdLoader adLoader;
    public static View adView;
}
