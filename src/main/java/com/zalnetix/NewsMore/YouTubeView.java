/*
 * WebView subclass that opens pages with JavaScript, DOM storage and cache-first loading, and
 * routes the links a page follows. Its constructor disables long press, installs MyWebClient and
 * JsAlertChromeClient, applies the settings and starts on about:blank. MyWebClient's two
 * shouldOverrideUrlLoading overloads share one chain of substring checks: video, dialer, store,
 * SMS, mail and intent links go to other apps through the Context kept at construction, two login
 * patterns are dropped, and any other URL is loaded in this view. Every branch returns true, so
 * the WebView never navigates on its own.
 */
package com.zalnetix.NewsMore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

public class YouTubeView extends WebView {

    /**
     * Context given to the constructor; MyWebClient starts other apps' activities with it.
     */
    public Context context;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public YouTubeView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        //롱클릭 방지
        setLongClickable(false);
        // setOnLongClickListener makes the view long-clickable again, so suppression comes from
        // LongClickListener returning true.
        setOnLongClickListener(new LongClickListener(this));

        //하드웨어 가속
        int currentapiVersion = Build.VERSION.SDK_INT;
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.setHorizontalScrollBarEnabled(false);//가로 스크롤
        this.setVerticalScrollBarEnabled(false); //세로 스크롤

        //웹뷰 클라이언트 설정
        setNetworkAvailable(true);
        // Without a WebViewClient, clicked links would be handed to an external app instead of
        // going through this routing.
        setWebViewClient(new YouTubeView.MyWebClient());
        setWebChromeClient(new JsAlertChromeClient(this));

        //웹뷰 설정
        //자바스크립트, 플러그인, 캐시 등 설정
        WebSettings settings = getSettings();
        // Applies only on API 26 (Android 8.0) and below; on API 28, for example, these three
        // calls are skipped.
        if (currentapiVersion <= Build.VERSION_CODES.O) {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setEnableSmoothTransition(true);
        }

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // With multiple windows on, window.open requests go to the chrome client's onCreateWindow,
        // which JsAlertChromeClient leaves at the default that returns false.
        settings.setSupportMultipleWindows(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        // Together with the wide viewport, pages start zoomed out to fit the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true); //화면 사이즈 맞추기 허용
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(true);
        // Cached resources are used whenever present, even if expired; the network is used only
        // for what is not cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAppCacheEnabled(true);

        loadUrl("about:blank");
    }


    public void onPause() {
        super.onPause();
    }


    public void onResume() {
        super.onResume();
    }


    public class MyWebClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        /**
         * This overload reports failures for any resource request, not only the main page, and
         * only logs them.
         */
        public void onReceivedError(final WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            CharSequence description = error.getDescription();
            Log.d("WebViewClient", "(WEBVIEW)onReceivedError : " + description);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            try {
                // The tests are substring matches taken in order, so the first hit wins: a URL
                // containing both .mp4 and tel: opens the video player.
                if (url.contains(".mp4") || url.contains(".3gp")) { // 확장명이 mp4나 3gp이면 동영상 플레이어를 통해 재생시킨다.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    context.startActivity(intent);
                } else if (url.contains("tel:")) { //전화걸기
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                } else if (url.contains("market:")) { // 마켓으로 유도하여 설치
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (url.contains("rtsp:")) { //rtsp://로 시작하는 동영상
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (url.contains("sms:")) { //sms://로 시작하는 명령 (문자)
                    context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                } else if (url.contains("mailto:")) { //이메일
                    context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                } else if (url.contains("intent:")) { //intent 스킴
                    context.startActivity(browsableIntent(url));
                } else if (url.contains("naversearchapp:")) { //로그인 시 URL은 이동하지 않는다.
                } else if (url.contains("/signin-wall")) { //로그인 시 URL은 이동하지 않는다.
                } else {
                    // loadUrl here takes the place of the normal navigation, which returning true
                    // cancels.
                    webView.loadUrl(url); // 그 밖의 링크는 방문한다.
                    return true;
                }
            } catch (RuntimeException e) {
                // ActivityNotFoundException, thrown when no app handles the intent, is a
                // RuntimeException and ends here; the link is dropped.
                e.printStackTrace();
            } catch (Exception e) {
                // Catches checked exceptions, such as URISyntaxException from browsableIntent on a
                // malformed intent: link.
                e.printStackTrace();
            }
            // Returns true after external or dropped links too, so the view never follows them
            // itself.
            return true;
        }

        /**
         * An intent: link parsed as the intent it names; as a page's link it may open only a
         * browsable activity, so no component or selector is kept.
         */
        private Intent browsableIntent(String url) throws URISyntaxException {
            // URI_INTENT_SCHEME parses the intent: form, including its action, extras, package and
            // component.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // With BROWSABLE added, only activities that declare that category can be started by
            // it.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            return intent;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Works on the full URL string, so it takes the same branches as the String overload.
            String url = request.getUrl().toString();
            try {
                if (url.contains(".mp4") || url.contains(".3gp")) { // 확장명이 mp4나 3gp이면 동영상 플레이어를 통해 재생시킨다.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    context.startActivity(intent);
                } else if (url.contains("tel:")) { //전화걸기
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                } else if (url.contains("market:")) { // 마켓으로 유도하여 설치
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (url.contains("rtsp:")) { //rtsp://로 시작하는 동영상
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (url.contains("sms:")) { //sms://로 시작하는 명령 (문자)
                    context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                } else if (url.contains("mailto:")) { //이메일
                    context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                } else if (url.contains("intent:")) { //intent 스킴
                    context.startActivity(browsableIntent(url));
                } else if (url.contains("naversearchapp:")) { //로그인 시 URL은 이동하지 않는다.
                } else if (url.contains("/signin-wall")) { //로그인 시 URL은 이동하지 않는다.
                } else {
                    webView.loadUrl(url); // 그 밖의 링크는 방문한다.
                    return true;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
