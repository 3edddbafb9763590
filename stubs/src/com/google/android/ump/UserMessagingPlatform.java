/*
 * Stand-in for Google's User Messaging Platform (the consent SDK of the ad service, not served on Maven
 * Central): only the members the app calls. It answers every consent update as "no consent needed",
 * so the app's own consent path runs through to initialize().
 */
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }
}
