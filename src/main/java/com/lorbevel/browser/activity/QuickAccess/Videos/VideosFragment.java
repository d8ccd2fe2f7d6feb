/*
 * Shows the video tab as a list fed first from the in-memory repository, then from the local
 * database, and only when both are empty from a network request. A network load replaces the
 * stored videos, refreshes the adapter, hides the progress indicators and notifies the hosting
 * activity through BrowserCallback. Swipe-to-refresh asks the host to refresh content when a
 * network is available. updateVersions reloads only when the server video version changed or the
 * list is empty, and acts at most once until resetVersion clears the check.
 */
package com.lorbevel.browser.activity.QuickAccess.Videos;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.beans.VideosDataBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.view.CustomSwipeToRefresh;
import com.myworld.browser.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideosFragment extends Fragment implements QuickAccessView {

    public static final String TAG = VideosFragment.class.getSimpleName();
    /**
     * Overwritten for each record in a successful load, so it ends up holding the last record's
     * section.
     */
    String section = null;
    private Context context;
    private RecyclerView recyclerView;
    private CustomSwipeToRefresh refreshLayout;
    private ProgressBar progressBar;
    private ContentRepository dataManager;
    private AppSettings settings;
    /**
     * The attaching context, cast in onCreateView; a context that does not implement
     * BrowserCallback makes that cast throw ClassCastException.
     */
    private BrowserCallback host;
    /**
     * Set by the first updateVersions call that gets past the guard and cleared by resetVersion,
     * so version checks run once per reset.
     */
    private boolean versionChecked = false;
    private VideoSectionAdapter adapter;
    private boolean needsReload = true;
    /**
     * Becomes true in onCreateView; updateVersions does nothing before that, since it needs
     * refreshLayout and adapter.
     */
    private boolean viewReady = false;

    @Override
    public void onAttach(Context context) {
        // Stored for onCreateView, where the repository, host and settings are obtained from it.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.video_general_recycleview, container, false);
        this.dataManager = ContentRepository.getInstance(this.context);
        this.host = (BrowserCallback) context;
        this.settings = AppSettings.getInstance(this.context);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.general_recycler_view_list);
        this.progressBar = (ProgressBar) view.findViewById(R.id.video_general_progress_bar);
        this.refreshLayout = (CustomSwipeToRefresh) view.findViewById(R.id.video_general_swipe_refresh_layout);

        viewReady = true;
        this.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.my_world_red), getResources().getColor(R.color.micromax_orange), getResources().getColor(R.color.error_red));
        // The adapter is attached empty and filled below once a data source is found.
        this.adapter = new VideoSectionAdapter(this.context);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.recyclerView.setAdapter(adapter);
        NetworkUtils.setupRecyclerView(recyclerView, this.context);

        List<VideosDataBean.DataBean> videos;

        // Use the cached videos, otherwise load them from the database and cache them
        if (this.dataManager.getVideos() != null && this.dataManager.getVideos().size() > 0) {
            videos = this.dataManager.getVideos();
        } else {
            videos = BlueSkyDatabaseHelper.getInstance(context).getVideosData();
            if (videos != null && !videos.isEmpty()) {
                // Adds the database rows to the repository's list, which is what the cache check
                // above reads.
                this.dataManager.getVideos().addAll(videos);
            }
        }

        // Only an empty result from both the cache and the database triggers a network load here.
        if (videos != null && !videos.isEmpty()) {
            adapter.setVideos(videos);
            adapter.notifyDataSetChanged();
        } else
            loadVideos();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Without a network the spinner stops at once; with one, the host does the refresh
                // and this fragment does not call loadVideos itself.
                if (NetworkUtils.isNetworkAvailable(context))
                    host.refreshContent();
                else
                    refreshLayout.stopRefreshing();
            }
        });

        return view;
    }

    /**
     * Requests the "general" and "open" data; on error code 0 the stored videos are cleared and
     * replaced before the adapter is updated, and non-zero codes keep the current list. Any
     * exception thrown inside, such as from a null body, is caught and only stops the refresh
     * spinner, as does a transport failure.
     */
    private void loadVideos() {

        ContentRepository.sendTwoStringRequest(new Callback() {

            @Override
            public void onResponse(Call call, final Response response) {

                try {

                    VideosDataBean responseObject = (VideosDataBean) response.body();

                    Log.i(TAG, "getVideoItems Error " + responseObject.getError());

                    if (responseObject.getError() == 0) {

                        Log.i(TAG, "getVideoItems Success " + responseObject.getError());

                        List<VideosDataBean.DataBean> videos = responseObject.getData();
                        Log.i(TAG, "getVideoItems List Size " + videos.size());

                        // Clearing before saving leaves the store holding only this response's
                        // records, with none carried over from an earlier load.
                        dataManager.clearVideos(context);
                        dataManager.saveVideos(context, videos);

                        for (int i = 0; i < videos.size(); i++) {

                            section = videos.get(i).getSection();
                        }

                        adapter.setVideos(videos);
                        adapter.notifyDataSetChanged();
                        refreshLayout.stopRefreshing();
                        progressBar.setVisibility(View.GONE);
                        // Notifies the host only after a successful load, once the list and the
                        // progress views have been updated.
                        host.onHomeLoaded();

                    } else {
                        Log.i(TAG, "getVideoItems Error " + responseObject.getError());
                        refreshLayout.stopRefreshing();
                        progressBar.setVisibility(View.GONE);

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    refreshLayout.stopRefreshing();
                }


            }

            @Override
            public void onFailure(Call call, Throwable error) {

                refreshLayout.stopRefreshing();
            }
        }, "general", "open");
    }

    /**
     * When the tab becomes visible and the language change flag is set, the list is redrawn from
     * its current data and the progress bar is hidden; no new request is made. The context check
     * skips this before onAttach.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            if (this.context != null && settings.isLanguageChangeStatus()) {

                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Example: old and new video versions both "12" with a non-empty list stop the spinner and
     * return; "12" then "13", or an empty list, falls through to loadVideos. A missing version on
     * either side counts as unchanged.
     */
    @Override
    public void updateVersions(VersionBean.TableVersion oldVer, VersionBean.TableVersion newVer) {
        if (versionChecked || !viewReady) return;
        versionChecked = true;

        // Keep the current list when the video version is unchanged and the list is not empty
        if ((oldVer == null || newVer == null
                || oldVer.getServerVideoVersion().equals(newVer.getServerVideoVersion())) && this.adapter != null) {
            VideoSectionAdapter adapter = this.adapter;
            if ((adapter.videoList != null ? adapter.videoList.size() : 0) != 0) {
                refreshLayout.stopRefreshing();
                return;
            }
        }

        loadVideos();
    }

    /**
     * Makes the next updateVersions call check again, and sets needsReload.
     */
    @Override
    public void resetVersion() {
        versionChecked = false;
        needsReload = true;
    }

}
