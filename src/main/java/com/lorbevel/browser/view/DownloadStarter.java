/*
 * Starts downloads for WebViews hosted by one of several activity kinds. The constructor sorts the
 * activity into a window type and stores it, cast to the matching listener interface, in one of
 * three fields. onDownloadStart packs the download details into a map and passes it, with request
 * code 998 and this object, to that listener's handleRequest. When a successful result comes back
 * under that code, onCallbackResult reads the details back out and hands them, together with the
 * app settings, to DownloadDefaults.download.
 */
package com.lorbevel.browser.view;

import android.app.Activity;
import android.webkit.DownloadListener;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.FullScreenWebViewActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.WebViewActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.WebViewPagerActivity;
import com.lorbevel.browser.callback.ResultCallback;
import com.lorbevel.browser.downloader.DownloadDefaults;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.listener.ProgressListener;
import com.lorbevel.browser.listener.WindowType;
import com.lorbevel.browser.settings.AppSettings;

import java.util.HashMap;
import java.util.Map;

public final class DownloadStarter implements DownloadListener, ResultCallback {
    /**
     * Stays NONE when the activity matches none of the constructor's checks. In that case no
     * listener is set and onDownloadStart forwards nothing.
     */
    int windowType = WindowType.NONE;
    /**
     * App settings
     */
    private AppSettings settings;

    private final Activity activity;
    /**
     * 全屏回调
     */
    private ProgressListener fullScreenListener;
    /**
     * TabView下载回调
     */
    private BrowserCallback browserTabListener;

    private ProgressListener webViewListener;

    public DownloadStarter(Activity activity) {
        // Settings are fetched once here and reused by every later download.
        settings = AppSettings.getInstance(activity);

        this.activity = activity;

        // The checks run in this order and the first match wins, so an activity that passes more
        // than one check is classed by the earliest.
        if (activity instanceof FullScreenWebViewActivity)
            windowType = WindowType.FULL_SCREEN;
        else if (activity instanceof BrowserMainActivity)
            windowType = WindowType.BROWSER;
        else if (activity instanceof WebViewActivity || activity instanceof WebViewPagerActivity)
            windowType = WindowType.WEB_VIEW;

        // At most one listener field is set, chosen by the window type. The activity must
        // implement the interface named in the cast for its type.
        if (windowType == WindowType.FULL_SCREEN)
            fullScreenListener = (ProgressListener) activity;
        else if (windowType == WindowType.BROWSER)
            browserTabListener = (BrowserCallback) activity;
        else if (windowType == WindowType.WEB_VIEW)
            webViewListener = (ProgressListener) activity;
    }

    /**
     * Callback method invoked when a download starts
     *
     * @param url                下载地址
     * @param userAgent          下载应用UA
     * @param contentDisposition 标识文件名
     * @param mimetype           MIME类型
     * @param contentLength      内容长度
     */
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
                                      String mimetype, long contentLength) {
        // These keys are the contract with onCallbackResult, which reads URL, UserAgent,
        // ContentDisposition and MimeType back by the same names.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("URL", url);
        map.put("UserAgent", userAgent);
        map.put("ContentDisposition", contentDisposition);
        map.put("MimeType", mimetype);
        map.put("ContentLength", contentLength);

        // Each branch passes this object as the callback, so the activity's answer returns to
        // onCallbackResult below.
        if (windowType == WindowType.FULL_SCREEN)
            fullScreenListener.handleRequest(998, this, map);
        else if (windowType == WindowType.BROWSER)
            browserTabListener.handleRequest(998, this, map);
        else if (windowType == WindowType.WEB_VIEW)
            webViewListener.handleRequest(998, this, map);
    }

    @Override
    public final void onCallbackResult(int requestId, boolean success, Map<String, Object> resultMap) {
        // Only request code 998 is acted on. Other codes, and a failed 998 result, are ignored.
        switch (requestId) {
            case 998:
                if (success) {
                    String url = (String) resultMap.get("URL");
                    String userAgent = (String) resultMap.get("UserAgent");
                    String contentDisposition = (String) resultMap.get("ContentDisposition");
                    String mimetype = (String) resultMap.get("MimeType");
                    // The values are passed through exactly as WebView reported them; no file name
                    // is worked out here.
                    DownloadDefaults.download(activity, settings, url, userAgent, contentDisposition, mimetype);
                }
                break;
        }
    }
}
