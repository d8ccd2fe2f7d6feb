/*
 * Plays a video in a JavaScript-enabled WebView and lists videos under it in a RecyclerView
 * through PlayerAdapter. onCreate builds the video list in order: the serialized "LIST" extra,
 * then JSON saved under "MORE_LIST" in default shared preferences when "DATA_SIZE" is "Large",
 * then a ContentRepository lookup by "VIDEO_CAT", and finally an empty list. It then either loads
 * an explicit "VIDEO_URL" or calls play with the passed video or the first list entry. play shows
 * the chosen video first in the list.
 */
package com.lorbevel.browser.activity.QuickAccess.Videos.Player;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbevel.browser.beans.VideosDataBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends AppCompatActivity {

    private WebView player;
    private PlayerAdapter adapter;
    private List<VideosDataBean.DataBean> videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        player = (WebView) findViewById(R.id.video_player_view);
        player.getSettings().setJavaScriptEnabled(true);
        RecyclerView list = (RecyclerView) findViewById(R.id.video_player_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlayerAdapter(this);
        list.setAdapter(adapter);

        Intent intent = getIntent();
        videos = (List<VideosDataBean.DataBean>) intent.getSerializableExtra("LIST");
        // The "Large" branch overwrites whatever "LIST" held; its "[]" default yields an empty
        // list rather than null, so the category lookup below is then skipped.
        if ("Large".equals(intent.getStringExtra("DATA_SIZE"))) {
            videos = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(this).getString("MORE_LIST", "[]"),
                    new TypeToken<List<VideosDataBean.DataBean>>() {
                    }.getType());
        }
        if (videos == null && intent.getStringExtra("VIDEO_CAT") != null) {
            videos = ContentRepository.getInstance(this).findVideosByCategory(intent.getStringExtra("VIDEO_CAT"));
        }
        // From here videos is never null, which play's loop and the isEmpty check below rely on.
        if (videos == null) {
            videos = new ArrayList<>();
        }
        VideosDataBean.DataBean video = (VideosDataBean.DataBean) intent.getSerializableExtra("VIDEO_OBJECT");
        // A direct URL wins over any video object, and the list is shown as built, without moving
        // any entry to the front.
        if (intent.getStringExtra("VIDEO_URL") != null) {
            player.loadUrl(intent.getStringExtra("VIDEO_URL"));
            adapter.setItems(ContentRepository.buildVideoPlayerItems(videos));
        } else if (video != null || !videos.isEmpty()) {
            play(video != null ? video : videos.get(0));
        }
    }

    /**
     * Loads the video's launch URL and rebuilds the list with it at index 0, followed by each
     * other entry whose id compares unequal; for ids [3, 5, 7] playing 5 gives [5, 3, 7].
     */
    void play(VideosDataBean.DataBean video) {
        player.loadUrl(video.getLaunchUrl());
        List<VideosDataBean.DataBean> related = new ArrayList<>();
        related.add(video);
        for (VideosDataBean.DataBean other : videos) {
            if (other.getId() != video.getId()) related.add(other);
        }
        adapter.setItems(ContentRepository.buildVideoPlayerItems(related));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes tearing down, releasing what it
        // holds.
        player.destroy();
        super.onDestroy();
    }
}
