/*
 * Chrome client for the app's web view that logs the page URL of each JavaScript alert, then
 * leaves the alert to WebChromeClient's default handling.
 */
package com.zalnetix.NewsMore;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class JsAlertChromeClient extends WebChromeClient {
    public JsAlertChromeClient(YouTubeView youTubeView) {}

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.d("WebViewClient", "onJsAlert url : " + url);

        return super.onJsAlert(view, url, message, result);
    }
}
