/*
 * Stand-in for Google's User Messaging Platform (the consent SDK of the ad service, not served on Maven
 * Central): only the members the app calls. It answers every consent update as "no consent needed",
 * so the app's own consent path runs through to initialize().
 */
package com.google.android.ump;

public final class ConsentRequestParameters {
    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
