/*
 * Shows a paged, pull-to-refresh list of news for one topic, fetched from one of two backends
 * chosen by the saved news option. With option "pv", loadNews pages by batch id and needs an
 * access token, which refreshAccessToken fetches when the saved date differs from today. Otherwise
 * loadNewsByLanguage pages by number and hands the reply to NewsFetchCallback. The initial load,
 * endless scrolling, pull-to-refresh and a static 30-minute timer all drive the same pageNumber,
 * batchId, retryCount, reachedEnd and isLoading fields, which the reply callbacks update. A
 * language dialog stores the user's choice and then asks the parent fragment or hosting activity
 * to reload.
 */
package com.lorbevel.browser.activity.QuickAccess.News;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.browser.activity.QuickAccess.QuickAccessManager;
import com.lorbevel.browser.activity.dialog.DialogHelper;
import com.lorbevel.browser.analytics.MoeEventLogger;
import com.lorbevel.browser.beans.AccessTokenBean;
import com.lorbevel.browser.beans.NewsDataBean;
import com.lorbevel.browser.beans.NewsPointBean;
import com.lorbevel.browser.beans.PublicVibeBean;
import com.lorbevel.browser.listeners.EndlessScrollListener;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.NetworkUtils;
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

public class NewsTopicFragment extends Fragment {
    /**
     * Static and shared by every instance: each onCreateView cancels the existing timer before
     * creating and scheduling a new one.
     */
    static Timer refreshTimer;
    ImageButton moveTopButton;
    ImageButton languageButton;
    FrameLayout rootLayout;
    Button retryButton;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    String tag = NewsTopicFragment.class.getSimpleName();
    /**
     * Topic name from the "NewsTopic" argument; it is lower-cased and sent with the typed request.
     */
    private String newsTopic;
    /**
     * Topic id from the "PVNewsTopic" argument; it is sent with every paged request.
     */
    private Integer pvNewsTopic;

    LinearLayoutManager layoutManager;
    RecyclerView.SmoothScroller smoothScroller;
    /**
     * One-shot flag: each call to the activity's onNewsEmpty clears it, so the activity hears from
     * this fragment at most once.
     */
    boolean needsActivityCallback = true;
    List<NewsPointBean.ItemsEntity> newsItems;
    NewsAdapter newsAdapter;
    AppSettings prefs;
    Context appContext;
    String currentDate;
    SimpleDateFormat dateFormat;
    /**
     * Page counter starting at 1: page 1 replaces the list, higher pages append, and reaching
     * pageLimit (10) ends paging. pageLimit also serves as the scroll listener's visible
     * threshold.
     */
    int pageNumber = 1;
    int pageLimit = 10;
    boolean reachedEnd = false;
    boolean isLoading = false;
    /**
     * Cursor for the paged backend: "0" asks for the first batch, and each successful reply stores
     * the next batch id it returns.
     */
    String batchId = "0";
    ContentRepository newsApi;
    /**
     * retryCount is reset to 1 for each new load. maxRetryCount bounds the retries in
     * NewsFetchCallback; maxRetryLimit bounds the retries in loadNews.
     */
    int retryCount = 1;
    int maxRetryCount = 3;
    int maxRetryLimit = 5;
    LinearLayout noConnectionLayout;
    /**
     * Language currently checked in the dialog: LanguageAdapter seeds it from the settings, row
     * taps change it, and the save button stores it.
     */
    String selectedLanguage;

    // Marks the last page as reached; used by NewsFetchCallback.
    static boolean markReachedEnd(NewsTopicFragment fragment) {
        // The return value is always true.
        fragment.reachedEnd = true;
        return true;
    }

    // Resets paging for a reload from the first page; used by NewsRefreshRunnable.
    static void resetPaging(NewsTopicFragment fragment) {
        // Mirrors the reset done on pull-to-refresh, so the next load starts again from page 1 and
        // batch "0".
        fragment.pageNumber = 1;
        fragment.reachedEnd = false;
        fragment.isLoading = false;
        fragment.retryCount = 1;
        fragment.batchId = "0";
    }

    /**
     * Recomputes today's dd-MM-yyyy string; dateFormat must already be set by onCreateView.
     * Comparing this string with the saved date is how a new day, and so the need for a new access
     * token, is detected.
     */
    static void updateCurrentDate(NewsTopicFragment fragment) {
        fragment.currentDate = fragment.dateFormat.format(new Date());
    }

    @Override
    public void onAttach(Context context) {
        // Kept for all later view, settings and network calls; setUserVisibleHint checks it to
        // tell whether the fragment is attached yet.
        appContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_topics, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.topic_recyclerView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.news_topic_progress_bar);
        moveTopButton = (ImageButton) rootView.findViewById(R.id.moveTop);
        languageButton = (ImageButton) rootView.findViewById(R.id.langauge_button);
        noConnectionLayout = (LinearLayout) rootView.findViewById(R.id.no_connection);
        rootLayout = (FrameLayout) rootView.findViewById(R.id.rootView);
        retryButton = (Button) rootView.findViewById(R.id.retryButton);
        prefs = AppSettings.getInstance(appContext);
        newsApi = ContentRepository.getInstance(appContext);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.news_swipe_refresh_layout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.news_topic_progress_bar);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.my_world_red), getResources().getColor(R.color.micromax_orange), getResources().getColor(R.color.error_red));
        layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);
        newsAdapter = new NewsAdapter(appContext);
        recyclerView.setAdapter(newsAdapter);
        // Arguments are optional. Without them newsTopic and pvNewsTopic stay null; with a bundle
        // that lacks "PVNewsTopic", getInt yields 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            newsTopic = bundle.getString("NewsTopic");
            pvNewsTopic = bundle.getInt("PVNewsTopic");
        }
        new StringBuilder("Topic").append(newsTopic);
        new StringBuilder("PVNewsTopic").append(pvNewsTopic);
        new StringBuilder("Language").append(prefs.getNewsLanguage().toLowerCase());
        retryCount = 1;
        // A day-month-year string changes once per calendar day, which is what the saved-date
        // comparison relies on.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        currentDate = dateFormat.format(new Date());
        new StringBuilder("Date ").append(currentDate);
        // Initial load. For option "pv", a saved date that differs from today triggers a token
        // fetch first and saves today's date; otherwise the stored api key is used directly. Any
        // other option uses the typed backend.
        if (prefs.getNewsOption().equalsIgnoreCase("pv")) {
            if (!prefs.getTodayDate().equals(currentDate)) {
                refreshAccessToken(prefs.getNewsLanguageId(), true, false);
                prefs.setTodayDate(currentDate);
            } else {
                loadNews(prefs.getNewsLanguageId(), true, false, prefs.getApiKey());
            }
        } else {
            loadNewsByLanguage(prefs.getNewsLanguage().toLowerCase());
        }
        // The scroller is needed by the move-to-top button and is built only when a context is
        // present.
        if (appContext != null) {
            smoothScroller = new LinearSmoothScroller(appContext) {

                // Snaps the target item to the start of the list
                @Override
                protected int getVerticalSnapPreference() {
                    return -1;
                }
            };
        }
        // The Handler is created here on the UI thread and passed, together with this fragment, to
        // the task the timer runs.
        final Handler handler = new Handler();
        final NewsRefreshTask refreshTask = new NewsRefreshTask(this, handler);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // Refreshes the news every 30 minutes
        refreshTimer = new Timer();
        // A delay of 0 also runs the task once straight away, on the timer's own background
        // thread.
        refreshTimer.schedule(refreshTask, 0, 1800000L);
        NetworkUtils.setupRecyclerView(recyclerView, appContext);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            protected void onLoadMore() {
                // Marked as loading before the request; the reply and failure callbacks of
                // loadNews and NewsFetchCallback clear it again.
                isLoading = true;
                pageNumber++;
                // Each new page gets a fresh retry budget.
                retryCount = 1;
                // Same token-or-load choice as the initial load, but requests for a further page
                // pass isFullFetch false when the key is still valid.
                if (prefs.getNewsOption().equalsIgnoreCase("pv")) {
                    if (!prefs.getTodayDate().equals(currentDate)) {
                        refreshAccessToken(prefs.getNewsLanguageId(), true, false);
                        prefs.setTodayDate(currentDate);
                    } else {
                        loadNews(prefs.getNewsLanguageId(), false, false, prefs.getApiKey());
                    }
                } else {
                    loadNewsByLanguage(prefs.getNewsLanguage().toLowerCase());
                }

            }

            @Override
            public int getVisibleThreshold() {
                // Uses pageLimit (10) as the number of items left before the next page is
                // requested.
                return pageLimit;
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
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh rewinds all paging state to page 1 and batch "0", so the reply
                // replaces the list. Passing isRefresh true makes loadNews show the "Content
                // Updated." toast.
                isLoading = false;
                reachedEnd = false;
                pageNumber = 1;
                retryCount = 1;
                batchId = "0";
                if (prefs.getNewsOption().equalsIgnoreCase("pv")) {
                    if (!prefs.getTodayDate().equals(currentDate)) {
                        refreshAccessToken(prefs.getNewsLanguageId(), false, true);
                        prefs.setTodayDate(currentDate);
                    } else {
                        loadNews(prefs.getNewsLanguageId(), false, true, prefs.getApiKey());
                    }
                } else {
                    loadNewsByLanguage(prefs.getNewsLanguage().toLowerCase());
                }
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               // With a network, asks the parent
                                               // NewsParentFragment's loader to refresh and reloads
                                               // its data, or, with no parent, the hosting
                                               // NewsTopicActivity's loader. The list is then shown
                                               // again. Without a network, the offline layout is
                                               // shown instead.
                                               if (appContext != null && NetworkUtils.isNetworkAvailable(appContext)) {
                                                   NewsParentFragment newsFragment = (NewsParentFragment) getParentFragment();
                                                   if (newsFragment != null) {
                                                       newsFragment.loader.refresh();
                                                       newsFragment.reloadData();
                                                   } else {
                                                       ((NewsTopicActivity) appContext).loader.refresh();
                                                   }
                                                   rootLayout.setVisibility(View.VISIBLE);
                                                   noConnectionLayout.setVisibility(View.GONE);
                                               } else {
                                                   rootLayout.setVisibility(View.GONE);
                                                   noConnectionLayout.setVisibility(View.VISIBLE);
                                               }

                                           }
                                       }
        );
        moveTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The jump to item 30 comes before the animated scroll to item 0, so the animation
                // covers at most 30 items however far down the list was.
                smoothScroller.setTargetPosition(0);
                layoutManager.scrollToPosition(30);
                layoutManager.startSmoothScroll(smoothScroller);
                moveTopButton.setVisibility(View.INVISIBLE);
            }
        });
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLanguageDialog();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down reveals the move-to-top button; scrolling up hides it along with
                // the language button.
                if (dy > 0) {
                    moveTopButton.setVisibility(View.VISIBLE);
                } else if (dy < 0) {
                    moveTopButton.setVisibility(View.INVISIBLE);
                    languageButton.setVisibility(View.GONE);
                }
                // These checks run after the direction rules and override them. At last position
                // 10 the language button shows and move-top hides; at 20 the language button
                // hides. At exactly 15 both checks match, and the second one leaves the language
                // button hidden.
                if (newsAdapter.getLastPosition() <= 15) {
                    moveTopButton.setVisibility(View.INVISIBLE);
                    languageButton.setVisibility(View.VISIBLE);
                }
                if (newsAdapter.getLastPosition() >= 15) {
                    languageButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // A drag that starts near the top restores the language button before any
                    // scroll delta arrives.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (newsAdapter.getLastPosition() <= 15) {
                            moveTopButton.setVisibility(View.INVISIBLE);
                            languageButton.setVisibility(View.VISIBLE);
                        }
                        if (newsAdapter.getLastPosition() >= 15) {
                            languageButton.setVisibility(View.GONE);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling stops, the move-to-top button is hidden 2 seconds later.
                        Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moveTopButton.setVisibility(View.INVISIBLE);
                            }
                        }, 2000);

                        break;


                }

            }
        });
        // Offline at creation: the list is hidden and the no-connection layout is shown, although
        // the requests above were still issued.
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            rootLayout.setVisibility(View.GONE);
            noConnectionLayout.setVisibility(View.VISIBLE);
        }
        return rootView;
    }


    /**
     * Requests one batch from the paged backend using the given language id and key, the current
     * batchId and pvNewsTopic, then applies the reply. isFullFetch is only passed on to retries
     * and token refreshes. isRefresh adds a toast after a successful update. Nothing is sent when
     * apiKey is empty.
     */
    public void loadNews(Integer languageId, final boolean isFullFetch, final boolean isRefresh, String apiKey) {
        new StringBuilder("Batch Id ").append(batchId);
        Callback apiCallback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    isLoading = false;
                    // Only status 200 counts as success here; any other status goes to the retry
                    // branches.
                    if (response.code() == 200) {
                        PublicVibeBean model = (PublicVibeBean) response.body();
                        List<PublicVibeBean.BucketsBean> list = model.getBuckets();
                        // An empty bucket list for any language other than id 1 (the id the dialog
                        // maps to English) is re-requested with id 1 and the same flags.
                        if (list != null && list.isEmpty() && languageId != 1) {
                            loadNews(1, isFullFetch, isRefresh, prefs.getApiKey());
                        } else {
                            // Saved before parsing, so the next onLoadMore continues from the
                            // following batch.
                            batchId = model.getNextBatchId();
                            List<NewsDataBean> newsDataBeanList = new ArrayList<>();
                            // Only the first post of each bucket is used. A bucket without posts
                            // or without an author throws inside its own try and is skipped.
                            for (int i = 0; i < list.size(); i++) {
                                try {
                                    NewsDataBean newsDataBean = new NewsDataBean();
                                    newsDataBean.setPostId(list.get(i).getPosts().get(0).getPostId());
                                    newsDataBean.setImageUrl(list.get(i).getPosts().get(0).getImageUrl());
                                    newsDataBean.setSource(list.get(i).getPosts().get(0).getWho().getName());
                                    newsDataBean.setTitle(list.get(i).getPosts().get(0).getTitle());
                                    newsDataBean.setPublishedDate(list.get(i).getPosts().get(0).getPublishedDate());
                                    newsDataBean.setGenreName(list.get(i).getPosts().get(0).getGenreName());
                                    newsDataBean.setLanguageId(list.get(i).getPosts().get(0).getLanguageId());
                                    newsDataBean.setVideoCode(list.get(i).getPosts().get(0).getVideoTypeId());
                                    newsDataBeanList.add(newsDataBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);

                            // Page 1 replaces the list and later pages append, the same rule
                            // NewsFetchCallback uses.
                            if (pageNumber == 1) {
                                newsAdapter.setItems(newsDataBeanList);
                            } else {
                                newsAdapter.addMoreItems(newsDataBeanList);
                            }

                            // An empty converted page tells the hosting activity once, through the
                            // one-shot flag.
                            if (newsDataBeanList.isEmpty() || newsDataBeanList.size() == 0) {
                                if (needsActivityCallback && appContext instanceof NewsTopicActivity) {
                                    ((NewsTopicActivity) appContext).onNewsEmpty();
                                    needsActivityCallback = false;
                                }
                            }
                            newsAdapter.notifyDataSetChanged();


                            // Page 10 with pageLimit 10 stops paging and removes the adapter's
                            // loading row.
                            if (pageNumber >= pageLimit) {
                                reachedEnd = true;
                                newsAdapter.removeLoadingItem();
                            }
                            if (isRefresh) {
                                Toast.makeText(appContext, "Content Updated.", Toast.LENGTH_SHORT).show();
                            }
                            if (needsActivityCallback && appContext instanceof NewsTopicActivity) {
                                ((NewsTopicActivity) appContext).onNewsEmpty();
                                needsActivityCallback = false;
                            }
                        }
                    } else if (retryCount < maxRetryLimit) {
                        retryCount++;
                        new StringBuilder(" getPublicVibeNews").append(response.code()).append("Re-Try Count ").append(retryCount);
                        // The date is recomputed here so that a load started before midnight and
                        // retried after it fetches a fresh token.
                        currentDate = dateFormat.format(new Date());
                        new StringBuilder("Date ").append(currentDate);
                        if (!prefs.getTodayDate().equals(currentDate)) {
                            refreshAccessToken(1, isFullFetch, isRefresh);
                            prefs.setTodayDate(currentDate);
                        } else {
                            loadNews(1, isFullFetch, isRefresh, prefs.getApiKey());
                        }
                    } else if (retryCount == maxRetryLimit) {
                        if (needsActivityCallback && appContext instanceof NewsTopicActivity) {
                            ((NewsTopicActivity) appContext).onNewsEmpty();
                            needsActivityCallback = false;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        };
        if (!apiKey.isEmpty()) {
            ContentRepository.sendPagedRequest(apiCallback, languageId, apiKey, batchId, pvNewsTopic);
        }
    }

    /**
     * Requests page pageNumber for the given language and the lower-cased topic from the typed
     * backend. NewsFetchCallback applies the reply, retries, and falls back to "english".
     */
    void loadNewsByLanguage(String language) {
        if (newsTopic != null) {
            newsTopic = newsTopic.toLowerCase();
        }
        Callback apiCallback = new NewsFetchCallback(this);
        ContentRepository.sendTypedRequest(apiCallback, language, newsTopic, pageNumber);
    }

    /**
     * Posts the partner name and saved secret key as JSON to obtain an access token. On success
     * the token is saved as the api key and loadNews continues with it. On an unsuccessful reply
     * or a failure the saved date is cleared, so the next date comparison fails and another token
     * fetch is made.
     */
    public void refreshAccessToken(final Integer languageId, final boolean isFullFetch, final boolean isRefresh) {
        JSONObject object = new JSONObject();
        try {
            object.put("partnerName", "acme labs");
            object.put("secretKey", prefs.getSecretKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback apiCallback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    AccessTokenBean.Response model = (AccessTokenBean.Response) response.body();
                    prefs.setApiKey(model.getAcessToken());
                    loadNews(languageId, isFullFetch, isRefresh, model.getAcessToken());
                } else {
                    prefs.setTodayDate("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                prefs.setTodayDate("");
            }
        };
        ContentRepository.sendVersionQuery(apiCallback, object.toString());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only once attached, when appContext is set. It re-reads the settings and shows the
        // offline layout if the network is gone; switching back to the list is left to the retry
        // button.
        if (isVisibleToUser && appContext != null) {
            prefs = AppSettings.getInstance(appContext);
            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                rootLayout.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the shared static timer, so no more refresh runs are scheduled.
        refreshTimer.cancel();
    }

    /**
     * Builds and shows the language picker. Nine languages are listed, plus five more when the
     * news option is "np". When the saved country is not "India", only Bengali, English and Hindi
     * are offered instead. Any exception while building or showing the dialog is caught and
     * logged.
     */
    void showLanguageDialog() {
        try {
            final Dialog dialog = new Dialog(appContext);
            dialog.setContentView(R.layout.news_statelist_popup);

            ListView languageList = (ListView) dialog.findViewById(R.id.listView);

            TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
            dialogTitle.setText(R.string.news_statelist_poopup_dialog_title_message);
            TextView statecancelButton = (TextView) dialog.findViewById(R.id.stateCanel);
            TextView stateSaveButton = (TextView) dialog.findViewById(R.id.stateSave);
            Typeface typeface = Typeface.createFromAsset(appContext.getApplicationContext().getAssets(),
                    "Roboto-Bold.ttf");
            statecancelButton.setTypeface(typeface);
            stateSaveButton.setTypeface(typeface);

            ArrayList<String> languagesList = new ArrayList<>();

            languagesList.add("Bengali");
            languagesList.add("English");
            languagesList.add("Gujarati");
            languagesList.add("Hindi");
            languagesList.add("Kannada");
            languagesList.add("Malayalam");
            languagesList.add("Marathi");
            languagesList.add("Tamil");
            languagesList.add("Telugu");

            if (prefs.getNewsOption().equalsIgnoreCase("np")) {
                languagesList.add("Nepali");
                languagesList.add("Odia");
                languagesList.add("Punjabi");
                languagesList.add("Urdu");
                languagesList.add("Asamiya");
            }



            ArrayList<String> nepalLanguageList = new ArrayList<>();
            nepalLanguageList.add("Bengali");
            nepalLanguageList.add("English");
            nepalLanguageList.add("Hindi");

            if (prefs.getChangeCountry().equals("India")) {
                languageList.setAdapter(new LanguageAdapter(languagesList, appContext));
            } else {
                languageList.setAdapter(new LanguageAdapter(nepalLanguageList, appContext));
            }


            stateSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View current_view) {
                    // Stores the selection and flags the change, then passes it to
                    // QuickAccessManager and the click logger before any reload.
                    prefs.setNewsLanguage(selectedLanguage);
                    prefs.markLanguageChanged();
                    prefs.setChangeNewsLanguage(true);
                    QuickAccessManager.getInstance(appContext).updateNewsLanguage(selectedLanguage);
                    MoeEventLogger.logUserClick("", "", "", "", "", "", "newsLanguage", selectedLanguage, appContext);
                    // For option "pv", the saved name is mapped to the numeric id loadNews sends:
                    // English 1, Telugu 2, Hindi 3, Tamil 4, Kannada 5, Malayalam 6, Bengali 7,
                    // Marathi 8, Gujarati 9. Any other name gets 3, the same id as Hindi.
                    if (prefs.getNewsOption().equalsIgnoreCase("pv")) {
                        switch (prefs.getNewsLanguage()) {
                            case "English":
                                prefs.setNewsLanguageId(1);
                                break;
                            case "Telugu":
                                prefs.setNewsLanguageId(2);
                                break;
                            case "Hindi":
                                prefs.setNewsLanguageId(3);
                                break;
                            case "Tamil":
                                prefs.setNewsLanguageId(4);
                                break;
                            case "Kannada":
                                prefs.setNewsLanguageId(5);
                                break;
                            case "Malayalam":
                                prefs.setNewsLanguageId(6);
                                break;
                            case "Bengali":
                                prefs.setNewsLanguageId(7);
                                break;
                            case "Marathi":
                                prefs.setNewsLanguageId(8);
                                break;
                            case "Gujarati":
                                prefs.setNewsLanguageId(9);
                                break;
                            default:
                                prefs.setNewsLanguageId(3);
                                break;
                        }
                        retryCount = 1;
                    }
                    // With a network, the parent fragment's loader, or failing that the
                    // activity's, refreshes with the new language; without one a toast is shown.
                    // The dialog closes either way.
                    if (NetworkUtils.isNetworkAvailable(appContext)) {
                        NewsParentFragment newsFragment = (NewsParentFragment) getParentFragment();
                        if (newsFragment != null) {
                            newsFragment.loader.refresh();
                            newsFragment.reloadData();
                        } else {
                            ((NewsTopicActivity) appContext).loader.refresh();
                        }
                    } else {
                        Toast.makeText(appContext, "Please check the Network Connection", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });

            statecancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View current_view) {
                    dialog.dismiss();
                }
            });

            // The dialog is styled and shown only when it has a window.
            if (dialog.getWindow() != null) {
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                DialogHelper.setDialogWidth(appContext, dialog);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lists language names and checks the one matching selectedLanguage, ignoring case; tapping a
     * row moves the check and redraws. It reads and writes the fragment's selectedLanguage, and
     * its constructor resets that field from the settings, so each time the dialog opens the saved
     * language starts checked.
     */
    private class LanguageAdapter extends BaseAdapter {
        ArrayList<String> languages;
        Context context;
        LayoutInflater inflater;

        public LanguageAdapter(ArrayList<String> languages, Context context) {
            this.languages = languages;
            this.context = context;
            selectedLanguage = prefs.getNewsLanguage();
        }

        @Override
        public int getCount() {
            return languages.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the row's position, not the language name.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A row layout is inflated only when there is no recycled view to reuse.
            if (view == null) {
                inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.selectnewsstaterow, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.stateText);
            ImageView checkImage = (ImageView) view.findViewById(R.id.checkButton);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.itemText);
            Typeface standardTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                    "Roboto-Medium.ttf");
            textView.setTypeface(standardTypeface);
            // Both branches set the image, so a recycled row never keeps a stale check mark;
            // resource 0 leaves the image empty.
            if (languages.get(position).equalsIgnoreCase(selectedLanguage)) {
                checkImage.setImageResource(R.drawable.ic_check);
            } else {
                checkImage.setImageResource(0);
            }
            layout.setTag(position);
            textView.setText(languages.get(position));

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is final so the listener can read it; redrawing moves the check to
                    // the tapped row.
                    selectedLanguage = languages.get(position);
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }

}
