/*
 * Shows the browser's home screen as a four-column RecyclerView. The screen holds quick-access
 * apps and a paged news feed, with swipe-to-refresh, a scroll-to-top button and a reload every
 * five minutes. News comes from one of two remote sources, picked by the news-option setting. The
 * "pv" source first needs an access token, which is cached in settings for the current day; the
 * other source is requested directly. Both response handlers wrap the news in AdItemBeans. On page
 * 1 they replace the adapter data and the stored news; later pages are appended. The page,
 * loading, lastPage, batchId and retryCount fields are shared by the endless-scroll listener, the
 * refresh paths and these callbacks, so resetPaging plus a batchId of "0" must come before any
 * fresh page-1 load.
 */
package com.lorbevel.browser.activity.QuickAccess.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.activity.ads.admob.AdManager;
import com.lorbevel.browser.activity.dialog.LoadingDialog;
import com.lorbevel.browser.beans.AccessTokenBean;
import com.lorbevel.browser.beans.AdItemBean;
import com.lorbevel.browser.beans.HomeAppsBean;
import com.lorbevel.browser.beans.NewsDataBean;
import com.lorbevel.browser.beans.NewsPointBean;
import com.lorbevel.browser.beans.PublicVibeBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.listeners.EndlessScrollListener;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.view.CustomSwipeToRefresh;
import com.myworld.browser.BuildConfig;
import com.myworld.browser.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements QuickAccessView {
    /**
     * Static, so one schedule is shared by all instances. onCreateView cancels the previous timer
     * before creating a new one, which keeps a single five-minute reload running at a time.
     */
    static Timer timer;
    private CustomSwipeToRefresh swipeRefresh;
    RecyclerView recyclerView;
    HomeAdapter adapter = null;
    private GridLayoutManager layoutManager;
    private ContentRepository contentRepository;
    ImageButton moveTopButton;
    private Context context;
    RecyclerView.SmoothScroller smoothScroller;
    private HomeFragment fragment;
    private AppSettings settings;
    String dateString;
    private String tag = HomeFragment.class.getName();
    /**
     * loading and lastPage feed the endless-scroll listener. loading is set before a next-page
     * request and cleared in the response handlers, so scrolling cannot start a second request
     * while one is pending. lastPage stops paging once page reaches pageLimit.
     */
    private boolean loading = false;
    private boolean lastPage = false;
    /**
     * Used both as the highest page number (page 10 sets lastPage) and as the scroll listener's
     * visible-item threshold.
     */
    private int pageLimit = 10;
    /**
     * Paging cursor for the "pv" source. "0" asks for the first batch, and each successful
     * response replaces it with the next batch id returned by the server.
     */
    String batchId = "0";
    private ProgressBar progressBar;
    /**
     * retryCount starts at 1 on each load and goes up once per failed "pv" or news response while
     * it is below maxRetries. That makes at most five attempts: a load failing every time moves it
     * 1→2→3→4→5, and the fifth failure only dismisses the dialog.
     */
    int retryCount = 1;
    int maxRetries = 5;
    LoadingDialog loadingDialog;
    private int page = 1;
    /**
     * Set while an updateVersions pass is scheduled or running. It is cleared only by
     * resetVersion, so repeated version checks are ignored until the host calls resetVersion.
     */
    private boolean versionCheckRunning = false;
    BrowserCallback browserCallback;
    /**
     * True until the first updateVersions pass, which shows the cached home apps and news once
     * before any network result replaces them.
     */
    private boolean loadLocalContent = true;
    SimpleDateFormat dateFormat;
    /**
     * updateVersions does nothing until onViewCreated has set this, because it touches the
     * progress bar, adapter and swipe layout.
     */
    private boolean viewCreated = false;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    public static boolean isFourSpan(int position) {
        return position == 4;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        // The host Context must implement BrowserCallback, otherwise this cast throws a
        // ClassCastException.
        browserCallback = (BrowserCallback) context;
        contentRepository = ContentRepository.getInstance(context);
        fragment = this;
        loadingDialog = new LoadingDialog();
        settings = AppSettings.getInstance(context);
        swipeRefresh = view.findViewById(R.id.home_swipe_refresh_layout);
        progressBar = view.findViewById(R.id.home_progress_bar);
        moveTopButton = view.findViewById(R.id.moveTop);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.my_world_red),
                getResources().getColor(R.color.micromax_orange), getResources().getColor(R.color.error_red));
        // Outside debug builds, the active news option is always overwritten with the latest
        // option from settings before anything loads.
        if (!settings.isDebugStatus() && !settings.getLatestNewsOption().equals(settings.getNewsOption())) {
            settings.setNewsOption(settings.getLatestNewsOption());
        }
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter(fragment, context, layoutManager);
        recyclerView.setAdapter(adapter);
        NetworkUtils.setupRecyclerView(recyclerView, context);
        // When the grid nears its end, onLoadMore asks for the next page. It sets loading first
        // and increments page, so the response handlers see page > 1 and append instead of
        // replacing.
        RecyclerView.OnScrollListener handleScrolling = new EndlessScrollListener(layoutManager) {
            @Override
            protected void onLoadMore() {
                loading = true;
                page = page + 1;
                loadHome(false);
            }

            @Override
            public int getVisibleThreshold() {
                return pageLimit;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }
        };
        recyclerView.addOnScrollListener(handleScrolling);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        List<HomeAppsBean.QuickAccess> quickAccessList = contentRepository.loadHomeApps(context);
        List<NewsDataBean> listNews = contentRepository.loadNews(context);
        // The spinner shows only when neither cached home apps nor cached news exist; otherwise
        // the cached content is shown first by updateVersions.
        if (quickAccessList.isEmpty() && listNews.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the pull-to-refresh spinner is stopped at once, and paging and
                // the batch cursor stay untouched.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // A manual refresh restarts from page 1 with the first "pv" batch and passes
                    // true so a "Content Updated." toast appears on success.
                    resetPaging();
                    batchId = "0";
                    loadHome(true);
                    browserCallback.onReloadRequested();
                    adapter.notifyDataSetChanged();
                } else {
                    swipeRefresh.stopRefreshing();
                }
            }
        });
        // Handler() binds to the looper of the thread running onCreateView, so RefreshTask can
        // post its reload back onto the UI thread from the Timer thread.
        final Handler handler = new Handler();
        RefreshTask aTask = new RefreshTask(this, handler);

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        long delay = 0;
        long intervalPeriod = 300000; // after every 5 mins
        // schedules the task to be run in an interval
        timer.schedule(aTask, delay, intervalPeriod);
        if (context != null) {
            smoothScroller = new LinearSmoothScroller(context) {
                @Override
                protected int getVerticalSnapPreference() {
                    // -1 equals LinearSmoothScroller.SNAP_TO_START, so the target item lands at
                    // the top edge.
                    return -1; //return SNAP_TO_START or SNAP_TO_END, whichever u want.
                }
            };
        }
        moveTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smoothScroller.setTargetPosition(0);
                // Jumping to position 30 first limits the animated scroll to about 30 rows however
                // far down the user is; the smooth scroll then glides to position 0.
                layoutManager.scrollToPosition(30);
                layoutManager.startSmoothScroll(smoothScroller);
                moveTopButton.setVisibility(View.INVISIBLE);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 and 1 are RecyclerView.SCROLL_STATE_IDLE and SCROLL_STATE_DRAGGING. When
                // scrolling stops, the button hides after two seconds. When dragging starts near
                // the top, it hides at once.
                switch (newState) {
                    case 0: {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                moveTopButton.setVisibility(View.INVISIBLE);
                            }
                        }, 2000L);
                        break;
                    }
                    case 1: {
                        int current = adapter.getCurrentPosition();
                        if(current<=15){
                            moveTopButton.setVisibility(View.INVISIBLE);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears while scrolling down and hides while scrolling up. The
                // position check below overrides this and keeps it hidden within the first 16
                // positions, for example when current is 15.
                if (dy > 0)// scrolling down
                    moveTopButton.setVisibility(View.VISIBLE);
                else if (dy < 0)// scrolling up
                    moveTopButton.setVisibility(View.INVISIBLE);
                int current = adapter.getCurrentPosition();
                if(current<=15){
                    moveTopButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        AdManager.getInstance().initAds(context);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        viewCreated = true;
    }

    /**
     * Returns paging to its initial state. Callers reset batchId separately.
     */
    public final void resetPaging(){
        loading = false;
        lastPage = false;
        page = 1;
    }

    public final void scrollToTop() {
        layoutManager.scrollToPosition(0);
        moveTopButton.setVisibility(View.INVISIBLE);
    }

    public final void refreshItems(){
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void updateVersions(final VersionBean.TableVersion localValue, final VersionBean.TableVersion serverValue) {
        if (!versionCheckRunning && viewCreated) {
            versionCheckRunning = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (loadLocalContent) {
                        List<HomeAppsBean.QuickAccess> list = contentRepository.loadHomeApps(context);
                        List<NewsDataBean> listNews = contentRepository.loadNews(context);
                        if (!list.isEmpty() || !listNews.isEmpty()) {
                            progressBar.setVisibility(View.GONE);
                            ArrayList<AdItemBean> adsItems = new ArrayList<>();
                            for (int i = 0; i < listNews.size(); i++) {
                                NewsDataBean newsDataBean = listNews.get(i);
                                AdItemBean adItemBean = new AdItemBean(AdItemBean.TYPE_NEWS_BEAN, newsDataBean, -1);
                                adsItems.add(adItemBean);
                            }
                            adapter.setData(list, adsItems);
                            adapter.notifyDataSetChanged();
                        }

                    }
                    // Cleared whether or not cache was found, so later passes skip the cached-data
                    // step.
                    loadLocalContent = false;
                    // Reloads home items when the Br version changed or the adapter has no
                    // quick-access items. A changed Cp version takes priority and goes to the host
                    // instead of loadHomeItems, both in this branch and in the else-if. A changed
                    // Cm version is reported separately in every case.
                    if ((localValue != null && serverValue != null && !localValue.getServerBrVersion().equals(serverValue.getServerBrVersion())) || adapter == null ||
                            adapter.quickAccessList == null || adapter.quickAccessList.size() == 0) {
                        if (localValue != null && serverValue != null && !localValue.getServerCpVersion().equals(serverValue.getServerCpVersion())) {
                            browserCallback.onCpVersionChanged();
                        } else {
                            loadHomeItems();
                        }
                    } else if (localValue != null && serverValue != null && !localValue.getServerCpVersion().equals(serverValue.getServerCpVersion())) {
                        browserCallback.onCpVersionChanged();
                    }
                    if (localValue != null && serverValue != null && (!localValue.getServerCmVersion().equals(serverValue.getServerCmVersion()))) {
                        browserCallback.onCmVersionChanged();
                    }
                    swipeRefresh.stopRefreshing();
                }
            }, 500L);
        }
    }

    @Override
    public final void resetVersion() {
        versionCheckRunning = false;
    }

    public final void loadHomeItems() {
        // Requests the home apps with "open". On error code 0 with a non-empty list, it pairs the
        // new apps with the news already in the repository, replaces both the in-memory and the
        // database copies, and redraws. Any exception in the handler is caught and printed, and a
        // failed request is ignored.
        ContentRepository.sendHomeAppsQuery(new Callback() {
            @Override
            public void onResponse(Call call, Response responseBean) {
                try {
                    HomeAppsBean dataBeanResponse = (HomeAppsBean) responseBean.body();
                    if (BuildConfig.DEBUG)
                        Log.e(tag, "getHomeItems Error " + dataBeanResponse.getErrorCode());
                    if (dataBeanResponse.getErrorCode() == 0) {
                        if (BuildConfig.DEBUG)
                            Log.e(tag, "getHomeItems Success " + dataBeanResponse.getErrorCode());
                        ArrayList<HomeAppsBean.QuickAccess> quickAccessHashMap = dataBeanResponse.getData();
                        if (!quickAccessHashMap.isEmpty()) {
                            List<NewsDataBean> listNews = contentRepository.getNews();
                            ArrayList<AdItemBean> adsItems = new ArrayList<>();
                            for (int i = 0; i < listNews.size(); i++) {
                                NewsDataBean newsDataBean = listNews.get(i);
                                AdItemBean adItemBean = new AdItemBean(AdItemBean.TYPE_NEWS_BEAN, newsDataBean, -1);
                                adsItems.add(adItemBean);
                            }
                            ContentRepository repository = contentRepository;
                            // The in-memory list is cleared as well as the database table so old
                            // apps are not kept next to the newly saved ones.
                            if (repository.getHomeApps() != null && repository.getHomeApps().size() > 0) {
                                repository.getHomeApps().clear();
                            }
                            BlueSkyDatabaseHelper.getInstance(context).clearHomeApps();
                            contentRepository.saveHomeApps(context, quickAccessHashMap);
                            if (BuildConfig.DEBUG)
                                Log.e(tag, "getHomeItems List Size " + quickAccessHashMap.size());
                            adapter.setData(quickAccessHashMap, adsItems);
                            adapter.notifyDataSetChanged();
                            browserCallback.onHomeLoaded();
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        if (BuildConfig.DEBUG)
                            Log.e(tag, "getHomeItems Error " + dataBeanResponse.getErrorCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, java.lang.Throwable error) {
            }
        }, "open");
    }

    /**
     * Like loadHome, but passes showDialog true so the loading dialog appears. Unlike loadHome, it
     * asks for a new token only when the stored date differs from today, not when the stored API
     * key is empty.
     */
    public final void reloadHome() {
        retryCount = 1;
        dateString = dateFormat.format(new Date());
        if (BuildConfig.DEBUG)
            Log.e(tag, "Date " + dateString);
        if (settings.getNewsOption().equalsIgnoreCase("pv")) {
            if (!settings.getTodayDate().equals(dateString)) {
                fetchToken(true, true);
            } else {
                String apiKey = settings.getApiKey();
                fetchPublicVibe(true, true, apiKey);
            }
        } else {
            fetchNews("english",true, true);
        }
    }

    /**
     * Picks the news source. With "pv" it fetches a new token when none was fetched today or the
     * key is empty, otherwise it reuses the cached key. Any other option uses the English news
     * request.
     */
    public final void loadHome(boolean showToast) {
        retryCount = 1;
        dateString = dateFormat.format(new Date());
        if (BuildConfig.DEBUG)
            Log.e(tag, "Date " + dateString);
        if (settings.getNewsOption().equalsIgnoreCase("pv")) {
            if (!settings.getTodayDate().equals(dateString) || settings.getApiKey().isEmpty()) {
                fetchToken(false, showToast);
            } else {
                String apiKey = settings.getApiKey();
                fetchPublicVibe(false, showToast, apiKey);
            }
        } else {
            fetchNews("english",false, showToast);
        }
    }

    /**
     * Requests an access token using the partner name and the secret key from settings. On success
     * it stores the token and today's date, so later loads that day skip this step, then fetches
     * news with it. On an unsuccessful or failed call the stored date is emptied, which forces a
     * new token request on the next load, and the loading flag and spinner are released.
     */
    public final void fetchToken(final boolean showDialog, final boolean showToast) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("partnerName", "example partner");
            jsonObject.put("secretKey", settings.getSecretKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ContentRepository.sendVersionQuery(new Callback() {
            @Override
            public void onResponse(Call call, Response responseBean) {
                if (responseBean.isSuccessful()) {
                    AccessTokenBean.Response response = (AccessTokenBean.Response) responseBean.body();
                    settings.setApiKey(response.getAcessToken());
                    settings.setTodayDate(dateString);
                    fetchPublicVibe(showDialog, showToast, response.getAcessToken());
                } else {
                    settings.setTodayDate("");
                    loading = false;
                    swipeRefresh.stopRefreshing();
                }
            }

            @Override
            public void onFailure(Call call, java.lang.Throwable error) {
                settings.setTodayDate("");
                loading = false;
                swipeRefresh.stopRefreshing();
            }
        }, jsonObject.toString());
    }

    /**
     * Sends nothing when token is empty. The dialog is shown only on the first attempt, so retries
     * reuse the one already on screen.
     */
    public final void fetchPublicVibe(final boolean showDialog, final boolean showToast, String token) {
        if (BuildConfig.DEBUG)
            Log.e(tag, "Batch Id " + batchId);
        Callback callback = new Callback() {
            @Override
            public void onResponse(Call call, Response responseBean) {
                try {
                    loading = false;
                    if (responseBean.code() == 200) {
                        if (BuildConfig.DEBUG)
                            Log.e(tag, " getPublicVibeNews Success " + responseBean.code());
                        PublicVibeBean dataBeanResponse = (PublicVibeBean) responseBean.body();
                        List<PublicVibeBean.BucketsBean> buckets = dataBeanResponse.getBuckets();
                        // Stored before the items are processed, so the next page request
                        // continues from this batch.
                        batchId = dataBeanResponse.getNextBatchId();
                        ArrayList<NewsDataBean> listNews = new ArrayList<>();
                        for (int i = 0; i < buckets.size(); i++) {
                            // Each bucket contributes only its first post. A bucket whose post
                            // data throws while being read, for example one with no posts, is
                            // skipped, and the rest are still used.
                            try {
                                NewsDataBean newsDataBean = new NewsDataBean();
                                newsDataBean.setPostId(buckets.get(i).getPosts().get(0).getPostId());
                                newsDataBean.setImageUrl(buckets.get(i).getPosts().get(0).getImageUrl());
                                newsDataBean.setSource(buckets.get(i).getPosts().get(0).getWho().getName());
                                newsDataBean.setTitle(buckets.get(i).getPosts().get(0).getTitle());
                                newsDataBean.setPublishedDate(buckets.get(i).getPosts().get(0).getPublishedDate());
                                newsDataBean.setGenreName(buckets.get(i).getPosts().get(0).getGenreName());
                                newsDataBean.setLanguageId(buckets.get(i).getPosts().get(0).getLanguageId());
                                newsDataBean.setVideoCode(buckets.get(i).getPosts().get(0).getVideoTypeId());
                                listNews.add(newsDataBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ArrayList<AdItemBean> adsItems = new ArrayList<>();
                        for (int i = 0; i < listNews.size(); i++) {
                            NewsDataBean newsDataBean = listNews.get(i);
                            AdItemBean adItemBean = new AdItemBean(AdItemBean.TYPE_NEWS_BEAN, newsDataBean, -1);
                            adsItems.add(adItemBean);
                        }
                        // Page 1 replaces the adapter contents, keeping the repository's current
                        // home apps, and replaces the stored news. Later pages are only appended
                        // to the adapter and are not saved.
                        if (page == 1) {
                            adapter.setData(contentRepository.getHomeApps(), adsItems);
                            adapter.notifyDataSetChanged();
                            contentRepository.clearNews(context);
                            contentRepository.saveNews(context, listNews);
                        } else {
                            adapter.appendAds(adsItems);
                            adapter.notifyDataSetChanged();
                        }
                        // With pageLimit 10, the response to page 10 sets lastPage, which stops
                        // onLoadMore, and removes the adapter's last item.
                        if(page>=pageLimit){
                            lastPage = true;
                            adapter.removeLastItem();
                        }
                        swipeRefresh.stopRefreshing();
                        loadingDialog.dismiss();
                        if(showToast){
                            Toast.makeText(context, "Content Updated.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        swipeRefresh.stopRefreshing();
                        if (retryCount < maxRetries) {
                            retryCount++;
                            if (BuildConfig.DEBUG)
                                Log.e(tag, " getPublicVibeNews" + responseBean.code() + "Re-Try Count " + retryCount);
                            dateString = dateFormat.format(new Date());
                            if (BuildConfig.DEBUG)
                                Log.e(tag, "Date " + dateString);
                            // A retry reuses the cached key only if it was fetched today;
                            // otherwise it requests a new token first, which then calls this
                            // method again.
                            if (!settings.getTodayDate().equals(dateString)) {
                                fetchToken(showDialog, showToast);
                            } else {
                                String apiKey = settings.getApiKey();
                                fetchPublicVibe(showDialog, showToast, apiKey);
                            }
                        } else if (retryCount == maxRetries) {
                            loadingDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, java.lang.Throwable error) {
                swipeRefresh.stopRefreshing();
                loadingDialog.dismiss();
            }
        };
        if (!token.isEmpty()) {
            ContentRepository.sendCategoryRequest(callback, 1, token, batchId);
            if (showDialog && retryCount == 1 && context != null)
                loadingDialog.show(context, "Please Wait...");
        }
    }

    /**
     * Builds the section and language for the typed news request. The country setting "russia"
     * switches to the "world" section and forces English; any other country uses "top-news". The
     * current page is sent as the page number.
     */
    public final void fetchNews(String language,final boolean showDialog,final boolean showToast){
        String section;
        if(settings.getChangeCountry().equalsIgnoreCase("russia")){
            section = "world";
            language = "english";
        } else {
            section = "top-news";
        }
        ContentRepository.sendTypedRequest(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                loading = false;
                if (response.isSuccessful()) {
                    NewsPointBean newsPointBean = (NewsPointBean) response.body();
                    List<NewsPointBean.ItemsEntity> items = newsPointBean.getItems();
                    if (BuildConfig.DEBUG)
                        Log.e(tag, "Items " + items);
                    ArrayList<NewsDataBean> listNews = new ArrayList<>();
                    // Each item's first image is used for both image URLs. An item whose fields
                    // throw while being read, for example one without images, is skipped.
                    for (int i = 0; i < items.size(); i++) {
                        try {
                            NewsDataBean newsDataBean = new NewsDataBean();
                            newsDataBean.setPostId(items.get(i).getMwu());
                            newsDataBean.setImageUrl(items.get(i).getImages().get(0));
                            newsDataBean.setImageUrlSmall(items.get(i).getImages().get(0));
                            newsDataBean.setSource(items.get(i).getPn());
                            newsDataBean.setTitle(items.get(i).getHl());
                            newsDataBean.setPublishedDate(items.get(i).getDl());
                            listNews.add(newsDataBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ArrayList<AdItemBean> adsItems = new ArrayList<>();
                    for (int i = 0; i < listNews.size(); i++) {
                        NewsDataBean newsDataBean = listNews.get(i);
                        AdItemBean adItemBean = new AdItemBean(AdItemBean.TYPE_NEWS_BEAN, newsDataBean, -1);
                        adsItems.add(adItemBean);
                    }
                    if (page == 1) {
                        adapter.setData(contentRepository.getHomeApps(), adsItems);
                        adapter.notifyDataSetChanged();
                        contentRepository.clearNews(context);
                        contentRepository.saveNews(context, listNews);
                    } else {
                        adapter.appendAds(adsItems);
                        adapter.notifyDataSetChanged();
                    }
                    if(page>=pageLimit){
                        lastPage = true;
                        adapter.removeLastItem();
                    }
                    swipeRefresh.stopRefreshing();
                    loadingDialog.dismiss();
                    if(showToast){
                        Toast.makeText(context, "Content Updated.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    swipeRefresh.stopRefreshing();
                    if (retryCount < maxRetries) {
                        retryCount++;
                        if (BuildConfig.DEBUG)
                            Log.e(tag, " getPublicVibeNews" + response.code() + "Re-Try Count " + retryCount);
                        // Retries always request English, whatever language the first call used.
                        // The section is recomputed from the country setting.
                        fetchNews("english",showDialog, showToast);
                    } else if (retryCount == maxRetries) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loading = false;
                swipeRefresh.stopRefreshing();
                loadingDialog.dismiss();
            }
        }, language, section, page);
    }

    @Override
    public void onDestroy() {
        // Stops the periodic reload so RefreshTask no longer calls into this fragment after it is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            // Detaches the adapter's ad views before the fragment's view hierarchy is torn down.
            adapter.detachAdViews();
        }
        super.onDestroyView();
    }

}
