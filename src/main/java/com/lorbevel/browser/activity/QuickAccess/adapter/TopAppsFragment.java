/*
 * Shows top apps in a four-column vertical grid, with pull-to-refresh and text filtering. The host
 * activity must implement BrowserCallback and drives loading through updateVersions. Once the view
 * exists, the first call fills the adapter from the repository's in-memory list or from the
 * database. A network query through TopAppsCallback then follows when the app-version value
 * changed or the adapter holds no apps. requestPending blocks further updateVersions calls until
 * resetVersion clears it, and package-visible fields let TopAppsCallback update the adapter,
 * spinner and progress bar.
 */
package com.lorbevel.browser.activity.QuickAccess.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.beans.AppItemBean;
import com.lorbevel.browser.beans.TopAppsBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.view.CustomSwipeToRefresh;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public class TopAppsFragment extends Fragment implements SearchView.OnQueryTextListener, QuickAccessView {

    QuickAccessAdapter adapter = null;
    RecyclerView recyclerView;
    String logTag = TopAppsFragment.class.getName();
    ProgressBar progressBar;
    CustomSwipeToRefresh swipeRefresh;
    private GridLayoutManager layoutManager;
    ContentRepository appManager;
    BrowserCallback mainCallback;
    private boolean requestPending = false;
    private boolean firstLoad = true;
    private boolean viewCreated = false;
    private AppSettings appSettings;
    int viewType;
    Context hostContext;
    View rootView;

    @Override
    public void onAttach(Context context) {
        // hostContext is kept from here on and is read in onCreateView, in the refresh listener
        // and in setUserVisibleHint.
        hostContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.top_apps_layouts, container, false);
        appManager = ContentRepository.getInstance(hostContext);
        appSettings = AppSettings.getInstance(hostContext);
        // A host that does not implement BrowserCallback throws ClassCastException here.
        mainCallback = (BrowserCallback) hostContext;
        swipeRefresh = (CustomSwipeToRefresh) rootView.findViewById(R.id.top_apps_swipeRefresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.my_world_red), getResources().getColor(R.color.micromax_orange),
                getResources().getColor(R.color.error_red));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.apps_progress_bar);

        layoutManager = new GridLayoutManager(hostContext, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new QuickAccessAdapter(hostContext, layoutManager);
        recyclerView.setAdapter(adapter);
        NetworkUtils.setupRecyclerView(recyclerView, hostContext);
        // viewType, 1 when the sort switch is on and 0 otherwise, is the layout mode passed to
        // setItems and rebuildItems.
        if (appSettings.isSortSwitchStatus()){
            viewType = 1;
        } else {
            viewType = 0;
        }
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // When offline, the spinner stops at once; when online, it stays until the load
                // path or the callback calls setRefreshing(false).
                if (NetworkUtils.isNetworkAvailable(hostContext)) {
                    mainCallback.refreshContent();
                } else {
                    swipeRefresh.setRefreshing(false);
                }

            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setting this flag lets updateVersions schedule work only after the views it touches have
        // been inflated.
        viewCreated = true;
    }


    @Override
    public final void updateVersions(final VersionBean.TableVersion oldVersion, final VersionBean.TableVersion newVersion) {

        // When a request is already pending, or the view does not exist yet, the call is ignored.
        if (!requestPending && viewCreated) {
            requestPending = true;
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Local data is loaded only on the first run; later runs go straight to the
                    // network check.
                    if (firstLoad) {
                        ArrayList<AppItemBean> list = new ArrayList<>();
                        List<TopAppsBean.QuickAccess> topApps;
                        // Prefer the in-memory cache, otherwise load from the database and cache the result
                        if (appManager.getTopApps() != null && appManager.getTopApps().size() > 0) {
                            topApps = appManager.getTopApps();
                        } else {
                            topApps = BlueSkyDatabaseHelper.getInstance(hostContext).getTopApps();
                            if (topApps != null && !topApps.isEmpty()) {
                                // Database rows are copied into the in-memory list, so later reads
                                // and the callback see the same apps.
                                appManager.getTopApps().addAll(topApps);
                            }
                        }
                        if (topApps != null && !topApps.isEmpty()) {
                            progressBar.setVisibility(View.GONE);
                            for (int i = 0; i < topApps.size(); i++) {
                                if (topApps.get(i).getCategory() != null && !topApps.get(i).getCategory().isEmpty()) {
                                    list.add(new AppItemBean(1, topApps.get(i)));
                                } else {
                                    list.add(new AppItemBean(0, topApps.get(i)));
                                }
                            }

                        }
                        if (!list.isEmpty()){
                            adapter.setItems(list, viewType);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    firstLoad = false;
                    // The query is sent when both versions are non-null and their
                    // getServerApVersion values differ, or when the adapter has no apps. For
                    // example, a first start with nothing cached gives getAppCount() == 0, so the
                    // query is sent even with null versions.
                    if ((oldVersion != null && newVersion != null && !oldVersion.getServerApVersion().equals(newVersion.getServerApVersion())) || adapter == null || adapter.getAppCount() == 0) {
                        String tag = logTag;
                        ContentRepository.sendTopAppsQuery(new TopAppsCallback(TopAppsFragment.this), "open");
                    }

                    if ((oldVersion != null && newVersion != null && !oldVersion.getServerTanVersion().equals(newVersion.getServerTanVersion())) || adapter == null || adapter.getAppCount() == 0) {
                        String tag = logTag;
                    }

                    // The spinner stops here even while the query is in flight; TopAppsCallback
                    // stops it again on reply.
                    swipeRefresh.setRefreshing(false);
                }
            }, 500);
        }
    }

    @Override
    public final void resetVersion() {
        // Clearing the flag lets the next updateVersions call schedule a load.
        requestPending = false;
    }

    public static boolean isEditable() {
        return false;
    }

	@Override
	public final boolean onQueryTextChange(String query) {
		return filterApps(query);
	}
    /**
     * Returning false leaves submission to SearchView's default handling.
     */
    @Override public final boolean onQueryTextSubmit(String query) { return false; }

	public final boolean filterApps(String query) {
		// Clearing the query restores the view type from settings. Typing, say "m", rebuilds items
		// with type 0 and then filters them with "m".
		if (query.isEmpty()){
			if (appSettings.isSortSwitchStatus()){
				viewType = 1;
			} else {
				viewType = 0;
			}
			if (adapter != null) {
				adapter.rebuildItems(viewType);
				adapter.notifyDataSetChanged();
			}
		} else {
			if (adapter != null) {
				adapter.rebuildItems(0);
				adapter.getFilter().filter(query);
			}
		}
		// Returning true marks the text change as handled.
		return true;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The adapter's ad view is removed before the fragment's view hierarchy is torn down.
        if (adapter != null)
            adapter.removeVmaxAdView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // hostContext is null before onAttach, and the cast requires the host to be a
        // BrowserMainActivity.
        if (isVisibleToUser && hostContext != null) {
            ((BrowserMainActivity) hostContext).onQuickAccessVisible();
        }
    }

}
