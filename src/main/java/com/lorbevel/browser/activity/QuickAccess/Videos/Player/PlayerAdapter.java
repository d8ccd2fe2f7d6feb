/*
 * Fills the video player's list with three kinds of row: title, ad and video, chosen by the class
 * of each entry. setItems replaces the whole list and redraws it. Title and video rows inflate a
 * layout and look up their views at bind time, while ad rows are empty FrameLayouts that receive
 * the entry's AdView. Tapping a video row asks VideoPlayerActivity to play that video.
 */
package com.lorbevel.browser.activity.QuickAccess.Videos.Player;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.lorbevel.browser.beans.VideosDataBean;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public class PlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final VideoPlayerActivity activity;
    /**
     * Entries must be TitleItem, AdItem or VideoItem; any other entry is treated as a video and
     * fails its cast when bound.
     */
    private List<Object> items = new ArrayList<>();

    public PlayerAdapter(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<Object> items) {
        // The caller's list is kept, not copied, so any later edit to it needs another notify
        // before it shows.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // A title is 0, an ad is 1 and every other entry is 2; onCreateViewHolder maps these to a
        // layout.
        return item instanceof TitleItem ? 0 : item instanceof AdItem ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Ad rows need no inflated layout, because the frame is filled at bind time.
            return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
            };
        }
        int layout = viewType == 0 ? R.layout.video_player_title_item : R.layout.videos_popular_list_item;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        View view = holder.itemView;
        if (item instanceof TitleItem) {
            ((TextView) view.findViewById(R.id.video_player_title)).setText(((TitleItem) item).name);
            ((TextView) view.findViewById(R.id.video_player_subtitle)).setText(((TitleItem) item).subtitle);
        } else if (item instanceof AdItem) {
            FrameLayout frame = (FrameLayout) view;
            // A recycled frame may still hold another row's ad, so it is emptied first.
            frame.removeAllViews();
            AdView adView = ((AdItem) item).adView;
            if (adView != null) {
                // An Android view can have only one parent, so the AdView is first detached from
                // any frame it was in; addView would throw IllegalStateException otherwise.
                if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
                frame.addView(adView);
            }
        } else {
            final VideosDataBean.DataBean video = ((VideoItem) item).video;
            ((TextView) view.findViewById(R.id.video_app_text)).setText(video.getName());
            ((TextView) view.findViewById(R.id.time_duration)).setText(video.getVideoDuration());
            // Glide.with(activity) ties the image load to the activity's lifecycle.
            Glide.with(activity).load(video.getSmallImage()).into((ImageView) view.findViewById(R.id.home_apps_default_img_id));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click plays the video captured when this row was bound.
                    activity.play(video);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TitleItem {
        final String name;
        final String subtitle;

        public TitleItem(String name, String subtitle) {
            this.name = name;
            this.subtitle = subtitle;
        }
    }

    public static class AdItem {
        final AdView adView;

        public AdItem(AdView adView) {
            this.adView = adView;
        }
    }

    public static class VideoItem {
        final VideosDataBean.DataBean video;

        public VideoItem(VideosDataBean.DataBean video) {
            this.video = video;
        }
    }
}
