package com.lorbevel.browser.interfaces;

import android.support.v4.app.Fragment;

public interface BrowserCallback {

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
