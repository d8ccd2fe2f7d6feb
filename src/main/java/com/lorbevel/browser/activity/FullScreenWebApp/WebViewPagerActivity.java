/*
 * Shows a swipeable pager of web views, one per NewsPagerBean passed in the launching intent, with
 * pager positions folded back onto the news list. A FragmentPagerAdapter builds WebViewFragments
 * and records the attached ones in a SparseArray that getFragmentAt reads. Each page selection
 * loads the new fragment's page on first view, pauses the previous web view and resumes the new
 * one, and shows an interstitial on every fifth selection. Most ProgressListener and
 * PagerActionHandler callbacks are forwarded to the fragment at the pager's current item. A local
 * "clearfragments" broadcast ends the task and the process.
 */
package com.lorbevel.browser.activity.FullScreenWebApp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorbevel.browser.activity.Infiniteviewpager.InfinitePagerAdapter;
import com.lorbevel.browser.activity.Infiniteviewpager.InfinitePagerHelper;
import com.lorbevel.browser.activity.ads.admob.AdManager;
import com.lorbevel.browser.beans.NewsPagerBean;
import com.lorbevel.browser.listener.ProgressListener;
import com.lorbevel.browser.callbacks.PagerActionHandler;
import com.lorbevel.browser.callback.ResultCallback;
import com.lorbevel.browser.utils.UrlUtils2;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.view.PopupWebView;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.Map;

public class WebViewPagerActivity
        extends AppCompatActivity
        implements ProgressListener, PagerActionHandler {

    String tag = WebViewPagerActivity.class.getSimpleName();
    ArrayList<NewsPagerBean> newsList;

    /**
     * Keyed by the position the inner adapter gets: entries are added in instantiateItem and
     * removed in destroyItem, so a missing key means that page is not attached.
     */
    SparseArray<Fragment> fragments = new SparseArray<Fragment>();
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    int initialPosition;
    /**
     * Counts up once, so the true flag in getItem goes to at most one fragment.
     */
    int fragmentsCreated = 0;
    AppSettings appDataManager;
    private Context appContext;

    /**
     * On a "clearfragments" local broadcast this finishes every activity in the task's affinity
     * and then kills this app's own process.
     */
    private BroadcastReceiver killReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            WebViewPagerActivity.this.finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };
    /**
     * Holds the previously selected item, so onPageSelected knows which web view to pause. It
     * starts at initialPosition.
     */
    int currentPosition = 0;
    int newsCount = 0;
    /**
     * Counts page selections and is reset at 5 to space out interstitials.
     */
    int scrollCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        setContentView(R.layout.activity_web_view_pager);
        this.appDataManager = AppSettings.getInstance(this);
        // The intent must carry a "BUNDLE" extra with a serialized news list and a position, or
        // the lines below throw.
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        newsList = (ArrayList<NewsPagerBean>) bundle.getSerializable("webview_pager_data");
        // getFragmentAt divides by this count, so the news list must be non-empty.
        newsCount = newsList.size();
        initialPosition = bundle.getInt("newsPosition");
        currentPosition = initialPosition;
        new StringBuilder("selectedNewsPosition ").append(initialPosition);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return newsList.size();
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment;
                // only the first fragment created for the selected position is flagged
                if(position == initialPosition && fragmentsCreated == 0) {
                    fragmentsCreated ++;
                    // Example: with initialPosition 3, the first getItem(3) passes true. If page 3
                    // is later destroyed and rebuilt, it passes false because fragmentsCreated is
                    // already 1.
                    fragment = WebViewFragment.newInstance(newsList.get(position)
                            .getURL(), newsList.get(position).getTitle(), true);
                } else {
                    fragment = WebViewFragment.newInstance(newsList.get(position)
                            .getURL(), newsList.get(position).getTitle(), false);
                }
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The base class may return a fragment the FragmentManager already holds instead
                // of calling getItem, so the fragment is recorded here to cover both paths.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // this method will be called whenever new fragments
                // have been initiated through pager's adapter
                fragments.put(position, fragment);
                return fragment;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // this method will be called whenever old fragments
                // have been removed through pager's adapter
                fragments.remove(position);
                super.destroyItem(container, position, object);
            }
        };
        InfinitePagerHelper infinitePagerHelper = new InfinitePagerHelper(getSupportFragmentManager());
        infinitePagerHelper.attach(fragmentPagerAdapter);
        // The pager gets the wrapper, not fragmentPagerAdapter, which is why lookups go through
        // getFragmentAt rather than indexing fragments directly.
        pagerAdapter = new InfinitePagerAdapter(fragmentPagerAdapter);

        viewPager = findViewById(R.id.my_pager);
        viewPager.setAdapter(pagerAdapter);
        // The listener is added after this call, so the initial selection skips onPageSelected.
        // The first page relies on the true flag from getItem instead.
        viewPager.setCurrentItem(initialPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                new StringBuilder("onPageScrollStateChanged").append(viewPager.getCurrentItem());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                appDataManager.disableWebViewAnim();
                WebViewFragment webAppFragment = (WebViewFragment) getFragmentAt(viewPager.getCurrentItem());
                // The loaded flag makes each fragment load its page once. A null or empty resolved
                // URL falls back to a fixed default address.
                if (webAppFragment != null && !webAppFragment.loaded ) {
                    webAppFragment.loaded = true;
                    String appUrl = UrlUtils2.resolveUrl(webAppFragment.getActivity(), webAppFragment.url, false, null);
                    if(appUrl == null || appUrl.isEmpty()) appUrl = "http://www.google.com/";
                    webAppFragment.webView.loadUrl(appUrl);
                }
                // currentPosition still holds the old selection here, because it is only
                // overwritten at the end. Moving that assignment earlier would pause the page just
                // selected.
                WebViewFragment webViewFragmentOld = (WebViewFragment) getFragmentAt(currentPosition);
                if(webViewFragmentOld != null && webViewFragmentOld.webView != null) {
                    webViewFragmentOld.webView.onPause();
                    new StringBuilder("WebViewFragment onPauseFragment: ").append(webViewFragmentOld.webView.getId());
                    webViewFragmentOld.onPauseFragment();
                }
                WebViewFragment webViewFragment = (WebViewFragment) getFragmentAt(position);
                if(webViewFragment != null && webViewFragment.webView != null) {
                    webViewFragment.webView.onResume();
                    new StringBuilder("WebViewFragment onResumeFragment: ").append(webViewFragment.webView.getId());
                    webViewFragment.onResumeFragment();
                }
                currentPosition = position;
                scrollCount ++;
                // Example: selections 1 to 4 only count up, and the fifth shows an interstitial
                // and resets to 0, so ads follow the 5th, 10th and 15th selections.
                if(scrollCount == 5) {
                    scrollCount = 0;
                    AdManager.getInstance().showInterstitial(appContext);
                }
            }
        });
    }

    // pager positions wrap around the number of news items
    public Fragment getFragmentAt(int position) {
        // Example: with 4 news items, position 9 becomes 1 and position 2 is unchanged. The result
        // is null when that page is not attached.
        if (position >= newsCount) position %= newsCount;
        return fragments.get(position);
    }

    @Override
    public void handleRequest(int requestId, ResultCallback resultCallback, Map<String, Object> callbackParams) {
        // Like most forwarding callbacks below, this uses the current fragment without a null
        // check, so it relies on the visible page being attached.
        WebViewFragment applicationPager = (WebViewFragment) getFragmentAt(viewPager.getCurrentItem());
        applicationPager.dispatchCallback(requestId, resultCallback, callbackParams);
    }

    @Override
    public void onFragmentEvent(int event) {
        WebViewFragment applicationPager = (WebViewFragment) getFragmentAt(viewPager.getCurrentItem());
        applicationPager.onFragmentEvent(event);
    }

    @Override
    public void updateIcon(Bitmap bitmap) {
        getFragmentAt(viewPager.getCurrentItem());
        WebViewFragment.clearIconCache();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WebViewFragment applicationPager = (WebViewFragment) getFragmentAt(viewPager.getCurrentItem());
        applicationPager.onPageFinished(view, url);
    }

    @Override
    public void onBackPressed() {
        // handles webapp back navigation
        WebViewFragment applicationPager = (WebViewFragment) getFragmentAt(viewPager.getCurrentItem());
        // A fragment that returns true has handled the back press itself, and the activity is
        // kept. Otherwise the default behaviour runs.
        if(applicationPager.handleBackPressed())
            return;

        super.onBackPressed();
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        WebViewFragment applicationPager = (WebViewFragment) getFragmentAt(viewPager.getCurrentItem());
        applicationPager.showCustomView(view, callback);
    }

    @Override
    public void showCustomViewWithOrientation(View view, WebChromeClient.CustomViewCallback callback, int requestedOrientation) {
        WebViewFragment applicationPager = (WebViewFragment) getFragmentAt(viewPager.getCurrentItem());
        applicationPager.showCustomViewOrientation(view, callback, requestedOrientation);
    }

    @Override
    public void updateProgress(int progress) {
        ((WebViewFragment) getFragmentAt(viewPager.getCurrentItem())).updateProgress(progress);
    }

    @Override
    public void hideCustomView() {
        ((WebViewFragment) getFragmentAt(viewPager.getCurrentItem())).hideCustomView();
    }

    @Override
    public void onReloadRequested() {
        WebViewFragment applicationPager = (WebViewFragment) getFragmentAt(viewPager.getCurrentItem());
        applicationPager.reload();
    }

    @Override
    public void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        WebViewFragment applicationPager = (WebViewFragment) getFragmentAt(viewPager.getCurrentItem());
        applicationPager.openFileChooser(filePathCallback);
    }

    @Override
    public void updateTitle(WebView view, String title) {
        ((WebViewFragment)getFragmentAt(viewPager.getCurrentItem())).title = title;
    }

    @Override
    public void createWindow(Message resultMsg) {
        WebViewFragment applicationPager = (WebViewFragment) getFragmentAt(viewPager.getCurrentItem());
        // A new PopupWebView is handed back through the WebViewTransport, and sendToTarget tells
        // the requesting WebView the window is ready. A null message does nothing.
        if(resultMsg != null) {
            PopupWebView popUpWebView = new PopupWebView(applicationPager.getActivity());
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(popUpWebView);
            resultMsg.sendToTarget();
        }
    }

    @Override
    public void onClosePage() {
        getFragmentAt(viewPager.getCurrentItem());
        WebViewFragment.clearAll();
    }

    @Override
    public void loadUrl(String url) {
        WebViewFragment applicationPager = (WebViewFragment) getFragmentAt(viewPager.getCurrentItem());
        // The URL bar and the page are only updated once the fragment has created its web view.
        if(applicationPager.webView != null) {
            applicationPager.urlBar.setText(url);
            applicationPager.webView.loadUrl(url);
        }
    }

    @Override
    public void onUiEvent(int event, boolean enabled, ResultCallback callback, Map<String, Object> params) {
        WebViewFragment applicationPager = (WebViewFragment) getFragmentAt(viewPager.getCurrentItem());

        // The three listed event codes are echoed straight to the callback with the same flag and
        // params. Any other event is ignored.
        switch (event) {
            case 997:
            case 998:
            case 1005: {
                applicationPager.getActivity();
                callback.onCallbackResult(event, enabled, params);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered in onResume and unregistered only in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(killReceiver, new IntentFilter("clearfragments"));
    }

    @Override
    protected void onDestroy() {
        // The interstitial is requested before the receiver is unregistered and before the base
        // class tears the activity down.
        AdManager.getInstance().showInterstitial(appContext);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(killReceiver);
        super.onDestroy();
    }
}
