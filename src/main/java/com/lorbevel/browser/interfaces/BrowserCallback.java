/*
 * Declares the calls that browser pages and tabs make into the hosting screen. These cover tab
 * lists, which are exposed as AdSession objects through two getters, and tab closing and
 * switching. They also cover progress and title updates, full-screen custom views, file choosing,
 * new windows, URL and app launching, and content refresh events.
 */
package com.lorbevel.browser.interfaces;

import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.lorbevel.browser.callback.ResultCallback;
import com.lorbevel.browser.settings.AdSession;
import com.lorbevel.browser.view.BrowserTab;

import java.util.Map;

public interface BrowserCallback {

    AdSession getNormalTabModel();

    AdSession getSecretTabModel();

    /**
     * Closes by position in a tab list. The overload below takes the tab itself, which
     * AdSession.indexOf can map back to a position.
     */
    void closeTab(int position);

    void closeTab(BrowserTab tab);

    void switchToTab(int position, boolean isPrivate);

    void updateProgress(int progress);

    void updateTab(BrowserTab tab);

    void onTitleReceived(String title, String url);

    void createWindow(Message resultMsg);

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void showCustomViewWithOrientation(View view, WebChromeClient.CustomViewCallback callback, int orientation);

    void hideCustomView();

    /**
     * The callback receives the chosen files as the Uri[] that WebChromeClient file choosers use.
     */
    void openFileChooser(ValueCallback<Uri[]> filePathCallback);

    void handleRequest(int requestCode, ResultCallback callback, Map<String, Object> map);

    void startDownload(String fileName, String url);

    void openUrl(String url);

    /**
     * The widest openUrl overload. The overloads below take fewer options, and their Integer
     * parameters can be null.
     */
    void openUrl(String url, String title, boolean titleUpdate, boolean vmaxAdOnCreate, boolean vmaxAdOnClose,
                 boolean admobAdOnClose, int launchIntent, int multiMedia, int videoFullScreen, boolean gameFullScreen,
                 int portrait, boolean privateMode, String iconUrl);

    void openUrl(String url, String title, String imageUrl, Integer adStart, Integer adClose, Integer landscape,
                 Integer multiMedia, Integer video);

    void openUrl(String url, Integer multiMedia, Integer video);

    void openApp(String packageName);

    void onReloadRequested();

    void onCpVersionChanged();

    void onCmVersionChanged();

    void onHomeLoaded();

    void onTopAppsLoaded();

    void refreshContent();

    void onRefreshStarted();

    void onStateListUpdated();

    void onVersionChanged();

    void showFragment(Fragment fragment);
}
