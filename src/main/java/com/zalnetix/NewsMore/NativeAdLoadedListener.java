/*
 * For each loaded native ad, stores it, binds it into the template inside NativeADs.adView,
 * records that view and refreshes the loading flag.
 */
package com.zalnetix.NewsMore;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        NativeADs.nativeAds.add(nativeAd);
        // NativeADs.adView and adLoader must already be set, or this throws NullPointerException.
        TemplateView template = NativeADs.adView.findViewById(R.id.my_template);
        template.setNativeAd(nativeAd);
        NativeADs.adViews.add(NativeADs.adView);
        NativeADs.isLoading = NativeADs.adLoader.isLoading();
    }
}
