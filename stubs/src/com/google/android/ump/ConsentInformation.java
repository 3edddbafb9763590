/*
 * Stand-in for Google's User Messaging Platform (the consent SDK of the ad service, not served on Maven
 * Central): only the members the app calls. It answers every consent update as "no consent needed",
 * so the app's own consent path runs through to initialize().
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private volatile boolean updated;

    /** Answers later on the main thread, as the SDK does: no consent is required. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            updated = true;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    /** True once an update has answered in this process. */
    public boolean canRequestAds() {
        return updated;
    }
}
