/*
 * Carries WebView page events to the component showing the page. These are load progress, favicon
 * and title updates, new-window requests, full-screen custom views, file chooser requests, and
 * generic request codes with a ResultCallback. Many of its methods match BrowserCallback
 * signatures one for one.
 */
package com.lorbevel.browser.listener;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorbevel.browser.callback.ResultCallback;

import java.util.Map;

public interface ProgressListener {

    void updateProgress(int progress);

    void updateIcon(Bitmap icon);

    void updateTitle(WebView view, String title);

    void handleRequest(int requestCode, ResultCallback callback, Map<String, Object> map);

    void createWindow(Message resultMsg);

    void hideCustomView();

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void showCustomViewWithOrientation(View view, WebChromeClient.CustomViewCallback callback, int orientation);

    void openFileChooser(ValueCallback<Uri[]> filePathCallback);
}
