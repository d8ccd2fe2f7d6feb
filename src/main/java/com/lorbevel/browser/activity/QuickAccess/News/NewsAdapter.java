/*
 * Feeds a RecyclerView with news entries and a trailing loading marker, binding each entry's
 * thumbnail, title, source and a relative age label, and opening a web view on tap. Items live in
 * one List<Object> that mixes NewsDataBean entries with LoadingItem markers. getItemViewType maps
 * these to types 1 and 2, and onCreateViewHolder inflates the matching holder. setItems replaces
 * the list wholesale. addMoreItems drops the last element, appends a page and pushes a new marker,
 * so paging expects the list to end with a marker. The age fields are adapter state rewritten on
 * every bind. On tap, "pv" opens a pager over all loaded items and any other option opens a single
 * WebViewActivity.
 */
package com.lorbevel.browser.activity.QuickAccess.News;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevel.browser.activity.FullScreenWebApp.WebViewActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.WebViewPagerActivity;
import com.lorbevel.browser.analytics.FirebaseEvents;
import com.lorbevel.browser.beans.NewsDataBean;
import com.lorbevel.browser.beans.NewsPagerBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.bumptech.glide.Glide;
import com.myworld.browser.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    AppSettings browserSettings;
    Context context;
    ContentRepository dataUtils;
    /**
     * Days, hours, minutes, seconds and elapsedMillis are adapter fields, not locals, so every
     * bind overwrites them and a bind whose date fails to parse reuses the previous item's values.
     */
    int days;
    long elapsedMillis;
    int hours;
    private LayoutInflater inflater;
    /**
     * Mixes NewsDataBean entries with LoadingItem markers; code that casts an element must first
     * rule out LoadingItem.
     */
    List<Object> items = new ArrayList();
    /**
     * Set to the position of the most recent bind, which getLastPosition exposes to callers.
     */
    private int lastPosition;
    int minutes;
    int seconds;

    /**
     * Marker object with no data; at a position it makes getItemViewType return 2 so the progress
     * layout appears.
     */
    public static final class LoadingItem {
    }

    protected final class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View view) {
            super(view);
        }
    }

    public final class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        ImageView playIcon;
        TextView sourceView;
        ImageView thumbnail;
        TextView titleView;

        public NewsViewHolder(View view) {
            super(view);
            this.playIcon = (ImageView) view.findViewById(R.id.VideoPreviewPlayButton);
            this.thumbnail = (ImageView) view.findViewById(R.id.card_imageView);
            this.titleView = (TextView) view.findViewById(R.id.card_title);
            this.sourceView = (TextView) view.findViewById(R.id.card_source);
            this.dateView = (TextView) view.findViewById(R.id.card_publishDate);
        }
    }

    public final int getLastPosition() {
        return this.lastPosition;
    }

    public NewsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.dataUtils = ContentRepository.getInstance(this.context);
        this.browserSettings = AppSettings.getInstance(this.context);
    }

    // Opens all loaded news items in a swipeable pager, starting at the given position
    private void openNewsPager(int position) {
        List<NewsPagerBean> pagerItems = new ArrayList<>();
        // Markers are skipped, so an entry's index in pagerItems matches its adapter position only
        // when no LoadingItem comes before it.
        for (int index = 0; index < this.items.size(); index++) {
            if (!(this.items.get(index) instanceof LoadingItem)) {
                NewsPagerBean pagerBean = new NewsPagerBean();
                NewsDataBean newsDataBean = (NewsDataBean) this.items.get(index);
                // The page URL is the configured base URL with the post id appended as text, with
                // no separator added.
                pagerBean.setURL(this.browserSettings.getPublicVibeUrl() + newsDataBean.getPostId());
                pagerBean.setTitle(newsDataBean.getTitle());
                pagerItems.add(pagerBean);
            }
        }
        Intent intent = new Intent(this.context, WebViewPagerActivity.class);
        // Needed because the adapter's Context may not be an Activity, and starting an activity
        // from a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("webview_pager_data", (Serializable) pagerItems);
        // The clicked adapter position is passed unchanged as the pager's start index.
        bundle.putInt("newsPosition", position);
        intent.putExtra("BUNDLE", bundle);
        this.context.startActivity(intent);
    }

    /**
     * Replaces content only when ContentRepository.buildNewsItems yields something, so an empty
     * result leaves the current items in place. The old list is cleared before being swapped, so
     * anything still holding that list object sees it empty. No notify call is made here, so the
     * caller must refresh the view.
     */
    public final void setItems(List<NewsDataBean> list) {
        List<Object> buildNewsItems = new ArrayList<>(ContentRepository.buildNewsItems(list));
        if (!buildNewsItems.isEmpty()) {
            List<Object> currentItems = this.items;
            if (currentItems != null) {
                currentItems.clear();
            }
            this.items = new ArrayList(buildNewsItems);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 1 gets the news card layout and type 2 the progress layout; getItemViewType only
        // produces these two.
        if (viewType == 1) {
            holder = new NewsViewHolder(this.inflater.inflate(R.layout.news_topic_image_item_view, viewGroup, false));
        } else if (viewType == 2) {
            holder = new ProgressViewHolder(this.inflater.inflate(R.layout.item_progress, viewGroup, false));
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recorded before the type check, so binding a progress row also updates it.
        this.lastPosition = position;
        if (holder instanceof NewsViewHolder) {
            final NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            final NewsDataBean newsDataBean = (NewsDataBean) this.items.get(position);
            final String imageUrl = newsDataBean.getImageUrl();
            String videoCode = newsDataBean.getVideoCode();
            String publishedDate = newsDataBean.getPublishedDate();
            try {
                // The two news options store dates in different formats, so each branch parses
                // with its own pattern and sets elapsedMillis to now minus the publish time.
                if (this.browserSettings.getNewsOption().equalsIgnoreCase("pv")) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    // Now is formatted and parsed back with the same pattern so both times pass
                    // through the same format, which drops milliseconds.
                    String nowText = dateFormat.format(new Date());
                    Date publishedAt = dateFormat.parse(publishedDate);
                    // The publish time is moved 19,800,000 ms (5 h 30 min) later before
                    // subtracting. The other branch gets the same offset by rewriting IST as
                    // GMT+05:30.
                    this.elapsedMillis = dateFormat.parse(nowText).getTime() - (publishedAt.getTime() + 19800000L);
                } else {
                    DateFormat dateFormat = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy", Locale.US);
                    String nowText = dateFormat.format(new Date());
                    // The text IST is replaced by GMT+05:30 before parsing so the z pattern reads
                    // it as an explicit offset.
                    Date publishedAt = dateFormat.parse(publishedDate.replaceAll("IST", "GMT+05:30"));
                    this.elapsedMillis = dateFormat.parse(nowText).getTime() - publishedAt.getTime();
                }
                // Breaks elapsedMillis into whole units by subtracting what the larger units
                // already cover: 90,061,000 ms gives 1 day, 1 hr, 1 min and 1 s. A negative age
                // gives zero or negative parts.
                this.days = (int) (this.elapsedMillis / 86400000);
                this.hours = (int) ((this.elapsedMillis - (((long) this.days * 86400000) + 0)) / 3600000);
                this.minutes = (int) (this.elapsedMillis - (((long) this.days * 86400000) + ((long) (this.hours * 3600000)))) / 60000;
                this.seconds = (int) ((this.elapsedMillis - ((((long) this.days * 86400000) + ((long) (this.hours * 3600000))) + ((long) (this.minutes * 60000)))) / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A null URL loads with the placeholder drawable. A non-null URL loads with all image
            // data cached on disk and no placeholder.
            if (imageUrl == null) {
                Glide.with(this.context).load(imageUrl).crossFade().placeholder(R.drawable.newsfeed_placeholder_image).into(newsViewHolder.thumbnail);
            }
            if (imageUrl != null) {
                Glide.with(this.context).load(imageUrl).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).crossFade().into(newsViewHolder.thumbnail);
            }
            // The play icon shows only when the video code equals the text 99; null and any other
            // code hide it.
            if (videoCode != null && videoCode.equals("99")) {
                newsViewHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                newsViewHolder.playIcon.setVisibility(View.GONE);
            }
            newsViewHolder.titleView.setText(newsDataBean.getTitle());
            newsViewHolder.sourceView.setText(newsDataBean.getSource());
            // These checks run in sequence and later ones overwrite earlier text, so days win over
            // hours and hours over minutes. An age of 2 hr 20 min first sets "- 20 mins" and ends
            // as "- 2 hr". A non-positive age, or 0 to 15 leftover minutes with no hours or days,
            // shows "- now".
            if (this.elapsedMillis < 1) {
                newsViewHolder.dateView.setText("- now");
            }
            if (this.minutes >= 0 && this.minutes <= 15) {
                newsViewHolder.dateView.setText("- now");
            }
            if (this.minutes > 15) {
                newsViewHolder.dateView.setText("- " + this.minutes + " mins");
            }
            if (this.hours > 0) {
                newsViewHolder.dateView.setText("- " + this.hours + " hr");
            }
            if (this.days > 0) {
                newsViewHolder.dateView.setText("- " + this.days + " day");
            }
            // The listener is replaced on every bind and captures this bind's holder and bean.
            newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (NewsAdapter.this.browserSettings.getNewsOption().equalsIgnoreCase("pv")) {
                        FirebaseEvents.logSelectContent(NewsAdapter.this.browserSettings.getNewsLanguage() + " News Clicks", "News");
                        // getLayoutPosition is read at click time, so the pager starts at the
                        // row's current position.
                        NewsAdapter.this.openNewsPager(newsViewHolder.getLayoutPosition());
                        return;
                    }
                    FirebaseEvents.logSelectContent(NewsAdapter.this.browserSettings.getNewsLanguage() + " News Clicks", "News");
                    String postId = newsDataBean.getPostId();
                    String title = newsDataBean.getTitle();
                    Intent webIntent = new Intent(NewsAdapter.this.context, WebViewActivity.class);
                    webIntent.putExtra("webview_url", (postId.startsWith("http://") || postId.startsWith("https://")) ? postId : "http://" + postId);
                    webIntent.putExtra("webview_title", title);
                    webIntent.putExtra("webview_title_update", true);
                    webIntent.putExtra("launch_Intent", 1);
                    webIntent.putExtra("webview_vmax_ad_oncreate", false);
                    webIntent.putExtra("webview_vmax_title_onclose", false);
                    webIntent.putExtra("webview_admod_title_onclose", true);
                    webIntent.putExtra("webview_private_mode", 0);
                    webIntent.putExtra("webview_multi_media", 0);
                    webIntent.putExtra("webview_video_fullscreens", 1);
                    webIntent.putExtra("webview_multiwindow", 0);
                    webIntent.putExtra("webview_swipe_refresh", 0);
                    webIntent.putExtra("webview_game_full_screen", 0);
                    webIntent.putExtra("webview_game_portrait_mode", 1);
                    NewsAdapter.this.context.startActivity(webIntent);
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        List<Object> list = this.items;
        // A null list counts as empty.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // LoadingItem maps to 2 and every other element to 1.
        return this.items.get(position) instanceof LoadingItem ? 2 : 1;
    }

    public final void removeLoadingItem() {
        List<Object> list = this.items;
        // Removes the last element whatever its type; on an empty list remove(-1) throws
        // IndexOutOfBoundsException.
        list.remove(list.size() - 1);
    }

    /**
     * Expects the list to end with a LoadingItem: that element is replaced by the new page, and a
     * fresh marker is appended at the end. No notify call is made here.
     */
    public final void addMoreItems(List<NewsDataBean> list) {
        removeLoadingItem();
        this.items.addAll(list);
        this.items.add(new LoadingItem());
    }
}
