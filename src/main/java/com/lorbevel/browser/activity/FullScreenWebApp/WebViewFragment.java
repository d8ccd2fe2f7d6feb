/*
 * Shows one web page inside a fragment. newInstance stores the URL, title and loadNow flag as
 * arguments; onCreateView builds a PopupWebView with a chrome client, a download starter and a
 * client that reports each finished page to the host activity, and loads at once only when loadNow
 * is set. The host activity must implement PagerActionHandler: it receives finished pages and
 * permission answers, and public methods here take progress, full-screen video, file choosing,
 * reload and visibility changes. onPauseFragment hides any full-screen video, and onResumeFragment
 * puts this page's title on the activity.
 */
package com.lorbevel.browser.activity.FullScreenWebApp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbevel.browser.callback.ResultCallback;
import com.lorbevel.browser.callbacks.PagerActionHandler;
import com.lorbevel.browser.view.PopupWebView;
import com.lorbevel.browser.view.DownloadStarter;
import com.lorbevel.browser.view.WebViewChromeClient;
import com.myworld.browser.R;

import java.util.Map;

// One page of the news swipe reader
public class WebViewFragment extends Fragment {

    PopupWebView webView;
    TextView urlBar;
    ProgressBar progressBar;
    FrameLayout container;
    String url;
    String title;
    /**
     * True once this view's web view has started loading; false when loadNow was off or the view
     * has been destroyed.
     */
    boolean loaded;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private Integer orientationBeforeCustomView;
    private ValueCallback<Uri[]> fileCallback;

    public static WebViewFragment newInstance(String url, String title, boolean loadNow) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putBoolean("loadNow", loadNow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, parent, false);
        url = getArguments().getString("url");
        title = getArguments().getString("title");
        urlBar = (TextView) rootView.findViewById(R.id.url_bar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.page_progress);
        container = (FrameLayout) rootView.findViewById(R.id.web_container);
        webView = new PopupWebView(getActivity());
        container.addView(webView);
        webView.setWebChromeClient(new WebViewChromeClient(getActivity(), webView, null));
        webView.setDownloadListener(new DownloadStarter(getActivity()));
        // Each finished page goes to the host, which must implement PagerActionHandler or the cast
        // throws ClassCastException.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                ((PagerActionHandler) getActivity()).onPageFinished(view, pageUrl);
            }
        });
        // The bar starts with the given title; onPageFinished later replaces it.
        urlBar.setText(title);
        // Without loadNow the web view stays empty and loaded stays false.
        if (getArguments().getBoolean("loadNow")) {
            loaded = true;
            webView.loadUrl(url);
        }
        return rootView;
    }

    // a page whose view the pager let go shows a new, empty web view: it loads again when it is shown
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }

    public void onPauseFragment() {
        hideCustomView();
    }

    public void onResumeFragment() {
        getActivity().setTitle(title);
    }

    public void onFragmentEvent(int event) {
        // event is applied as a View visibility value, such as View.VISIBLE or View.GONE.
        webView.setVisibility(event);
    }

    public void dispatchCallback(int requestId, ResultCallback callback, Map<String, Object> params) {
        // Same rule as in the activity: only request 997 needs fine location. The answer is only
        // checked here, never asked for, and the host receives it through onUiEvent.
        boolean granted = requestId != 997 || getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        ((PagerActionHandler) getActivity()).onUiEvent(requestId, granted, callback, params);
    }

    /**
     * Static and process-wide: it clears the shared icon database, not just this page's icons.
     */
    public static void clearIconCache() {
        android.webkit.WebIconDatabase.getInstance().removeAllIcons();
    }

    public static void clearAll() {
        clearIconCache();
        // Also deletes web storage data for every origin.
        WebStorage.getInstance().deleteAllData();
    }

    public void onPageFinished(WebView view, String pageUrl) {
        progressBar.setVisibility(View.GONE);
        // Prefers the page title; a page without one shows its URL instead.
        urlBar.setText(view.getTitle() != null ? view.getTitle() : pageUrl);
    }

    public void updateProgress(int progress) {
        progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        progressBar.setProgress(progress);
    }

    /**
     * Returns true when the back press was used, first to close a video and then to go back in
     * history; false leaves it to the host.
     */
    public boolean handleBackPressed() {
        if (customView != null) {
            hideCustomView();
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        // Unlike in the activity, the video goes into this page's container, so it fills only the
        // fragment.
        container.addView(view);
    }

    public void showCustomViewOrientation(View view, WebChromeClient.CustomViewCallback callback, int requestedOrientation) {
        // Saves the activity's current request so hideCustomView can restore it.
        orientationBeforeCustomView = getActivity().getRequestedOrientation();
        getActivity().setRequestedOrientation(requestedOrientation);
        showCustomView(view, callback);
    }

    public void hideCustomView() {
        if (customView == null) return;
        container.removeView(customView);
        customView = null;
        // Tells the WebView that the host has dismissed its custom view.
        customViewCallback.onCustomViewHidden();
        // the video's orientation ends with it
        if (orientationBeforeCustomView != null) getActivity().setRequestedOrientation(orientationBeforeCustomView);
        orientationBeforeCustomView = null;
    }

    public void reload() {
        webView.reload();
    }

    public void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        fileCallback = filePathCallback;
        // The result comes back to this fragment's onActivityResult under code 1005.
        startActivityForResult(Intent.createChooser(intent, null), 1005);
    }

    // the picked file (none when the chooser is cancelled) goes to the page that asked
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1005 && fileCallback != null) {
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }
}
