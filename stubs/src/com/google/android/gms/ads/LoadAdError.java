/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served on Maven Central): only the members
 * the app calls. No ad is ever requested or shown.
 */
package com.google.android.gms.ads;

public final class LoadAdError {
}
