/*
 * Shows a grid of quick-access items and news for the state the user picks from a spinner, and
 * keeps the chosen state, its mapped news language and the news source in preferences.
 * onCreateView reads the cached state names, state entries and news, then wires the spinner, the
 * swipe refresh and the endless scroll; each of these triggers funnels into loadStateNews.
 * loadStateNews maps the state to a language and then takes one of two paths: the token-then-news
 * path (fetchAccessToken, then fetchPublicVibeNews) or the country path (fetchTopNews). Their
 * callbacks replace or append adapter data depending on page, and cache the first page.
 * updateVersions, called through QuickAccessView, refetches the state list once per resetVersion
 * cycle, and only after the view exists.
 */
package com.lorbevel.browser.activity.QuickAccess.adapter2;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.browser.activity.QuickAccess.QuickAccessManager;
import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.activity.dialog.LoadingDialog;
import com.lorbevel.browser.analytics.MoeEventLogger;
import com.lorbevel.browser.beans.AccessTokenBean;
import com.lorbevel.browser.beans.MyStateBean;
import com.lorbevel.browser.beans.NewsPointBean;
import com.lorbevel.browser.beans.PublicVibeBean;
import com.lorbevel.browser.beans.StateNewsDataBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.listeners.EndlessScrollListener;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.view.CustomSwipeToRefresh;
import com.myworld.browser.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI callbacks and network callbacks both change page, batchId, retryCount, isLoading, isLastPage
 * and newsList. For that reason a fresh first-page load is always preceded by resetPaging and
 * batchId "0".
 */
public class StateNewsFragment extends Fragment implements QuickAccessView {
    public static final String TAG = StateNewsFragment.class.getSimpleName();
    /**
     * Host context captured in onAttach. onCreateView casts it to BrowserCallback, and it is
     * passed to every repository, preference, dialog and toast call.
     */
    Context context;
    List<String> stateNames = new ArrayList<>();
    ContentRepository dataManager;
    /**
     * isLoading is set true when the scroll listener asks for more. It is cleared at the start of
     * each news response handler. isLastPage is set once page reaches pageLimit.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private Spinner stateSpinner;
    QuickAccessAdapter adapter;
    /**
     * pageLimit serves twice: as the scroll listener's threshold and as the page cap. With 10, the
     * loading item is removed after the tenth page's response.
     */
    private int pageLimit = 10;
    private int page = 1;
    private Typeface typeface; 
    /**
     * batchId is the cursor for the token-based source. It starts at "0", is replaced by each
     * response's next batch id, and is reset to "0" on refresh or state change. page drives
     * fetchTopNews and the replace-or-append choice.
     */
    String batchId = "0";
    /**
     * retryCount counts attempts of the current load. loadStateNews resets it to 1 and each
     * unsuccessful response bumps it. With maxRetries 5, attempts 1 to 4 retry (count 2, 3, 4, 5),
     * so one load sends at most five requests; after the fifth fails, the dialog is hidden.
     */
    int retryCount = 1;
    int maxRetries = 5;
    List<StateNewsDataBean> newsList = null;
    private LoadingDialog loadingDialog;
    ProgressBar progressBar;
    CustomSwipeToRefresh swipeRefresh;
    private SimpleDateFormat dateFormat;
    /**
     * Today's dd-MM-yyyy string. It is recomputed before each token decision and saved to prefs
     * once a token arrives, so a new token is requested only when the saved date differs.
     */
    String currentDate;
    /**
     * versionRequested blocks repeat updateVersions calls until resetVersion clears it.
     * isViewCreated blocks it before onViewCreated, because the refresh touches the adapter,
     * spinner and progress bar.
     */
    private boolean versionRequested = false;
    private boolean isViewCreated = false;
    BrowserCallback hostListener;
    AppSettings prefs;

    /**
     * State entries filtered to the selected state. adapter.setData always receives this list
     * together with newsList.
     */
    List<MyStateBean.DataBean> stateList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        // Stored for later use by onCreateView and the network callbacks.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_state, container, false);

        prefs = AppSettings.getInstance(context);
        // The host must implement BrowserCallback or this cast throws ClassCastException. It
        // receives onRefreshStarted and onStateListUpdated.
        hostListener = (BrowserCallback) context;


        dataManager = ContentRepository.getInstance(context);
        loadingDialog = new LoadingDialog();
        // Used only to compare today's date with the date saved alongside the access token.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Starts the load for the saved state at once and also remaps its language. The cached
        // lists read next fill the grid until a response replaces them.
        loadStateNews(false);
        //Get State Names
        stateNames = ContentRepository.loadStateNames(context);

        // Get My States
        stateList =  ContentRepository.findMyStatesByState(prefs.getNewStateName(), context);
        //Get News Item
        newsList = dataManager.loadStateNews(context);


        if (context != null) {
            // Font loaded from app assets; applied to the select-state label.
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "Roboto-Medium.ttf");
        }

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.state_recyclerView);
        swipeRefresh = (CustomSwipeToRefresh) view.findViewById(R.id.state_swipe_refresh_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.state_progress_bar);
        TextView selectState = (TextView) view.findViewById(R.id.select_state_textView);
        stateSpinner = (Spinner) view.findViewById(R.id.spinner);
        stateSpinner.setPrompt("Select state");

        swipeRefresh.setColorSchemeColors(
                getResources().getColor(R.color.my_world_red),
                getResources().getColor(R.color.micromax_orange),
                getResources().getColor(R.color.error_red));


         selectState.setTypeface(typeface);
        if (stateNames != null) {
            // Sorted in place so the spinner lists states alphabetically. The saved spinner
            // position indexes into this sorted order.
            Collections.sort(stateNames);
        }

        if (stateNames != null && context != null) {
            // The progress bar is hidden as soon as state names exist, even before any news
            // arrives.
            progressBar.setVisibility(View.GONE);
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context, R.layout.custom_spinner_text, stateNames);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            stateSpinner.setAdapter(spinnerArrayAdapter);
            // Restores the saved position first. populateStateSpinner at the end rebinds the
            // adapter and reselects by saved name instead.
            stateSpinner.setSelection(prefs.getSpinnerItemPosition(), true);
        }

        // Four-column grid shared by the adapter and the endless scroll listener.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new QuickAccessAdapter(context, gridLayoutManager, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        NetworkUtils.setupRecyclerView(mRecyclerView, context );
        // onLoadMore advances page and loads without forcing. fetchTopNews sends the new page,
        // while the token path continues from batchId.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            protected void onLoadMore() {
                isLoading = true;
                page += 1;
                loadStateNews(false);
            }

            @Override
            public int getVisibleThreshold() {
                // Returns pageLimit, 10, the same value used as the page cap.
                return pageLimit;
            }

            @Override
            public boolean isLoading() {
                return isLastPage;
            }

            @Override
            public boolean isLastPage() {
                return isLoading;
            }
        });

        // Cached news is shown immediately when present, so the grid is filled while the network
        // load runs.
        if (!newsList.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            adapter.setData(stateList, newsList);
            mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network, the refresh indicator is stopped at once and nothing is
                // reloaded.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    hostListener.onRefreshStarted();
                    // Clearing batchId and paging makes this a first-page load, so the callback
                    // replaces adapter data and rewrites the cache. Passing true makes a
                    // successful response show "Content Updated.".
                    batchId = "0";
                    resetPaging();
                    loadStateNews(true);
                } else {
                    swipeRefresh.stopRefreshing();
                }
            }
        });


        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Get select item
               String newState= adapterView.getItemAtPosition(position).toString();
                // Name and position are saved first, because loadStateNews and a later
                // onCreateView read the state from prefs.
                prefs.setNewStateName(  newState);
                prefs.setSpinnerItemPosition(adapterView.getSelectedItemPosition());
                stateSpinner.setSelection(prefs.getSpinnerItemPosition(), false);

                // Update State List to display state relative contents in the fragment
                stateList = ContentRepository.findMyStatesByState(prefs.getNewStateName(), context);

                //Load State News From Server
                batchId = "0";
                // Reset before reloading so the response counts as page 1 and replaces the grid,
                // rather than appending to the previous state's news.
                resetPaging();
                loadStateNews(false);

                // Flags the language change in prefs. loadStateNews just above has already
                // remapped the language for the new state.
                prefs.markLanguageChanged();
                // Update State in Quick Access Adapter
                adapter.setMoreApps( stateList );
                // The adapter gets the new state entries with the news currently held. The new
                // state's news replaces it when the load's callback runs.
                adapter.setData(stateList, newsList);
                adapter.notifyDataSetChanged();
                // Logs the chosen state name under the "stateLanguage" event.
                MoeEventLogger.logUserClick("", "", "", "", "", "", "stateLanguage", newState, context);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        if (stateNames != null && !stateNames.isEmpty()) {
            populateStateSpinner(stateNames);
        }
        return view;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Enables updateVersions, which returns early until this flag is set.
        isViewCreated = true;
    }

    @Override
    public final void updateVersions(final VersionBean.TableVersion state,  final VersionBean.TableVersion otherState) {
        // Skips when a request is already pending or the view does not exist yet. resetVersion
        // re-enables it.
        if (versionRequested || !isViewCreated) {
            return; // Prevent multiple calls
        }
        versionRequested = true;
        // The Handler is bound to the calling thread's looper, and the check runs 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               // && binds tighter than ||. The refetch runs when both versions are present and
               // their server state versions differ, or when the adapter is missing or empty. For
               // example, versions "3" and "4" refetch; equal versions with a filled adapter only
               // stop the refresh indicator.
               if (state != null && otherState != null && !state.getServerStateVersion().equals(otherState.getServerStateVersion()) ||  (adapter == null || adapter.getItemCount() == 0)) {
                    ContentRepository.sendMyStatesRequest(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                // Any exception in this block, including one from a null body, is
                                // caught below and printed.
                                final MyStateBean mStateResponse = (MyStateBean) response.body();
                                new StringBuilder("getStateList Error ").append(mStateResponse.getError());
                                // Error code 0 means success; any other code skips the update.
                                if (mStateResponse.getError() == 0) {
                                    new StringBuilder("getStateList Success ").append(mStateResponse.getError());

                                    final List<MyStateBean.DataBean> mStateList = mStateResponse.getData();
                                    new StringBuilder("getStateList List Size ").append(mStateList.size());
                                    // The in-memory list is cleared, then the database table, and
                                    // only then is the new list saved, so no old entry survives
                                    // the replace.
                                    if (dataManager.getMyStates() != null && dataManager.getMyStates().size() > 0) {
                                        dataManager.getMyStates().clear();
                                    }
                                    BlueSkyDatabaseHelper dbHelper = BlueSkyDatabaseHelper.getInstance(context);
                                    dbHelper.clearMyState();
                                    dataManager.saveMyStates(context, mStateList);
                                    // Names and the filtered list come from the fresh response,
                                    // not the cache. The spinner is rebuilt sorted and reselects
                                    // the saved state by name.
                                    stateNames = ContentRepository.collectStateNames(mStateList);
                                    stateList = ContentRepository.filterMyStatesByState(prefs.getNewStateName(), mStateList);

                                    if (stateNames != null) {
                                        Collections.sort(stateNames);
                                        populateStateSpinner(stateNames);
                                    }

                                    adapter.setData(stateList, newsList);
                                    adapter.notifyDataSetChanged();
                                    // The host is notified only after the adapter holds the new
                                    // entries.
                                    hostListener.onStateListUpdated();

                                    swipeRefresh.stopRefreshing();
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    new StringBuilder("getStateList Error ").append(mStateResponse.getError());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable throwable) {
                            // On transport failure only the indicator stops. versionRequested
                            // stays true until resetVersion.
                            swipeRefresh.stopRefreshing();
                        }


                    }, "open");
                } else {
                   // Versions match and the adapter has items, so nothing is fetched.
                   swipeRefresh.stopRefreshing();
                }
            }
        }, 500);
    }



    @Override
    public final void resetVersion() {
        // Clears the guard so the next updateVersions call can issue a request.
        versionRequested = false;
    }
    /**
     * Binds a fresh adapter over the given names and selects the saved state by name. indexOf
     * yields -1 when the saved name is absent, and that value is also stored as the spinner
     * position.
     */
    private void populateStateSpinner(List<String> stateNames) {
        if (stateNames != null && context != null) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context, R.layout.custom_spinner_text, stateNames);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            stateSpinner.setAdapter(spinnerArrayAdapter);
            spinnerArrayAdapter.notifyDataSetChanged();
            int position = stateNames.indexOf(prefs.getNewStateName());
            prefs.setSpinnerItemPosition(position);
            stateSpinner.setSelection(position);
        }
    }






    private void loadStateNews(boolean isForceRefresh) {
        String state_name = prefs.getNewStateName();
        // Map the selected state to the news language it uses
        int langId = -1;
        switch (state_name) {
            case "Other Indian States":
                langId = 1;
        break;
            case "All India":
                langId = 2;
                break;
            case "English":
                langId = 3;
                break;
            case "Delhi NCR Region":
                langId = 4;
                break;
            case "Andhra Pradesh":
                langId = 5;
                break;
            case "Telangana":
                langId = 6;
                break;
            case "Delhi":
                langId = 7;
                break;
            case "TamilNadu":
                langId = 8;
                break;
            case "Karnataka":
                langId = 9;
                break;
            case "Kerala":
                langId = 10;
                break;
            case "Bengali":
                langId = 11;
                break;
            case "West Bengal":
                langId = 12;
                break;
            case "Maharashtra":
                langId = 13;
                break;
            case "Gujarat":
                langId = 14;
                break;
            case "Odisha":
            // Both spellings map to the same langId.
            case "Orissa":
                langId = 15;
                break;
            case "Punjab":
                langId = 16;
                break;
            case "United Kingdom":
                langId = 0;
                break;
        }

        // Each branch stores the language id and name, then updates the quick-access manager.
        // updateStateInfo receives the old state and language names with the new ones.
        switch (langId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                prefs.setStateLanguageId(1);
                prefs.setMyStateLanguage("English");
                // Update State And Language Name In Quick Access Manager
                QuickAccessManager.getInstance(context).updateLanguage( prefs.getNewStateName() , "English");
                // Update State And Language Name In Quick Access
                QuickAccessManager.getInstance(context).updateStateInfo(prefs.getOldStateName(), prefs.getOldLanguageName(), prefs.getNewStateName(), "English");
                break;
            case 5:
            case 6:
                prefs.setStateLanguageId(2);
                prefs.setMyStateLanguage("Telugu");
                // Update State And Language Name In Quick Access Manager
                QuickAccessManager.getInstance(context).updateLanguage( prefs.getNewStateName() , "Telugu");
                // Update State And Language Name In Quick Access
                QuickAccessManager.getInstance(context).updateStateInfo(prefs.getOldStateName(), prefs.getOldLanguageName(), prefs.getNewStateName(), "Telugu");
                break;
            case 7:
                prefs.setStateLanguageId(3);
                prefs.setMyStateLanguage("Hindi");
                // Update State And Language Name In Quick Access Manager
                QuickAccessManager.getInstance(context).updateLanguage( prefs.getNewStateName() , "Hindi");
                // Update State And Language Name In Quick Access
                QuickAccessManager.getInstance(context).updateStateInfo(prefs.getOldStateName(), prefs.getOldLanguageName(), prefs.getNewStateName(), "Hindi");
                break;
            case 8:
                prefs.setStateLanguageId(4);
                prefs.setMyStateLanguage("Tamil");
                // Update State And Language Name In Quick Access Manager
                QuickAccessManager.getInstance(context).updateLanguage( prefs.getNewStateName() , "Tamil");
                // Update State And Language Name In Quick Access
                QuickAccessManager.getInstance(context).updateStateInfo(prefs.getOldStateName(), prefs.getOldLanguageName(), prefs.getNewStateName(), "Tamil");
                break;
            case 9:
                prefs.setStateLanguageId(5);
                prefs.setMyStateLanguage("Kannada");
                // Update State And Language Name In Quick Access Manager
                QuickAccessManager.getInstance(context).updateLanguage( prefs.getNewStateName() , "Kannada");
                // Update State And Language Name In Quick Access
                QuickAccessManager.getInstance(context).updateStateInfo(prefs.getOldStateName(), prefs.getOldLanguageName(), prefs.getNewStateName(), "Kannada");
                break;
            case 10:
                prefs.setStateLanguageId(6);
                prefs.setMyStateLanguage("Malayalam");
                // Update State And Language Name In Quick Access Manager
                QuickAccessManager.getInstance(context).updateLanguage( prefs.getNewStateName() , "Malayalam");
                // Update State And Language Name In Quick Access
                QuickAccessManager.getInstance(context).updateStateInfo(prefs.getOldStateName(), prefs.getOldLanguageName(), prefs.getNewStateName(), "Malayalam");
                break;
            case 11:
            case 12:
                prefs.setStateLanguageId(7);
                prefs.setMyStateLanguage("Bengali");
                // Update State And Language Name In Quick Access Manager
                QuickAccessManager.getInstance(context).updateLanguage( prefs.getNewStateName() , "Bengali");
                // Update State And Language Name In Quick Access
                QuickAccessManager.getInstance(context).updateStateInfo(prefs.getOldStateName(), prefs.getOldLanguageName(), prefs.getNewStateName(), "Bengali");
                break;
            case 13:
                prefs.setStateLanguageId(8);
                prefs.setMyStateLanguage("Marathi" );
                // Update State And Language Name In Quick Access Manager
                QuickAccessManager.getInstance(context).updateLanguage( prefs.getNewStateName() , "Marathi");
                // Update State And Language Name In Quick Access
                QuickAccessManager.getInstance(context).updateStateInfo(prefs.getOldStateName(), prefs.getOldLanguageName(), prefs.getNewStateName(), "Marathi");
                break;
            case 14:
                prefs.setStateLanguageId(9);
                prefs.setMyStateLanguage("Gujarati");
                // Update State And Language Name In Quick Access Manager
                QuickAccessManager.getInstance(context).updateLanguage( prefs.getNewStateName() , "Gujarati");
                // Update State And Language Name In Quick Access
                QuickAccessManager.getInstance(context).updateStateInfo(prefs.getOldStateName(), prefs.getOldLanguageName(), prefs.getNewStateName(), "Gujarati");
                break;
            case 15:
                // When the news option is "pv", the break is skipped, so case 15 falls into case
                // 16, whose check also fails, and control reaches default. "Odisha" with "pv"
                // therefore ends as id 3 and "Hindi".
                if (!prefs.getNewsOption().equalsIgnoreCase("pv")) {
                    prefs.setMyStateLanguage("Odia");
                    // Update State And Language Name In Quick Access Manager
                    QuickAccessManager.getInstance(context).updateLanguage( prefs.getNewStateName() , "Odia");
                    // Update State And Language Name In Quick Access
                    QuickAccessManager.getInstance(context).updateStateInfo(prefs.getOldStateName(), prefs.getOldLanguageName(), prefs.getNewStateName(), "Odia");
                    break;
                }
            case 16:
                if (!prefs.getNewsOption().equalsIgnoreCase("pv")) {
                    prefs.setMyStateLanguage("Punjabi");
                    // Update State And Language Name In Quick Access Manager
                    QuickAccessManager.getInstance(context).updateLanguage( prefs.getNewStateName() , "Punjabi");
                    // Update State And Language Name In Quick Access
                    QuickAccessManager.getInstance(context).updateStateInfo(prefs.getOldStateName(), prefs.getOldLanguageName(), prefs.getNewStateName(), "Punjabi");
                    break;
                }
            // Reached for langId -1 (an unlisted state name) and for langId 15 or 16 under "pv".
            default:
                prefs.setStateLanguageId(3);
                prefs.setMyStateLanguage("Hindi");
                // Update State And Language Name In Quick Access Manager
                QuickAccessManager.getInstance(context).updateLanguage( prefs.getNewStateName() , "Hindi");
                // Update State And Language Name In Quick Access
                QuickAccessManager.getInstance(context).updateStateInfo(prefs.getOldStateName(), prefs.getOldLanguageName(), prefs.getNewStateName(), "Hindi");
                break;
        }



        // Each new load starts the retry counter fresh.
        retryCount = 1;
        currentDate = dateFormat.format(new Date());
        new StringBuilder("Date ").append(currentDate);
        // "pv" picks the token-based source, with the stored language id as its category. Any
        // other option uses the country name, lowercased.
        if (prefs.getNewsOption().equalsIgnoreCase("pv")) {
            // A new token is requested when the saved date is not today; otherwise the saved key
            // is reused.
            if (!prefs.getTodayDate().equals(currentDate)) {
                fetchAccessToken(prefs.getStateLanguageId(), false, isForceRefresh);
            } else {
                fetchPublicVibeNews(prefs.getStateLanguageId(), false, isForceRefresh, prefs.getApiKey());
            }
        } else {
            fetchTopNews(prefs.getChangeCountry().toLowerCase(), false, isForceRefresh);
        }
    }

    public final void resetPaging() {
        isLoading = false;
        isLastPage = false;
        page = 1;
    }

    private void fetchAccessToken(final Integer categoryId, final boolean calledFrom, final boolean isForceRefresh) {
        // Request body with the partner name and the secret key from prefs. A JSONException is
        // only printed, and the body is sent as built.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("partnerName", "example partner");
            jsonObj.put("secretKey", prefs.getSecretKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ContentRepository.sendVersionQuery(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    final AccessTokenBean.Response data = (AccessTokenBean.Response) response.body();
                    // Token and date are saved before fetching, so later loads on the same day
                    // skip the token request.
                    prefs.setApiKey(data.getAcessToken());
                    prefs.setTodayDate(currentDate);
                    fetchPublicVibeNews(categoryId, calledFrom, isForceRefresh, data.getAcessToken());
                } else {
                    // Clearing the saved date forces a new token request on the next load.
                    prefs.setTodayDate("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                prefs.setTodayDate("");
            }
        }, jsonObj.toString());
    }

    private void fetchPublicVibeNews(Integer categoryId, boolean calledFrom, boolean isForceRefresh, String accessToken) {
        new StringBuilder("Batch Id ").append(batchId);
        // One callback per request. Retries inside it call this method again and build a new
        // callback.
        final Callback apiCallback = new Callback() {
            public void onResponse(Call call, Response response) {
                try {
                    // isLoading is cleared first, so scrolling can ask for more even if parsing
                    // below throws.
                    isLoading = false;
                    if (response.code() == 200) {
                        new StringBuilder(" getPublicVibeNews Success ").append(response.code());
                        PublicVibeBean pars = (PublicVibeBean) response.body();
                        List<PublicVibeBean.BucketsBean> postDataList = pars.getBuckets();
                        // The next batch id is stored before parsing, so the following page
                        // continues from it.
                        batchId = pars.getNextBatchId();
                        // newsList is replaced with only this response's items. Later pages are
                        // appended in the adapter, so newsList then holds just the latest page.
                        newsList = new ArrayList<>();

                        // Each bucket contributes only its first post, with its first small image.
                        // A bucket whose post data throws, such as an empty post or image list, is
                        // skipped without stopping the loop.
                        for (int i = 0; i < postDataList.size(); i++) {
                            try {
                                StateNewsDataBean state_data = new StateNewsDataBean();
                                state_data.setPostId(postDataList.get(i).getPosts().get(0).getPostId());
                                state_data.setImageUrl(postDataList.get(i).getPosts().get(0).getImageUrl());
                                state_data.setImageUrlSmall(postDataList.get(i).getPosts().get(0).getImageUrlSmall().get(0));
                                state_data.setSource(postDataList.get(i).getPosts().get(0).getWho().getName());
                                state_data.setTitle(postDataList.get(i).getPosts().get(0).getTitle());
                                state_data.setPublishedDate(postDataList.get(i).getPosts().get(0).getPublishedDate());
                                state_data.setGenreName(postDataList.get(i).getPosts().get(0).getGenreName());
                                state_data.setLanguageId(postDataList.get(i).getPosts().get(0).getLanguageId());
                                state_data.setVideoCode(postDataList.get(i).getPosts().get(0).getVideoTypeId());//videoCode

                                newsList.add(state_data);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // The first page replaces the adapter contents and the cached news. Later
                        // pages are appended and not cached.
                        if (page == 1) {
                            adapter.setData(stateList, newsList);
                            adapter.notifyDataSetChanged();
                            dataManager.clearStateNews(context);
                            dataManager.saveStateNews(context, newsList);
                        } else {
                            adapter.addNewsItems(newsList);
                            adapter.notifyDataSetChanged();
                        }

                        // With pageLimit 10, the tenth page's response marks the last page and
                        // removes the loading item.
                        if (page >= pageLimit) {
                            isLastPage = true;
                            adapter.removeLoadingItem();
                        }

                        loadingDialog.hideDialog();
                        // The toast appears only for forced loads, which come from swipe refresh.
                        if (isForceRefresh) {
                            Toast.makeText(context, "Content Updated.", Toast.LENGTH_SHORT).show();
                        }
                    } else if ((retryCount < maxRetries)) {
                        retryCount++;
                        new StringBuilder(" getPublicVibeNews").append(response.code()).append("Re-Try Count ").append(retryCount);
                        currentDate = dateFormat.format(new Date());
                        new StringBuilder("Date ").append(currentDate);
                        if (!prefs.getTodayDate().equals(currentDate)) {
                            fetchAccessToken(categoryId, calledFrom, isForceRefresh);
                        } else {
                            fetchPublicVibeNews(categoryId, calledFrom, isForceRefresh, prefs.getApiKey());
                        }
                    } else if (retryCount == maxRetries) {
                        loadingDialog.hideDialog();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A transport failure is not retried; only the dialog is hidden.
            public void onFailure(Call call, Throwable throwable) {
                loadingDialog.hideDialog();
            }
        };

        // The request is sent only when a token string is present. The dialog is shown only on the
        // first attempt of a call flagged by calledFrom.
        if (!accessToken.isEmpty()) {
            ContentRepository.sendCategoryRequest(apiCallback, categoryId, accessToken, batchId);
            if (calledFrom && retryCount == 1 && context != null) {
                loadingDialog.showDialog(context, "Please Wait...");
            }
        }
    }

    private void fetchTopNews(String countryCode, boolean calledFrom, boolean isForceRefresh) {
        // The country name doubles as the language path value.
        String lang = countryCode;
        String endPoint = "top-news";

        // For "russia" in any case, the request uses "english" with the "world" endpoint instead
        // of "top-news".
        if (prefs.getChangeCountry().equalsIgnoreCase("russia")) {
            lang = "english";
            endPoint = "world";
        }

        ContentRepository.sendTypedRequest(new Callback() {
            public void onResponse(Call call, Response response) {
                // Cleared whether or not the response succeeded, so further scrolling can load
                // again.
                isLoading = false;
                if (response.isSuccessful()) {
                    NewsPointBean data = (NewsPointBean) response.body();
                    List<NewsPointBean.ItemsEntity> postDataList = data.getItems();
                    new StringBuilder("Items ").append(postDataList);
                    newsList = new ArrayList<>();
                    // Each item maps its first image to both the full and small image. An item
                    // that throws, such as one with no images, is skipped.
                    for (int i = 0; i < postDataList.size(); i++) {
                        try {
                            StateNewsDataBean state_data = new StateNewsDataBean();
                            state_data.setPostId(postDataList.get(i).getMwu());
                            state_data.setImageUrl(postDataList.get(i).getImages().get(0));
                            state_data.setImageUrlSmall(postDataList.get(i).getImages().get(0));
                            state_data.setSource(postDataList.get(i).getPn());
                            state_data.setTitle(postDataList.get(i).getHl());
                            state_data.setPublishedDate(postDataList.get(i).getDl());
                            newsList.add(state_data);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Same rule as the token path: page 1 replaces the adapter data and the cache,
                    // later pages append.
                    if (page == 1) {
                        adapter.setData(stateList, newsList);
                        adapter.notifyDataSetChanged();
                        dataManager.clearStateNews(context);
                        dataManager.saveStateNews(context, newsList);
                    } else {
                        adapter.addNewsItems(newsList);
                        adapter.notifyDataSetChanged();
                    }

                    if (page >= pageLimit) {
                        isLastPage = true;
                        adapter.removeLoadingItem();
                    }

                    loadingDialog.hideDialog();
                    if (isForceRefresh) {
                        Toast.makeText(context, "Content Updated.", Toast.LENGTH_SHORT).show();
                    }
                } else if ((retryCount < maxRetries)) {
                    retryCount++;
                    new StringBuilder(" getPublicVibeNews").append(response.code()).append("Re-Try Count ").append(retryCount);
                    fetchTopNews(prefs.getChangeCountry().toLowerCase(), calledFrom, isForceRefresh);
                } else if (retryCount == maxRetries) {
                    loadingDialog.hideDialog();
                }
            }

            // A transport failure hides the dialog without retrying.
            public void onFailure(Call call, Throwable throwable) {
                isLoading = false;
                loadingDialog.hideDialog();
            }
        }, lang, endPoint, page);
    }
}
