/*
 * Logs a failed native ad load and refreshes the shared NativeADs loading flag.
 */
package com.zalnetix.NewsMore;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdLoadListener extends AdListener {
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Log.d("loadADs", "onAdFailedToLoad: " + loadAdError);
        // Takes the loader's own state, so the flag stays true while another request is still in
        // progress.
        NativeADs.isLoading = NativeADs.adLoader.isLoading();
    }
}
