/*
 * Wraps one browser tab around a PopupWebView. The constructor applies private-mode and app
 * settings to the view, installs its clients and download handler, and loads the first URL. attach
 * later rebinds the screen-bound parts to a new Activity. TabInfo holds the title and favicon that
 * getTitle and getFavicon report, and getUrl falls back to HOME_URL while the view has no page.
 */
package com.lorbevel.browser.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorbevel.browser.settings.AppSettings;

public class BrowserTab {

    public static final String HOME_URL = "data:text/html,<html><body></body></html>";
    private static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36";
    private static int nextId;

    /**
     * Pre-increment makes the first tab's id 1, the next 2, and so on; the shared static counter
     * is not reset while the process lives.
     */
    private final int id = ++nextId;
    private final PopupWebView webView;
    private final TabInfo tabInfo = new TabInfo();
    private final boolean isPrivate;
    private boolean foreground;

    public BrowserTab(Activity activity, PopupWebView webView, String url, boolean isPrivate) {
        this.webView = webView;
        this.isPrivate = isPrivate;
        WebSettings settings = webView.getSettings();
        // Private tabs get no DOM storage and load from the network rather than the cache.
        settings.setDomStorageEnabled(!isPrivate);
        settings.setCacheMode(isPrivate ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        // the debug settings: JavaScript, Block images and the user agent (1 default, 2 desktop, 3 mobile, 4 custom)
        AppSettings appSettings = AppSettings.getInstance(activity);
        // Runs after PopupWebView's constructor has switched JavaScript on, so this app setting
        // decides the final state.
        settings.setJavaScriptEnabled(appSettings.isJava());
        settings.setBlockNetworkImage(appSettings.isBlockImages());
        // Only choices 2 and 4 set an agent string; any other value keeps the web view's own
        // default.
        if (appSettings.getAgentChoose() == 2) settings.setUserAgentString(DESKTOP_USER_AGENT);
        else if (appSettings.getAgentChoose() == 4) settings.setUserAgentString(appSettings.getUserAgentString(null));
        webView.setWebChromeClient(new WebViewChromeClient(activity, webView, this));
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(new DownloadDialog(activity));
        if (url != null) webView.loadUrl(url);
    }

    // a tab kept for a screen made anew: the page's title, progress, windows and downloads go to that screen
    public void attach(Activity activity) {
        // Both objects take the Activity, so a tab kept across a recreated screen needs them
        // rebuilt with the new one.
        webView.setWebChromeClient(new WebViewChromeClient(activity, webView, this));
        webView.setDownloadListener(new DownloadDialog(activity));
    }

    public int getId() {
        return id;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getTitle() {
        // With no title received yet, the tab shows its URL, which is HOME_URL for a view that has
        // loaded nothing.
        return tabInfo.title != null ? tabInfo.title : getUrl();
    }

    public String getUrl() {
        String url = webView.getUrl();
        return url != null ? url : HOME_URL;
    }

    public Bitmap getFavicon() {
        return tabInfo.favicon;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public TabInfo getTabInfo() {
        return tabInfo;
    }

    public static class TabInfo {
        String title;
        Bitmap favicon;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFavicon(Bitmap favicon) {
            this.favicon = favicon;
        }
    }
}
