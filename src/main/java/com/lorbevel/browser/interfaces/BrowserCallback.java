package com.lorbevel.browser.interfaces;

public interface BrowserCallback {
    void openUrl(String url, String title, boolean showTitle, boolean privateMode, boolean swipeRefresh, boolean fullScreen,
                 Integer launchIntent, Integer multimedia, Integer videoFullScreen, boolean multiWindow, Integer titleUpdate,
                 boolean gamePortrait, String imageUrl);

    void openUrl(String url, String title, String imageUrl, Integer startAd, Integer closeAd, Integer landscape,
                 Integer multimedia, Integer videoFullScreen);

    void openUrl(String url, Integer multimedia, Integer videoFullScreen);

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
}
