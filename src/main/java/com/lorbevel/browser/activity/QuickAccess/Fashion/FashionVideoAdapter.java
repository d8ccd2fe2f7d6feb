/*
 * Shows fashion videos in a RecyclerView, with a loading row that can be hidden. setVideos
 * replaces the whole list with what ContentRepository.buildFashionItems returns and redraws it.
 * Each entry is either a LoadingMarker (view type 1, visible only while loading is true) or a
 * video bean (view type 0), shown with its title and a Glide-loaded thumbnail. Tapping a video
 * passes its uid to the owning FashionListFragment's loadRecommendations.
 */
package com.lorbevel.browser.activity.QuickAccess.Fashion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorbevel.browser.beans.FashionBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public final class FashionVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Mixed list: each entry is a LoadingMarker or a FashionBean.VideosBean. In this class it is
     * only replaced whole by setVideos and never edited in place.
     */
    private List<Object> items = new ArrayList<>();
    private FashionListFragment fragment;
    /**
     * Read only when a marker row binds, so a change shows only after that row is rebound, for
     * example after a notify call.
     */
    boolean loading;

    FashionVideoAdapter(Context context, FashionListFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    void setVideos(List<FashionBean.VideosBean> videos) {
        // The built list replaces the old one, and notifyDataSetChanged redraws every row because
        // no positions are tracked.
        items = ContentRepository.buildFashionItems(videos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the loading row and 0 a video; onCreateViewHolder picks its layout and
        // holder from this number.
        return items.get(position) instanceof LoadingMarker ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 1) {
            return new MarkerViewHolder(inflater.inflate(R.layout.fashion_loading_item, parent, false));
        }
        return new VideoViewHolder(inflater.inflate(R.layout.fashion_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MarkerViewHolder) {
            // The marker row stays in the list and is only hidden with GONE, so the item count and
            // the positions do not change when loading ends.
            holder.itemView.setVisibility(loading ? View.VISIBLE : View.GONE);
            return;
        }
        // Any entry that is not a marker must be a VideosBean, or this cast throws
        // ClassCastException.
        final FashionBean.VideosBean video = (FashionBean.VideosBean) items.get(position);
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        videoHolder.title.setText(video.getTitle());
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so a rebound
        // row can reuse them.
        Glide.with(context).load(video.getThumbnail()).diskCacheStrategy(DiskCacheStrategy.ALL).into(videoHolder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The uid comes from the video captured when this row was bound.
                fragment.loadRecommendations(video.getVideoUid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class LoadingMarker {
    }

    final class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;

        VideoViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.fashion_video_thumb);
            title = (TextView) view.findViewById(R.id.fashion_video_title);
        }
    }

    final class MarkerViewHolder extends RecyclerView.ViewHolder {
        MarkerViewHolder(View view) {
            super(view);
        }
    }
}
