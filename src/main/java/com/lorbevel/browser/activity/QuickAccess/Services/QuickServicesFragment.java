/*
 * Hosts the services grid and fills it in two stages. When the host reports table versions,
 * updateVersions acts once per resetVersion. After a 500 ms delay it shows the cached services
 * from memory or the database, then refetches from the server when the services version changed or
 * no tiles are shown. Both paths add a campaign row or, if there are no campaigns, a row of the
 * carousels whose type is "All". Pull-to-refresh only asks the host to refresh content.
 */
package com.lorbevel.browser.activity.QuickAccess.Services;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.beans.CampaignBean;
import com.lorbevel.browser.beans.QuickServicesBean;
import com.lorbevel.browser.beans.ScandidBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.view.CustomSwipeToRefresh;
import com.myworld.browser.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class QuickServicesFragment extends Fragment implements QuickAccessView {
    RecyclerView recyclerView;
    /**
     * Created in onCreateView together with a three-column grid whose span lookup the adapter
     * replaces.
     */
    QuickAccessAdapter adapter = null;
    List<ScandidBean.CarouselList> carousels = null;
    List<ScandidBean.CarouselList> allCarousels = null;
    List<CampaignBean.CampaignData> campaigns = null;
    BrowserCallback host;
    ContentRepository quickAccessManager;
    Context context;
    String tag = QuickServicesFragment.class.getName();
    AppSettings settings;
    /**
     * versionRequested makes updateVersions act once until resetVersion clears it, firstLoad
     * limits the local cache pass to the first run, and viewCreated holds back updates that arrive
     * before the view and adapter exist.
     */
    private boolean versionRequested = false;

    private boolean firstLoad = true;
    private boolean viewCreated = false;

    private CustomSwipeToRefresh swipeRefresh;

    @Override
    public void onAttach(Context context) {
        // The context kept from attachment builds the repository, settings and adapter, and must
        // implement BrowserCallback for the cast in onCreateView.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quickservices_fragment,container,false);
        quickAccessManager = ContentRepository.getInstance(context);
        settings = AppSettings.getInstance(context);
        host = (BrowserCallback) context;
        recyclerView = (RecyclerView) view.findViewById(R.id.rvNumbers);
        swipeRefresh = (CustomSwipeToRefresh) view.findViewById(R.id.services_swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.my_world_red), getResources().getColor(R.color.micromax_orange),
                getResources().getColor(R.color.error_red));
        GridLayoutManager layoutManager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new QuickAccessAdapter(context, layoutManager);
        recyclerView.setAdapter(adapter);
        NetworkUtils.setupRecyclerView(recyclerView,context);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                host.refreshContent();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public final void updateVersions(VersionBean.TableVersion oldVersion, VersionBean.TableVersion newVersion) {
        // Calls that arrive while a request is pending or before onViewCreated are dropped, not
        // queued.
        if (!versionRequested && viewCreated) {
            versionRequested = true;
            // new Handler() binds to the calling thread's Looper, so the delayed work runs on that
            // thread half a second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (firstLoad) {
                        ContentRepository mngr = quickAccessManager;
                        Context ctx = QuickServicesFragment.this.context;
                        List<QuickServicesBean.QuickAccess> access;
                        // The repository's in-memory list is preferred; otherwise the database
                        // copy is read and appended to that same list, so later runs find it in
                        // memory.
                        if (mngr.getQuickServices() != null && mngr.getQuickServices().size() > 0) {
                            access = mngr.getQuickServices();
                        } else {
                            access = BlueSkyDatabaseHelper.getInstance(ctx).getQuickServices();
                            if (access != null && !access.isEmpty()) {
                                mngr.getQuickServices().addAll(access);
                            }
                        }
                        if (!access.isEmpty()) {
                            // Tiles are shown on their own first. They are then replaced by a
                            // layout that adds a campaign row when campaigns exist, or a carousel
                            // row otherwise, so campaigns win even when both are stored.
                            adapter.setData(access, null, null);
                            adapter.notifyDataSetChanged();
                            //campaigns available
                            campaigns = mngr.loadCampaigns(QuickServicesFragment.this.context);
                            if (campaigns != null && !campaigns.isEmpty()) {
                                adapter.setData(access, campaigns,null);
                                adapter.notifyDataSetChanged();
                            } else {
                                //show carousels if available
                                carousels = mngr.loadCarousels(QuickServicesFragment.this.context);
                                if (carousels != null && !carousels.isEmpty()) {
                                    // Only carousels whose type equals "All" go into the row; if
                                    // none match, the tiles-only layout stays.
                                    allCarousels = new ArrayList<>();
                                    for (int i =0; i< carousels.size(); i++){
                                        if (carousels.get(i).getType().equals("All")){
                                            allCarousels.add(carousels.get(i));
                                        }
                                    }
                                    if (!allCarousels.isEmpty()){
                                        adapter.setData(access,null,allCarousels);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }

                    firstLoad = false;

                    // Fetch from the server when the services table changed or nothing is shown yet
                    if (oldVersion != null && !oldVersion.getServerQsVersion().equals(newVersion.getServerQsVersion())
                            || adapter == null || adapter.getQuickAccessCount() == 0) {
                        fetchQuickServices();
                    }

                    // The host is told about campaigns whenever the campaign version differs. When
                    // it is the same, or no old version exists, the host is told only if the
                    // scandid setting equals 1.
                    if (!(oldVersion != null && !oldVersion.getServerCmVersion().equals(newVersion.getServerCmVersion()))) {
                        if (settings.getScanDidValue() == 1) {
                            host.onCmVersionChanged();
                        }
                    } else {
                        host.onCmVersionChanged();
                    }
                    // Ends any pull-to-refresh spinner once this pass is done, even while a fetch
                    // may still be in flight.
                    swipeRefresh.setRefreshing(false);
                }
            }, 500);
        }
    }

    /**
     * Sends the "open" service query; a good response replaces the cached services in memory and
     * in the database, then rebuilds the grid the same way as the first load.
     */
    private void fetchQuickServices() {
        Callback callback = new Callback() {
            @Override
            public final void onResponse(Call call, Response res) {
                try {
                    QuickServicesBean quickServicesBean = (QuickServicesBean) res.body();
                    // Only error code 0 with a non-empty list changes anything; other responses
                    // leave the grid and caches as they are.
                    if (quickServicesBean.getErrorCode() == 0) {
                        ArrayList<QuickServicesBean.QuickAccess> data = quickServicesBean.getData();
                        if (data != null && data.size() > 0) {
                            ContentRepository mngr = quickAccessManager;
                            Context ctx = QuickServicesFragment.this.context;
                            // The memory list and the database table are both emptied before
                            // saving, so the stored set matches the response instead of growing.
                            if (mngr.getQuickServices() != null && mngr.getQuickServices().size() > 0) {
                                mngr.getQuickServices().clear();
                            }
                            BlueSkyDatabaseHelper.getInstance(ctx).clearQuickServices();
                            quickAccessManager.saveQuickServices(QuickServicesFragment.this.context, data);
                            adapter.setData(data, null, null);
                            adapter.notifyDataSetChanged();
                            //campaigns available
                            campaigns = quickAccessManager.loadCampaigns(QuickServicesFragment.this.context);
                            if (campaigns != null && !campaigns.isEmpty()) {
                                adapter.setData(data, campaigns,null);
                                adapter.notifyDataSetChanged();
                            } else {
                                //show carousels if available
                                carousels = quickAccessManager.loadCarousels(QuickServicesFragment.this.context);

                                if (carousels != null && !carousels.isEmpty()) {
                                    allCarousels = new ArrayList<>();
                                    for (int i =0; i< carousels.size(); i++){
                                        if (carousels.get(i).getType().equals("All")){
                                            allCarousels.add(carousels.get(i));
                                        }
                                    }
                                    if (!allCarousels.isEmpty()){
                                        adapter.setData(data,null,allCarousels);
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            }
                            // The host hears of the finished home load only after a successful,
                            // non-empty fetch.
                            host.onHomeLoaded();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as from the null body Retrofit gives for a non-2xx
                    // response, is printed and swallowed, so the callback does not throw.
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailure(Call call, Throwable th) {
                // Failures keep the list that is already shown
            }
        };
        ContentRepository.sendServiceQuery(callback, "open");
    }

    @Override
    public final void resetVersion() {
        // Lets the next updateVersions call act again; until then later version reports are
        // ignored.
        versionRequested = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
