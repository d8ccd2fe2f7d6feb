/*
 * Displays the games list of the quick-access screen and keeps it in step with the server. On view
 * creation it fills a GamesAdapter from the in-memory ContentRepository list or, failing that,
 * from the local database, and wires swipe-to-refresh to ask the hosting activity to refresh. The
 * first updateVersions call after resetVersion compares games table versions and, when they
 * differ, sends a request whose VersionCheckCallback writes the new list back into this fragment's
 * fields. Rewarded-ad pause, resume and destroy calls follow the fragment's own lifecycle.
 */
package com.lorbevel.browser.activity.QuickAccess.Games;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.activity.ads.admob.AdManager;
import com.lorbevel.browser.beans.GamesDataBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.view.CustomSwipeToRefresh;
import com.myworld.browser.R;

import java.util.List;

public class GamesFragment extends Fragment implements QuickAccessView {

    /**
     * These fields are package-private because VersionCheckCallback reads and updates them
     * directly when a response arrives.
     */
    static final String TAG = GamesFragment.class.getSimpleName();
    ProgressBar progressBar;
    Context context;

    BrowserCallback activityListener;
    /**
     * Set by the first updateVersions call and cleared only by resetVersion; while it is set,
     * later calls just reload the list from the cache.
     */
    private boolean versionChecked = false;
    private boolean refreshEnabled = true;
    /**
     * Set in onViewCreated so updateVersions reloads only once the progress bar and adapter that
     * loadGames touches have been created.
     */
    private boolean viewCreated = false;
    private RecyclerView recyclerView;
    CustomSwipeToRefresh swipeRefreshLayout;
    GamesAdapter adapter;
    AppSettings gameDataManager;
    ContentRepository cacheManager;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_games, container, false);
        cacheManager = ContentRepository.getInstance(this.context);
        // The host context must implement BrowserCallback, or this cast throws ClassCastException.
        activityListener = (BrowserCallback)context;
        gameDataManager = AppSettings.getInstance(context);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.games_recycler_view);
        progressBar = (ProgressBar)rootView.findViewById(R.id.games_progress_bar);
        this.adapter = new GamesAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = (CustomSwipeToRefresh) rootView.findViewById(R.id.games_swipe_refresh_layout);
        // Scheme colors for animation
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.my_world_red),
                getResources().getColor(R.color.micromax_orange),
                getResources().getColor(R.color.error_red)
        );
        // Runs after the adapter and progress bar are set up, since loadGames uses both.
        loadGames();
        NetworkUtils.setupRecyclerView(recyclerView, context);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // With a network, the activity is asked to refresh content; without one, the spinner
            // is stopped at once so it does not keep spinning.
            public final void onRefresh() {
                (NetworkUtils.isNetworkAvailable(context)
                  ? (Runnable)new Runnable() {
                    public final void run() {
                        activityListener.refreshContent();
                    }
                } :
                  new Runnable() {
                    public final void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                ).run();

            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        viewCreated = true;
    }

    /**
     * Fetches games from the cache or the local db and displays them
     */
    private void loadGames() {
        List<GamesDataBean.DataBean> localGames;
        // The repository's list is preferred; when it is empty, database rows are copied into it
        // so the next call is served from memory. If both are empty, the progress bar and adapter
        // are left as they are.
        if (cacheManager.getGames() != null && cacheManager.getGames().size() > 0) {
            localGames = cacheManager.getGames();
        } else {
            localGames = BlueSkyDatabaseHelper.getInstance(context).getGames();
            if (localGames != null && !localGames.isEmpty()) {
                cacheManager.getGames().addAll(localGames);
            }
        }
        if(localGames != null && !localGames.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            adapter.setItems(localGames);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks version and fetches games if its outdated
     */
    @Override
    public final void updateVersions(VersionBean.TableVersion cacheVersion, VersionBean.TableVersion latestVersion) {
        if (!versionChecked) {
            // Flag is set to avoid duplicate calls
            versionChecked = true;
            // A request is sent only when both versions are known and their games versions differ;
            // in every other case the refresh spinner is stopped.
            if (cacheVersion != null &&
                    latestVersion != null &&
                    !cacheVersion.getServerGamesVersion().equals(latestVersion.getServerGamesVersion())) {
                ContentRepository.sendQuickLookup(new VersionCheckCallback(this),"open");
            } else {
                if(swipeRefreshLayout!=null){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        } else {
            // A repeat call before resetVersion does no version check and only redraws from the
            // cache, provided the view exists.
            if (viewCreated) {
                loadGames();
            }
        }
    }

    /**
     * Utility function that resets version check
     */
    @Override
    public final void resetVersion() {
        versionChecked = false;
    }

    @Override
    public void onResume() {
        AdManager.getInstance().resumeRewarded();
        super.onResume();
    }

    @Override
    public void onPause() {
        AdManager.getInstance().pauseRewarded();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        AdManager.getInstance().destroyRewarded();
        super.onDestroy();
    }

}
