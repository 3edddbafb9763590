/*
 * Stand-in for Google's User Messaging Platform (the consent SDK of the ad service, not served on Maven
 * Central): only the members the app calls. It answers every consent update as "no consent needed",
 * so the app's own consent path runs through to initialize().
 */
package com.google.android.ump;

import android.content.Context;

public final class ConsentDebugSettings {
    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
