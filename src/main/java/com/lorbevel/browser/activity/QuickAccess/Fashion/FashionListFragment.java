/*
 * Shows fashion videos in a horizontal list and related results in a vertical one. onCreateView
 * fills both from ContentRepository, using the database copy of the videos when the repository has
 * none. updateVersions fetches the video list from the server once, until resetVersion clears the
 * flag, and replaces the stored copy on success. loadRecommendations asks for the results for one
 * video, stores and shows them, then opens VideoPlayerActivity with that video's address.
 */
package com.lorbevel.browser.activity.QuickAccess.Fashion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.lorbevel.browser.activity.QuickAccess.Videos.Player.VideoPlayerActivity;
import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.beans.FashionBean;
import com.lorbevel.browser.beans.FashionItemMainDataBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.myworld.browser.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FashionListFragment extends Fragment implements QuickAccessView {
    /**
     * Stored in onAttach and used by the network callbacks, so those rely on the fragment having
     * been attached.
     */
    private Context context;
    private ContentRepository repository;
    private FashionVideoAdapter videoAdapter;
    private FashionAdapter resultAdapter;
    /**
     * Set when a fetch starts; while it is true, further updateVersions calls do nothing.
     */
    private boolean versionChecked;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fashion, container, false);
        repository = ContentRepository.getInstance(context);
        RecyclerView videoList = (RecyclerView) view.findViewById(R.id.fashion_video_recycler);
        videoList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        videoAdapter = new FashionVideoAdapter(context, this);
        videoList.setAdapter(videoAdapter);
        RecyclerView resultList = (RecyclerView) view.findViewById(R.id.fashion_result_recycler);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        resultAdapter = new FashionAdapter(context);
        resultList.setAdapter(resultAdapter);
        List<FashionBean.VideosBean> videos = repository.getFashionVideos();
        if (videos.isEmpty()) {
            // The database copy is used only when the repository list is empty.
            videos = BlueSkyDatabaseHelper.getInstance(context).getFashionVideos();
        }
        videoAdapter.setVideos(videos);
        // Starts with the stored results, which stay until loadRecommendations replaces them.
        resultAdapter.setResults(repository.loadResults(context));
        return view;
    }

    @Override
    public void updateVersions(VersionBean.TableVersion local, VersionBean.TableVersion server) {
        // The local and server versions are not compared here. Before onCreateView the adapter is
        // null, so the call returns without setting the flag and a later call can still fetch.
        if (versionChecked || videoAdapter == null) {
            return;
        }
        versionChecked = true;
        // Marks the video list as loading until either callback clears the flag.
        videoAdapter.loading = true;
        ContentRepository.sendStateNamesRequest(new Callback<FashionBean>() {
            @Override
            public void onResponse(Call<FashionBean> call, Response<FashionBean> response) {
                videoAdapter.loading = false;
                // Only a body whose success is true replaces the list; the database table is
                // cleared first, so the saved copy holds only the new videos.
                if (response.body() != null && Boolean.TRUE.equals(response.body().getSuccess())) {
                    List<FashionBean.VideosBean> videos = response.body().getVideos();
                    BlueSkyDatabaseHelper.getInstance(context).clearFashionVideos();
                    repository.saveFashionVideos(context, videos);
                    videoAdapter.setVideos(videos);
                } else {
                    // On an unsuccessful reply the old videos stay, and the notify redraws the
                    // list without its loading state.
                    videoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<FashionBean> call, Throwable t) {
                videoAdapter.loading = false;
                videoAdapter.notifyDataSetChanged();
            }
        }, "{}");
    }

    final void loadRecommendations(String videoUid) {
        JsonObject request = new JsonObject();
        // The request carries only the chosen video's uid.
        request.addProperty("video_uid", videoUid);
        ContentRepository.sendGoogleRequest(request, new Callback<FashionItemMainDataBean>() {
            @Override
            public void onResponse(Call<FashionItemMainDataBean> call, Response<FashionItemMainDataBean> response) {
                if (response.body() != null && Boolean.TRUE.equals(response.body().getSuccess())) {
                    // Results are replaced the same way as videos: clear the table, save, then
                    // show.
                    BlueSkyDatabaseHelper.getInstance(context).clearResults();
                    repository.saveResults(context, response.body().getResults());
                    resultAdapter.setResults(response.body().getResults());
                    resultAdapter.notifyDataSetChanged();
                    String videoUrl = response.body().getVideoUrl();
                    // A missing or empty video URL falls back to a YouTube embed address built
                    // from the id, when an id is present.
                    if ((videoUrl == null || videoUrl.isEmpty()) && response.body().getYoutubeId() != null) {
                        videoUrl = "https://www.youtube.com/embed/" + response.body().getYoutubeId();
                    }
                    // A null URL, meaning no URL and no id, opens no player.
                    if (videoUrl != null) {
                        Intent intent = new Intent(context, VideoPlayerActivity.class);
                        intent.putExtra("VIDEO_URL", videoUrl);
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<FashionItemMainDataBean> call, Throwable t) {
            }
        });
    }

    @Override
    public void resetVersion() {
        // Lets the next updateVersions call fetch again.
        versionChecked = false;
    }
}
