/*
 * Receives the end of MainActivity's consent update. It logs any form error, then calls
 * initialize() only when consent now allows ad requests.
 */
package com.zalnetix.NewsMore

import android.util.Log
import com.google.android.ump.FormError

class MainActivityConsentListener(private val activity: MainActivity) : MainActivity.FinishCallback {

    override fun consentGatheringComplete(error: FormError?) {
        if(error != null) {
            Log.d("user-messaging-platform", "${error.errorCode}: ${error.message}")
        }
        if(activity.googleMobileAdsConsentManager.consentInformation.canRequestAds()) {
            activity.initialize()
        }
    }
}
