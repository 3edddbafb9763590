/*
 * Receives the Mobile Ads SDK's initialization-complete callback and takes no action on the
 * reported status.
 */
package com.zalnetix.NewsMore;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdInitListener implements OnInitializationCompleteListener{
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
