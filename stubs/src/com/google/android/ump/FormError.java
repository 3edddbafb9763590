/*
 * Stand-in for Google's User Messaging Platform (the consent SDK of the ad service, not served on Maven
 * Central): only the members the app calls. It answers every consent update as "no consent needed",
 * so the app's own consent path runs through to initialize().
 */
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
