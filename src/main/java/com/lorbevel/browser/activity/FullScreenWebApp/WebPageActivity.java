/*
 * Shows one web page in an activity set up entirely by intent extras: onCreate reads the
 * orientation, full-screen, ad, refresh, background and media options, builds a PopupWebView and
 * loads "webview_url". As the ProgressListener, this class receives progress, icon and title
 * updates and handles popup windows, full-screen video views, file choosers and location
 * permission requests. Permission and file-chooser requests keep their callback in a field until
 * the matching system result arrives. Back first closes a full-screen video, then goes back in
 * page history, then closes the activity.
 */
package com.lorbevel.browser.activity.FullScreenWebApp;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lorbevel.browser.activity.ads2.AdManager;
import com.lorbevel.browser.callback.ResultCallback;
import com.lorbevel.browser.listener.ProgressListener;
import com.lorbevel.browser.view.PopupWebView;
import com.lorbevel.browser.view.WebViewChromeClient;
import com.lorbevel.browser.view.DownloadStarter;
import com.myworld.browser.R;

import java.util.Map;

abstract class WebPageActivity extends AppCompatActivity implements ProgressListener {

    protected PopupWebView webView;
    ViewGroup container;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Orientation requested before a video forced its own; null when no video changed it, so
     * hideCustomView restores only what it changed.
     */
    private Integer orientationBeforeCustomView;
    private ValueCallback<Uri[]> fileCallback;
    /**
     * Holds a single permission request; a later handleRequest replaces one that is still
     * unanswered.
     */
    private ResultCallback pendingCallback;
    private Map<String, Object> pendingMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Value 1 locks landscape; 0 or any other value leaves the orientation unchanged.
        if (intent.getIntExtra("webview_orientation", 0) == 1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // a game asks for full screen as a boolean (games) or an int (news, apps); its portrait mode 0 is landscape
        Object gameFullScreen = intent.getExtras() != null ? intent.getExtras().get("webview_game_full_screen") : null;
        // Compares boxed values: Boolean true or Integer 1 turns on full screen, while Integer 2,
        // a String or a missing extra does not.
        if (Boolean.TRUE.equals(gameFullScreen) || Integer.valueOf(1).equals(gameFullScreen)) {
            // Window features must be requested before setContentView, which runs further down.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // A missing portrait-mode extra defaults to 1, which gives portrait.
            setRequestedOrientation(intent.getIntExtra("webview_game_portrait_mode", 1) == 0
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (intent.getBooleanExtra("webview_vmax_ad_oncreate", false))
            AdManager.getInstance(this).showInterstitialAd(this);
        setContentView(R.layout.activity_full_screen_web_view);
        container = findViewById(R.id.web_container);
        progressBar = findViewById(R.id.page_progress);
        // Both lookups use web_container, so container and swipeRefresh refer to the same layout.
        swipeRefresh = findViewById(R.id.web_container);
        webView = new PopupWebView(this);
        // Index 0 puts the web view before any children the layout already holds.
        container.addView(webView, 0);
        // Pull-to-refresh is enabled only for value 1; a pull reloads the current page.
        swipeRefresh.setEnabled(intent.getIntExtra("webview_swipe_refresh", 0) == 1);
        swipeRefresh.setOnRefreshListener(() -> webView.reload());
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (intent.getStringExtra("webview_bg_color") != null)
            webView.setBackgroundColor(Color.parseColor(intent.getStringExtra("webview_bg_color")));
        // Value 1 lets media play without a user gesture; any other value requires one.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(intent.getIntExtra("webview_multi_media", 0) != 1);
        webView.setWebChromeClient(new WebViewChromeClient(this, webView, null));
        webView.setDownloadListener(new DownloadStarter(this));
        webView.setWebViewClient(new WebViewClient());
        setTitle(intent.getStringExtra("webview_title"));
        webView.loadUrl(intent.getStringExtra("webview_url"));
    }

    @Override
    protected void onDestroy() {
        // the interstitials asked for on close (not on a rotation): VMAX (web views and web apps), AdMob behind its interval gate
        if (isFinishing() && (getIntent().getBooleanExtra("webview_vmax_title_onclose", false) || getIntent().getIntExtra("show_interstitialad_close", 0) == 1))
            AdManager.getInstance(this).showInterstitialAd(getApplicationContext());
        if (isFinishing() && getIntent().getBooleanExtra("webview_admod_title_onclose", false))
            com.lorbevel.browser.activity.ads.admob.AdManager.getInstance().showInterstitial(getApplicationContext());
        // Runs on every destroy, a rotation included, and the next onCreate builds a new web view.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (customView != null) hideCustomView();
        else if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    public void updateProgress(int progress) {
        // Example: 40 shows the bar at 40; 100 hides it and stops the spinner a pull-to-refresh
        // started.
        progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        progressBar.setProgress(progress);
        if (progress == 100) swipeRefresh.setRefreshing(false);
    }

    @Override
    public void updateIcon(Bitmap icon) {
        // The recents entry pairs the page icon with the current title.
        setTaskDescription(new ActivityManager.TaskDescription(String.valueOf(getTitle()), icon));
    }

    @Override
    public void updateTitle(WebView view, String title) {
        setTitle(title);
    }

    @Override
    public void handleRequest(int requestCode, ResultCallback callback, Map<String, Object> map) {
        // Only request code 997 needs the fine-location permission; any other code, or 997 with
        // the permission already held, is answered true at once with no dialog.
        if (requestCode != 997 || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            callback.onCallbackResult(requestCode, true, map);
            return;
        }
        pendingCallback = callback;
        pendingMap = map;
        // The same requestCode comes back in onRequestPermissionsResult and is passed on to the
        // stored callback.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the dialog is dismissed, counts as denied; clearing
        // pendingCallback afterwards keeps a second result from reaching it.
        if (pendingCallback != null)
            pendingCallback.onCallbackResult(requestCode, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, pendingMap);
        pendingCallback = null;
    }

    @Override
    public void createWindow(Message resultMsg) {
        // A page that opens a new window gets a fresh PopupWebView in the same container; handing
        // it through the transport and sending the message lets the WebView load the new window
        // into it.
        PopupWebView popup = new PopupWebView(this);
        popup.setWebViewClient(new WebViewClient());
        container.addView(popup);
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(popup);
        resultMsg.sendToTarget();
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // The video view goes onto the decor view, so it covers the whole window rather than just
        // the page container.
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showCustomViewWithOrientation(View view, WebChromeClient.CustomViewCallback callback, int orientation) {
        // Saves the current request so hideCustomView can put it back.
        orientationBeforeCustomView = getRequestedOrientation();
        setRequestedOrientation(orientation);
        showCustomView(view, callback);
    }

    @Override
    public void hideCustomView() {
        // Does nothing when no video is showing, so repeated hides and back presses are no-ops.
        if (customView == null) return;
        ((ViewGroup) getWindow().getDecorView()).removeView(customView);
        customView = null;
        // Tells the WebView that the host has dismissed its custom view.
        customViewCallback.onCustomViewHidden();
        // the video's orientation ends with it
        if (orientationBeforeCustomView != null) setRequestedOrientation(orientationBeforeCustomView);
        orientationBeforeCustomView = null;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        fileCallback = filePathCallback;
        // Any openable file type may be picked; request code 1005 ties the result back in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        startActivityForResult(Intent.createChooser(intent, null), 1005);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1005 && fileCallback != null) {
            // parseResult yields null when the chooser was cancelled, telling the page no file was
            // picked; the callback is then dropped so it is answered once.
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }
}
