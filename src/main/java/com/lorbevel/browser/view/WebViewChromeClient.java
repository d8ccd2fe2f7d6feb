/*
 * Routes a WebView's chrome events to whichever activity hosts it. The constructor classifies the
 * activity as full screen, tabbed browser or standalone web view, and stores it in one listener
 * field, cast to ProgressListener or BrowserCallback. Each override then branches on windowType to
 * call that field. In browser mode the owning tab's info is also updated before the activity is
 * told. Geolocation prompts and file choosers take two steps: first they go through handleRequest
 * with codes 997 or 1005 and a map of their details, then onCallbackResult finishes them once the
 * activity reports success.
 */
package com.lorbevel.browser.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.FullScreenWebViewActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.WebViewActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.WebViewPagerActivity;
import com.lorbevel.browser.activity.dialog.DialogHelper;
import com.lorbevel.browser.app.BrowserApplication;
import com.lorbevel.browser.callback.ResultCallback;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.listener.ProgressListener;
import com.lorbevel.browser.listener.WindowType;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.utils.NullChecks;
import com.myworld.browser.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页加载状态监听回调
 */
@SuppressWarnings("unused")
public class WebViewChromeClient extends WebChromeClient implements ResultCallback {
    /***
     * 浏览器主页面（多标签）
     */
    private BrowserCallback browserTabListener;
    /**
     * 全屏网页页面
     */
    private ProgressListener fullScreenListener;
    /**
     * 非全屏独立网页
     */
    private ProgressListener webViewListener;

    /**
     * Reassigned from AppSettings on each geolocation prompt, not in the constructor.
     */
    AppSettings settings;

    private static final String TAG = WebViewChromeClient.class.getSimpleName();

    final Activity activity;


    /**
     * Told about every progress change, whatever the window type.
     */
    private final PopupWebView browserCallback;

    /**
     * Stays NONE if the activity matches no check below. Then no listener field is set, and most
     * callbacks take no branch.
     */
    int windowType = WindowType.NONE;

    /**
     * 当前WebView加载所属的TabView
     */
    private final BrowserTab tab;

    /**
     * tab is only required in browser mode; the other modes may pass null, which is why
     * onReceivedIcon checks it.
     */
    @SuppressWarnings("ConstantConditions")
    public WebViewChromeClient(Activity activity, PopupWebView popupWebView, BrowserTab tab) {
        NullChecks.checkNotNull(activity);

        // The first matching check wins, so the order decides the type for an activity that passes
        // several checks.
        if (activity instanceof FullScreenWebViewActivity)
            windowType = WindowType.FULL_SCREEN;
        else if (activity instanceof BrowserMainActivity)
            windowType = WindowType.BROWSER;
        else if (activity instanceof WebViewActivity || activity instanceof WebViewPagerActivity)
            windowType = WindowType.WEB_VIEW;

        this.activity = activity;

        // The activity must implement the interface named in the cast for its type, or
        // construction fails with ClassCastException.
        if (windowType == WindowType.FULL_SCREEN)
            fullScreenListener = (ProgressListener) this.activity;
        else if (windowType == WindowType.BROWSER) {
            // Browser-mode methods such as onReceivedTitle and onCloseWindow use tab without a
            // null check, so it is checked here.
            NullChecks.checkNotNull(tab);
            browserTabListener = (BrowserCallback) this.activity;
        } else if (windowType == WindowType.WEB_VIEW)
            webViewListener = (ProgressListener) this.activity;

        browserCallback = popupWebView;

        this.tab = tab;
    }

    /**
     * 网页加载进度变化响应，需要更新网页加载进度条
     *
     * @param view        WebView
     * @param newProgress 最新进度
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // This runs before the type branch, so the popup view is updated even when no listener
        // exists.
        browserCallback.updateWebView(view);
        if (windowType == WindowType.FULL_SCREEN)
            fullScreenListener.updateProgress(newProgress);
        else if (windowType == WindowType.BROWSER) {
            // Background tabs keep loading but do not drive the shared progress bar; only the
            // foreground tab's progress is shown.
            if (tab.isForeground())
                browserTabListener.updateProgress(newProgress);
        } else if (windowType == WindowType.WEB_VIEW)
            webViewListener.updateProgress(newProgress);
    }

    /**
     * 网页图标获取
     *
     * @param view    WebView
     * @param webIcon 网页图标
     */
    @Override
    public void onReceivedIcon(WebView view, Bitmap webIcon) {
        // Only full screen and browser modes react to icons; in web-view mode the icon is dropped.
        if (windowType == WindowType.FULL_SCREEN) {
            fullScreenListener.updateIcon(webIcon);

            super.onReceivedIcon(view, webIcon);
        } else if (windowType == WindowType.BROWSER) {
            // The favicon is stored on the tab first, so updateTab redraws with the new icon.
            if (tab != null) {
                //更新标签图标
                tab.getTabInfo().setFavicon(webIcon);
                //通知View更新标签图标显示
                browserTabListener.updateTab(tab);
            }
            String url = view.getUrl();
            Activity activity = this.activity;
            //后台保存网站图标
            if (webIcon != null && url != null) {
                // Saving needs a host, so a URL such as "about:blank", which parses with a null
                // host, is not saved.
                Uri uri = Uri.parse(url);
                // The save runs on the shared executor, so database work stays off the UI thread.
                if (uri.getHost() != null)
                    BrowserApplication.getExecutor().execute(new FaviconSaveTask(uri, webIcon, BrowserApplication.getDatabase(activity)));
            }
        }
    }

    /**
     * 网页标题获取
     *
     * @param view  WebView
     * @param title 网页标题
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Full screen mode only calls the base class, and no listener is told.
        if (windowType == WindowType.FULL_SCREEN) {
            super.onReceivedTitle(view, title);
        } else if (windowType == WindowType.BROWSER) {
            //更新标签标题文本
            if (title != null && !title.isEmpty())
                tab.getTabInfo().setTitle(title);
            else
                tab.getTabInfo().setTitle(activity.getString(R.string.untitled));
            //通知View更新标签标题文本
            browserTabListener.updateTab(tab);

            // The title is only reported together with a non-null URL, both here and in web-view
            // mode.
            if (view != null && view.getUrl() != null)
                browserTabListener.onTitleReceived(title, view.getUrl());
        } else if (windowType == WindowType.WEB_VIEW
                && view != null && view.getUrl() != null) {
            webViewListener.updateTitle(view, title);
        }
    }

    /**
     * 定位功能
     *
     * @param origin   Origin
     * @param callback Async callback mechanism for accepting or denying geolocation payloads
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
        // The key names Origin and CallBack are read back under case 997 in onCallbackResult.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("Origin", origin);
        map.put("CallBack", callback);

        settings = AppSettings.getInstance(activity);
        // This setting is cleared on every prompt, before the location check, so it happens even
        // when the prompt goes no further.
        settings.setRestoreClosed(false);

        // When device location is off, the page's request is not forwarded. The user is instead
        // offered a shortcut to the system location settings.
        if (!NetworkUtils.isLocationEnabled(activity)) {
            final Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "",
                    Snackbar.LENGTH_LONG);

            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
            // The standard Snackbar text is hidden but keeps its space; the custom layout added
            // below provides the visible content.
            textView.setVisibility(View.INVISIBLE);
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            View customView = layoutInflater.inflate(R.layout.custom_snackbar, null);
            TextView confirmButton = customView.findViewById(R.id.snackbar_allow);
            TextView cancelButton = customView.findViewById(R.id.snackbar_deny);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(intent);
                    snackbar.dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });
            ViewGroup.LayoutParams params = snackbarLayout.getLayoutParams();
            // The layout is forced to 100 dp high and stripped of padding so the custom view fills
            // it.
            params.height = NetworkUtils.dpToPx(100.0F);
            snackbarLayout.setLayoutParams(params);
            snackbarLayout.setPadding(0, 0, 0, 0);
            // Index 0 puts the custom view first among the layout's children.
            snackbarLayout.addView(customView, 0);
            // Ten seconds, in milliseconds; this replaces the LENGTH_LONG given to make.
            snackbar.setDuration(10000);
            snackbar.show();
        } else {
            // Any type other than full screen or browser, NONE included, goes to webViewListener.
            if (windowType == WindowType.FULL_SCREEN)
                fullScreenListener.handleRequest(997, this, map);
            else if (windowType == WindowType.BROWSER)
                browserTabListener.handleRequest(997, this, map);
            else
                webViewListener.handleRequest(997, this, map);
        }
    }


    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        //交由页面处理新窗口请求
        if (windowType == WindowType.BROWSER)
            browserTabListener.createWindow(resultMsg);
        else if (windowType == WindowType.WEB_VIEW)
            webViewListener.createWindow(resultMsg);

        // Returning true tells WebView the app will handle the new window via resultMsg. This
        // happens in every mode, including full screen, where nothing is forwarded.
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        // Only browser mode reacts: the page closing itself closes its tab.
        if (windowType == WindowType.BROWSER)
            browserTabListener.closeTab(tab);
    }


    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // filePathCallback is the only entry read back in onCallbackResult.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("fileChooserParams", fileChooserParams);
        map.put("filePathCallback", filePathCallback);
        map.put("webView", webView);

        if (windowType == WindowType.FULL_SCREEN)
            fullScreenListener.handleRequest(1005, this, map);
        else if (windowType == WindowType.BROWSER)
            browserTabListener.handleRequest(1005, this, map);
        else if (windowType == WindowType.WEB_VIEW)
            webViewListener.handleRequest(1005, this, map);
        // Returning true takes ownership of filePathCallback, so WebView waits for the app to
        // deliver a result through it.
        return true;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return BitmapFactory.decodeResource(activity.getResources(), android.R.drawable.spinner_background);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // A new progress view is inflated on every call, with no parent, so layout params from the
        // root of the XML are not applied.
        LayoutInflater inflater = LayoutInflater.from(activity);
        return inflater.inflate(R.layout.video_loading_progress, null);
    }

    @Override
    public void onHideCustomView() {
        if (windowType == WindowType.FULL_SCREEN)
            fullScreenListener.hideCustomView();
        else if (windowType == WindowType.BROWSER)
            browserTabListener.hideCustomView();
        else if (windowType == WindowType.WEB_VIEW)
            webViewListener.hideCustomView();
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (windowType == WindowType.FULL_SCREEN)
            fullScreenListener.showCustomView(view, callback);
        else if (windowType == WindowType.BROWSER)
            browserTabListener.showCustomView(view, callback);
        else if (windowType == WindowType.WEB_VIEW)
            webViewListener.showCustomView(view, callback);
    }

    /**
     * The listener methods take the orientation as the last argument, after the callback.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        if (windowType == WindowType.FULL_SCREEN)
            fullScreenListener.showCustomViewWithOrientation(view, callback, requestedOrientation);
        else if (windowType == WindowType.BROWSER)
            browserTabListener.showCustomViewWithOrientation(view, callback, requestedOrientation);
        else if (windowType == WindowType.WEB_VIEW)
            webViewListener.showCustomViewWithOrientation(view, callback, requestedOrientation);
    }

    @Override
    public final void onCallbackResult(int requestId, boolean success, Map<String, Object> resultMap) {
        // Case 997 finishes geolocation prompts and case 1005 finishes file choosers. A failed
        // result, or any other code, does nothing.
        switch (requestId) {
            case 997:
                if (success) {
                    // location
                    String origin = (String) resultMap.get("Origin");
                    final GeolocationPermissions.Callback callback_ = (GeolocationPermissions.Callback) resultMap.get("CallBack");
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    String text = "<font color='#000000'>" + activity.getString(R.string.location) + "</font>";
                    builder.setTitle(Html.fromHtml(text));

                    String message;

                    // Long origins are cut to fit the dialog. For example, an 80-character origin
                    // becomes its first 50 characters plus "..." (53 characters) before the
                    // location message is appended.
                    if (origin.length() > 50) {
                        CharSequence subSequence = origin.subSequence(0, 50);
                        message = subSequence + "...";
                    } else
                        message = origin;

                    message += activity.getString(R.string.message_location);

                    Spanned spanned = Html.fromHtml("<font color='#000000'>" + message + "</font>");
                    // Because the dialog is cancelable, dismissing it with back or an outside tap
                    // invokes neither button, and the page gets no answer.
                    builder.setMessage(spanned).setCancelable(true);

                    Spanned allow = Html.fromHtml("<font color='#2CA7ED'>" + activity.getString(R.string.action_allow) + "</font>");

                    // invoke(origin, allow, retain) with retain true asks WebView to keep the
                    // decision beyond the current page, so the page is not asked again.
                    builder.setPositiveButton(allow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback_.invoke(origin, true, true);
                        }
                    });
                    Spanned dontAllow = Html.fromHtml("<font color='#2CA7ED'>" + activity.getString(R.string.action_dont_allow) + "</font>");
                    builder.setNegativeButton(dontAllow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback_.invoke(origin, false, true);
                        }
                    });
                    AlertDialog dialog = builder.create();


                    dialog.show();
                    // The window background and width are changed after show, on the dialog
                    // already on screen.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded);
                        DialogHelper.setDialogWidth(activity, dialog);
                    }
                }
                break;
            // Code 1004 is handled the same as 1005, though this class only sends 1005.
            case 1004:
            case 1005:
                if (success) {
                    ValueCallback filePathCallback = (ValueCallback) resultMap.get("filePathCallback");

                    // The callback is handed on to the activity, which must deliver the chosen
                    // files or null to it.
                    if (windowType == WindowType.FULL_SCREEN)
                        fullScreenListener.openFileChooser(filePathCallback);
                    else if (windowType == WindowType.BROWSER)
                        browserTabListener.openFileChooser(filePathCallback);
                    else if (windowType == WindowType.WEB_VIEW)
                        webViewListener.openFileChooser(filePathCallback);
                }
                break;
        }
    }
}
