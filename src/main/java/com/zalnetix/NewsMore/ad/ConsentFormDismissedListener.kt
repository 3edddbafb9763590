/*
 * Passes the consent form's dismissal result, an error or null, straight to the activity's finish
 * callback.
 */
package com.zalnetix.NewsMore.ad

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.zalnetix.NewsMore.MainActivity

class ConsentFormDismissedListener(private val callback: MainActivity.FinishCallback) :
    ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        callback.consentGatheringComplete(formError)
    }
}
