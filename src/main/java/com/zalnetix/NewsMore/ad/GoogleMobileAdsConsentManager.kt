/*
 * Lazily builds one shared consent manager, using double-checked locking on the volatile field.
 * After the first call, the context passed to getInstance is ignored.
 */
package com.zalnetix.NewsMore.ad

import android.content.Context
import com.google.android.ump.UserMessagingPlatform

class GoogleMobileAdsConsentManager(context: Context) {
    val consentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    companion object {
        @Volatile
        var instance: GoogleMobileAdsConsentManager? = null

        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: GoogleMobileAdsConsentManager(context).also { instance = it }
            }
    }
}
