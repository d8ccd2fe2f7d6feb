/*
 * Shows one category of the quick-access screen as a four-column grid: the category's top tabs
 * from local storage plus news items from one of two feeds, chosen by a stored preference.
 * refreshNews picks either the Public Vibe feed, which uses an access token fetched at most once
 * per day, or the typed feed via loadNewsPoint, whose responses NewsPointCallback writes into this
 * fragment's fields. Both paths share newsItems, retryCount, pageNumber, reachedEnd and the
 * spinner views, and each successful response replaces newsItems. Network checks switch between
 * the content and a no-connection layout with a retry button. updateVersions reloads the tabs from
 * the server when versions differ.
 */
package com.lorbevel.browser.activity.QuickAccess.adapter3;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.browser.analytics.AnalyticsParams;
import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.beans.AccessTokenBean;
import com.lorbevel.browser.beans.NewsDataBean;
import com.lorbevel.browser.beans.PublicVibeBean;
import com.lorbevel.browser.beans.TopTabsBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.listeners.EndlessScrollListener;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.DateUtils;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.view.CustomSwipeToRefresh;
import com.myworld.browser.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class TabCategoryFragment extends Fragment implements QuickAccessView {
    Context context;
    String tabName;
    String displayTitle;
    RecyclerView recyclerView;
    QuickAccessAdapter adapter;
    int tabIndex;
    /**
     * Paging cursor for the Public Vibe feed. Each request sends it, each status-200 response
     * replaces it, and swipe-refresh resets it to "0".
     */
    String nextBatchId = "0";
    /**
     * Shared with NewsPointCallback and passed to the adapter; every successful response clears
     * and refills it.
     */
    ArrayList<NewsDataBean> newsItems = new ArrayList<>();
    List<TopTabsBean.DataEntity> topTabs;
    String logTag = TabCategoryFragment.class.getName();
    ContentRepository newsService;
    ContentRepository tabNewsService;
    GridLayoutManager layoutManager;
    boolean isLoading = false;
    boolean reachedEnd = false;
    /**
     * Compared with pageNumber after each successful response: once pageNumber >= 10, reachedEnd
     * is set.
     */
    int maxPages = 10;
    /**
     * Reset to 1 by swipe-refresh. While it is 1, successful responses hand tabs and news to the
     * adapter together.
     */
    int pageNumber = 1;
    AppSettings prefs;
    SimpleDateFormat dateFormat;
    String currentDate;
    /**
     * Counts attempts within the current refresh. refreshNews resets it to 1, and each feed's
     * error path increments it against its own limit: maxVibeRetries (5) or maxNewsRetries (3).
     */
    int retryCount = 1;
    int maxVibeRetries = 5;
    int maxNewsRetries = 3;
    CustomSwipeToRefresh swipeRefresh;
    ProgressBar progressBar;
    Button retryButton;
    LinearLayout noConnectionLayout,backLayout;
    FrameLayout rootView;
    BrowserCallback listener;
    TextView moreTitle;

    public void onAttach(Context activity) {
        // Stored here because onCreateView and the callbacks read this context later.
        context = activity;
        super.onAttach(activity);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_tab_category, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview_tab);
        progressBar = (ProgressBar) v.findViewById(R.id.tabs_progress_bar);
        rootView=(FrameLayout)v.findViewById(R.id.rootView);
        retryButton=(Button)v.findViewById(R.id.retryButton);
        noConnectionLayout=(LinearLayout)v.findViewById(R.id.no_connection);
        backLayout=(LinearLayout)v.findViewById(R.id.back_layout);
        moreTitle=(TextView)v.findViewById(R.id.more_title);
        // The hosting context must implement BrowserCallback, otherwise this cast throws
        // ClassCastException.
        listener = (BrowserCallback) context;

        newsService = ContentRepository.getInstance(context);
        prefs = AppSettings.getInstance(context);
        swipeRefresh = (CustomSwipeToRefresh) v.findViewById(R.id.tabs_swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.my_world_red), getResources().getColor(R.color.micromax_orange), getResources().getColor(R.color.error_red));

        // tabName must be supplied as an argument, because loadNewsPoint calls
        // tabName.toLowerCase().
        Bundle args = getArguments();
        if (args != null) {
            tabName = args.getString("tabName");
            displayTitle=args.getString("displayTitle");
        }
        moreTitle.setText(displayTitle);
        tabNewsService = ContentRepository.getInstance(context);

        layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new QuickAccessAdapter(context, layoutManager);
        recyclerView.setAdapter(adapter);

        // Tabs load synchronously from local storage, then the news request is sent. Both run even
        // when offline; the content is then hidden behind the no-connection layout.
        loadTabs();
        refreshNews();
        if(!NetworkUtils.isNetworkAvailable(context)) {
            rootView.setVisibility(View.GONE);
            noConnectionLayout.setVisibility(View.VISIBLE);
        }
        NetworkUtils.setupRecyclerView(recyclerView,context);

        // Visible threshold is maxPages. The listener's loading flag reads reachedEnd and its
        // last-page flag reads isLoading. onLoadMore only raises isLoading, which the response
        // callbacks clear.
        recyclerView.addOnScrollListener( new EndlessScrollListener(layoutManager) {
            @Override
            protected void onLoadMore() {
                isLoading = true;
            }

            @Override
            public int getVisibleThreshold() {
                return maxPages;
            }

            @Override
            public boolean isLoading() {
                return reachedEnd;
            }

            @Override
            public boolean isLastPage() {
                return isLoading;
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Swipe-refresh first resets the paging state to the first page. Offline, it only stops
        // the refresh indicator.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoading = false;
                reachedEnd = false;
                pageNumber = 1;
                nextBatchId = "0";
                if(NetworkUtils.isNetworkAvailable(context))
                refreshNews();
                else
                    swipeRefresh.setRefreshing(false);
            }
        });

           // Retry shows the content and reloads tabs and news only when the network is available;
           // otherwise it keeps the no-connection layout visible.
           retryButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if(context!=null&&NetworkUtils.isNetworkAvailable(context)){
                       rootView.setVisibility(View.VISIBLE);
                       noConnectionLayout.setVisibility(View.GONE);
                       loadTabs();
                       refreshNews();
                   }else{
                       rootView.setVisibility(View.GONE);
                       noConnectionLayout.setVisibility(View.VISIBLE);
                   }
               }
           });

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only the offline case is handled here; becoming visible while online does not restore
        // hidden content.
        if (isVisibleToUser) {
            if(context!=null) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    rootView.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    private void goBack(){
        if (getActivity()!=null){
            getActivity().onBackPressed();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // A close request set in AnalyticsParams.closeRequested is acted on at resume, and the
        // flag is cleared so it fires once.
        if (AnalyticsParams.closeRequested){
            goBack();
            AnalyticsParams.closeRequested=false;
        }
    }

    private void loadTabs() {

        // Selects this category's tabs and the topic index that later Public Vibe requests send as
        // tabIndex.
        List<TopTabsBean.DataEntity> tabs = newsService.loadTopTabs(context);
        topTabs = ContentRepository.filterTopTabsByCategory(tabName, tabs);
        tabIndex= ContentRepository.findTopTabNewsTopic(tabName, tabs);

        // The progress bar is hidden only when there are tabs to show.
        if (topTabs != null && !topTabs.isEmpty()) {
            adapter.setData(topTabs, newsItems);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void refreshNews() {
        // Each refresh starts a new retry budget and sets dateFormat and currentDate. The Public
        // Vibe retry path and fetchAccessToken read these values, so this must run before them.
        retryCount = 1;
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        currentDate = dateFormat.format(new Date());

        // Option "pv" selects the Public Vibe feed; any other value uses the typed feed in the
        // lowercased news language.
        if (prefs.getNewsOption().equalsIgnoreCase("pv")) {
            // A new access token is requested once per day
            if (!prefs.getTodayDate().equals(currentDate)) {
                fetchAccessToken(prefs.getNewsLanguageId(),true,false);
            } else {
                loadPublicVibe(prefs.getNewsLanguageId(),true,false,prefs.getApiKey());
            }
        } else {
            loadNewsPoint(prefs.getNewsLanguage().toLowerCase());
        }
    }

    /**
     * Builds the response handler, then sends one paged request with nextBatchId and tabIndex.
     * Nothing is sent when token is empty.
     */
    public final void loadPublicVibe(final Integer languageId, final boolean showLoading, final boolean showMessage,String token) {

        Callback callback = new Callback() {
            public void onResponse(Call call, Response response) {
                try {
                    isLoading = false;
                    // Only status 200 counts as success here, whereas NewsPointCallback accepts
                    // any successful status.
                    if (response.code() == 200) {
                        PublicVibeBean receivedData = (PublicVibeBean) response.body();
                        List<PublicVibeBean.BucketsBean> buckets = receivedData.getBuckets();
                        // The cursor is stored before the items are parsed, so a later request
                        // continues after this batch even if some items fail to map.
                        nextBatchId = receivedData.getNextBatchId();

                        if (newsItems != null) {
                            newsItems.clear();
                        }

                        // Only the first post of each bucket becomes a list item. A bucket that
                        // fails to map is skipped by the inner catch.
                        for (int i = 0; i < buckets.size(); i++) {
                            try {
                                NewsDataBean newsDataBean = new NewsDataBean();
                                newsDataBean.setPostId(buckets.get(i).getPosts().get(0).getPostId());
                                newsDataBean.setImageUrl(buckets.get(i).getPosts().get(0).getImageUrl());
                                newsDataBean.setSource(buckets.get(i).getPosts().get(0).getWho().getName());
                                newsDataBean.setTitle(buckets.get(i).getPosts().get(0).getTitle());
                                newsDataBean.setPublishedDate(buckets.get(i).getPosts().get(0).getPublishedDate());
                                newsDataBean.setPublishedDateinmillis(DateUtils.getMillisFromDate(buckets.get(i).getPosts().get(0).getPublishedDate()));
                                newsDataBean.setGenreName(buckets.get(i).getPosts().get(0).getGenreName());
                                newsDataBean.setLanguageId(buckets.get(i).getPosts().get(0).getLanguageId());
                                newsDataBean.setVideoCode(buckets.get(i).getPosts().get(0).getVideoTypeId());

                                newsItems.add(newsDataBean);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (pageNumber == 1 && topTabs != null) {
                            adapter.setData(topTabs, newsItems);
                        }

                        adapter.notifyDataSetChanged();
                        swipeRefresh.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);

                        if (pageNumber >= maxPages) {
                            reachedEnd = true;
                        }

                        if (showMessage) {
                            Toast.makeText(context, "Content Updated.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Starting from retryCount 1, failures at counts 1 to 4 each retry, for
                        // four retries in total, and a failure at count 5 stops the spinners. The
                        // date is recomputed so that a retry after midnight fetches a new token
                        // first.
                        if (retryCount < maxVibeRetries) {
                            retryCount++;

                            currentDate = dateFormat.format(new Date());

                            if (!prefs.getTodayDate().equals(currentDate)) {
                                fetchAccessToken(languageId,showLoading,showMessage);
                            } else {
                             loadPublicVibe(languageId,showLoading,showMessage,prefs.getApiKey());
                            }
                        } else if (retryCount == maxVibeRetries) {
                            swipeRefresh.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    swipeRefresh.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                }
            }

            public void onFailure(Call call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        };

        if (!token.isEmpty()) {
            ContentRepository.sendPagedRequest(callback, languageId, token, nextBatchId, tabIndex);
        }
    }

    /**
     * Sends the partner name and stored secret key as JSON. On success it stores the returned
     * token and currentDate, so later refreshes that day skip this step, then loads the feed with
     * that token. On any failure the stored date is cleared, so the next refresh requests a token
     * again.
     */
    public void fetchAccessToken(final Integer languageId, final boolean showLoading, final boolean showMessage) {

        final String jsonRequest;
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("partnerName", "acme labs");
            jsonObject.put("secretKey", prefs.getSecretKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonRequest = jsonObject.toString();

        Callback versionCallback = new Callback() {
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    AccessTokenBean.Response resp = (AccessTokenBean.Response) response.body();
                    prefs.setApiKey(resp.getAcessToken());
                    // currentDate comes from refreshNews, so this records the day on which the
                    // refresh started.
                    prefs.setTodayDate(currentDate);
                  loadPublicVibe(languageId,showLoading, showMessage,resp.getAcessToken());
                } else {
                    prefs.setTodayDate("");
                    swipeRefresh.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                }
            }

            public void onFailure(Call call, Throwable t) {
                prefs.setTodayDate("");
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        };

        ContentRepository.sendVersionQuery(versionCallback, jsonRequest);
    }


    /**
     * Requests the current pageNumber for this tab's lowercased name. NewsPointCallback calls this
     * again for retries and for the English fallback.
     */
    final void loadNewsPoint(String language) {
        Callback callback = new NewsPointCallback(this);
        ContentRepository.sendTypedRequest(callback, language, tabName.toLowerCase(), pageNumber);
    }

    @Override
    public void updateVersions(VersionBean.TableVersion local, VersionBean.TableVersion server) {
        if (adapter != null && (topTabs == null || topTabs.isEmpty() || !local.getServerTdversion().equals(server.getServerTdversion()))) {
            ContentRepository.sendTabQuery(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    TopTabsBean bean = (TopTabsBean) response.body();
                    // A response counts only with a body, error code 0 and data. The tabs are then
                    // saved locally and filtered for this category, and news is reloaded so
                    // requests use the new tabIndex. Failures are ignored, keeping the current
                    // tabs.
                    if (bean != null && bean.getError() == 0 && bean.getData() != null) {
                        ContentRepository.getInstance(context).saveTopTabs(context, bean.getData());
                        topTabs = ContentRepository.filterTopTabsByCategory(tabName, bean.getData());
                        tabIndex = ContentRepository.findTopTabNewsTopic(tabName, bean.getData());
                        adapter.setData(topTabs, newsItems);
                        progressBar.setVisibility(View.GONE);
                        refreshNews();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                }
            }, "open");
        }
    }

    @Override
    public void resetVersion() {
    }
}
