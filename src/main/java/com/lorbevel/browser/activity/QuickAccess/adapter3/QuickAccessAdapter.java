/*
 * Feeds a RecyclerView grid with a mixed home feed of app tiles, a banner slider, text headers and
 * news cards. setData copies the tab and news lists and asks ContentRepository to flatten them
 * into one row list of AppItem, BigImageItem, NewsItem and String objects. It also installs a span
 * lookup on the shared GridLayoutManager that matches those rows. getItemViewType maps each row's
 * class, and for headers its text, to an int type; onCreateViewHolder inflates the layout for that
 * type, and onBindViewHolder fills it from the same items list. App tile clicks go out through the
 * hosting context's BrowserCallback, while news clicks start a web view activity directly.
 */
package com.lorbevel.browser.activity.QuickAccess.adapter3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevel.browser.activity.FullScreenWebApp.WebViewActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.WebViewPagerActivity;
import com.lorbevel.browser.activity.ads2.AdManager;
import com.lorbevel.browser.analytics.FirebaseEvents;
import com.lorbevel.browser.analytics.MoeEventLogger;
import com.lorbevel.browser.beans.NewsDataBean;
import com.lorbevel.browser.beans.NewsPagerBean;
import com.lorbevel.browser.beans.TopTabsBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.category.CategoryCounter;
import com.lorbevel.browser.analytics.AnalyticsParams;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myworld.browser.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QuickAccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flattened rows in display order; entries are AppItem, BigImageItem, NewsItem or a header
     * String, and every adapter callback indexes into this list by position.
     */
    List<Object> items = new ArrayList<>();
    /**
     * Raw tab entries from the last setData call, kept so each slider bind can build its banner
     * pages from the full list.
     */
    List<TopTabsBean.DataEntity> topTabs = null;
    List<NewsDataBean> newsList = null;
    private LayoutInflater inflater;
    /**
     * Grid supplied by the caller; setData replaces its SpanSizeLookup, so the lookup and items
     * must describe the same rows.
     */
    GridLayoutManager layoutManager;
    private final Typeface robotoTypeface;
    AppSettings preferences;

    String tag = QuickAccessAdapter.class.getSimpleName();
    BrowserCallback browserCallback;
    private ContentRepository feedBuilder;
    Context context;

    /**
     * Shared across all news binds and rewritten on each one, so a bind that hits a ParseException
     * labels its card with the value left by the previous bind.
     */
    long timeSincePublished ;

    /**
     * The context is cast to BrowserCallback, so it must implement that interface or construction
     * throws ClassCastException. The regular Roboto face is loaded from assets once here and
     * reused for every app label.
     */
    public QuickAccessAdapter(Context context, GridLayoutManager layoutManager) {
        this.context = context;
        feedBuilder = ContentRepository.getInstance(context);
        preferences = AppSettings.getInstance(context);
        browserCallback = (BrowserCallback) context;
        inflater = LayoutInflater.from(this.context);
        this.layoutManager = layoutManager;
        robotoTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "Roboto-Regular.ttf");
    }

    /**
     * Both input lists are copied, so later changes to the caller's lists do not reach the
     * adapter. If the repository builds no rows, the old items and span lookup stay in place. The
     * caller must still notify the adapter, because nothing here triggers a redraw.
     */
    public final void setData(final List<TopTabsBean.DataEntity> top, final List<NewsDataBean> news) {
        if (topTabs != null)
            topTabs.clear();
        topTabs = new ArrayList<>(top);

        if (newsList != null)
            newsList.clear();
        newsList = new ArrayList<>(news);

        final List<Object> built = new ArrayList<>(feedBuilder.buildTopTabItems(topTabs, newsList));

        if (!built.isEmpty()) {

            // The lookup captures the local built list rather than the items field, which holds a
            // copy of the same rows. Banner, news and header rows return 4 spans, while app tiles
            // return 1, so several tiles share a grid row. For example, the rows [header, app,
            // app, news] give spans 4, 1, 1, 4.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions past the end of the built rows get 0 spans instead of indexing out
                    // of range.
                    if (position >= built.size()) {
                        return 0;
                    } else if ((built.get(position) instanceof BigImageItem) || (built.get(position) instanceof NewsItem) || (built.get(position) instanceof String)) {
                        return 4;
                    } else {
                        return 1;
                    }
                }
            });

            if (items != null)
                items.clear();

            items = new ArrayList<>(built);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,final int type) {
            RecyclerView.ViewHolder ret = null;
            View view;
            switch (type) {

                case 1: {
                    view = inflater.inflate(R.layout.tab_apps_default_item_layout, parent, false);
                    ret = new AppViewHolder(view);
                }
                break;

                case 2: {
                    view = inflater.inflate(R.layout.tab_big_image_item_view, parent, false);
                    ret = new ImageSliderViewHolder(view);
                }
                break;

                case 3: {
                    view = inflater.inflate(R.layout.tab_news_header_layout, parent, false);
                    ret = new HeaderViewHolder(view);
                }
                break;

                case 4: {
                    view = inflater.inflate(R.layout.news_topic_image_item_view, parent, false);
                    ret = new NewsViewHolder(view);
                }
                break;

                case 5: {
                    view = inflater.inflate(R.layout.tab_app_header_main_layout, parent, false);
                    ret = new HeaderViewHolder(view);
                }
                break;
                case 6: {
                    view = inflater.inflate(R.layout.tab_app_header_layout, parent, false);
                    ret = new HeaderViewHolder(view);
                }
                break;
            }
            return ret;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A fresh ImageSliderAdapter is built on every bind, and its pages come from
        // ContentRepository.buildBannerItems over the adapter's whole topTabs list, not from the
        // row's own tabData.
        if (holder instanceof ImageSliderViewHolder) {
            final ImageSliderViewHolder viewHolder = (ImageSliderViewHolder) holder;
            final ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(context);

            /** IMAGE SLIDER VIEW **/

            if (imageSliderAdapter.topTabs != null)
                imageSliderAdapter.topTabs.clear();
            imageSliderAdapter.topTabs = new ArrayList<>(topTabs);
            List sliderItems = new ArrayList<>(ContentRepository.buildBannerItems(imageSliderAdapter.topTabs));
            if (imageSliderAdapter.sliderItems != null)
                imageSliderAdapter.sliderItems.clear();
            imageSliderAdapter.sliderItems = new ArrayList<>(sliderItems);

            viewHolder.pager.setAdapter(imageSliderAdapter);
            // Side padding with clipToPadding and clipChildren off lets the neighbouring pages
            // show at the edges, and the 16px page margin separates them. Passing true to
            // setupWithViewPager keeps the dot tabs in step if the pager's adapter changes.
            viewHolder.pager.setPadding(8,0,8,0);
            viewHolder.pager.setClipChildren(false);
            viewHolder.pager.setClipToPadding(false);
            viewHolder.pager.setPageMargin(16);
            viewHolder.tabDots.setupWithViewPager(viewHolder.pager, true);
        } else if (holder instanceof AppViewHolder) {
            final TopTabsBean.DataEntity tabData = ((AppItem) items.get(position)).tabData;
            // Only non-banner entries (is_banner 0) get an icon URL; banner entries get null and
            // fall to the clearing branch.
            final String smallImageUrl = tabData.getIs_banner() == 0 ? tabData.getDefault_image_url() : null;
            final AppViewHolder viewHolder = (AppViewHolder) holder;

            viewHolder.appName.setText(NetworkUtils.formatTitle(tabData.getName().trim()));
            viewHolder.appName.setAllCaps(false);
            viewHolder.appName.setTypeface(robotoTypeface);

            if (smallImageUrl != null) {
                Glide.with(context)
                        .load(smallImageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.appIcon);
            } else {
                // Cancels any Glide load still aimed at this recycled view and blanks it, so a
                // reused tile does not show the previous row's icon.
                Glide.clear(viewHolder.appIcon);
                viewHolder.appIcon.setImageDrawable(null);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For analytics
                    AnalyticsParams.sourceType = "APPS";
                    // The static AnalyticsParams fields are set before openUrl runs, so whatever
                    // reads them during the launch sees this tile's values.
                    AnalyticsParams.category = tabData.getCategory();
                    AnalyticsParams.subCategory = "null";
                    AnalyticsParams.itemName = tabData.getName();

                    // The category counter and click log are skipped when the entry has no
                    // category, but the Firebase event below is always sent.
                    if (tabData.getCategory() != null) {
                        CategoryCounter.updateCategory(tabData.getCategory(), context);
                        MoeEventLogger.logUserClick("APPS", "", "",
                                tabData.getName(), tabData.getCategory(), "",
                                "", "", context);
                    }
                    FirebaseEvents.logSelectContent(tabData.getName(), tabData.getCategory());

                    browserCallback.openUrl(tabData.getLaunch_url(), tabData.getName(), true, false, false, false,
                            Integer.valueOf(tabData.getLaunch_intent()), Integer.valueOf(tabData.getMultimedia()),
                            Integer.valueOf(tabData.getVfs()), false, Integer.valueOf(1), false, null);

                    // The interstitial is requested after openUrl, and only when the entry's
                    // interstitial_ad value is non-zero.
                    if (Integer.valueOf(tabData.getInterstitial_ad()) != 0) {
                        AdManager.getInstance(context).showInterstitialAd(context);
                    }
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.headerText.setTypeface(robotoTypeface);
            // The bold face set here replaces the regular one set on the line above, so headers
            // always render in Roboto Bold, loaded from assets on each bind.
            viewHolder.headerText.setTypeface(Typeface.createFromAsset(context.getApplicationContext().getAssets(), "Roboto-Bold.ttf"));
            // Header rows are plain Strings in items, so toString returns the header text itself.
            viewHolder.headerText.setText(NetworkUtils.formatTitle(items.get(position).toString()));
            viewHolder.headerText.setAllCaps(false);
        } else if (holder instanceof NewsViewHolder) {
            NewsDataBean news = ((NewsItem) items.get(position)).news;

            String image = news.getImageUrl();
            String videocode = news.getVideoCode();
            String publishdate = news.getPublishedDate();


            try {

                // The format and parse handling depends on the news option. With pv, the current
                // time is formatted and parsed back, which drops milliseconds, and the published
                // millis from the bean are shifted before subtracting. Otherwise the published
                // string has IST swapped for GMT+05:30 so the z pattern can parse it. In both
                // branches the published-date parse only serves as a check that can throw, and its
                // result is discarded.
                if (preferences.getNewsOption().equalsIgnoreCase("pv")) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    String currentime = dateFormat.format(new Date());
                    dateFormat.parse(publishdate);
                    long currentdate = dateFormat.parse(currentime).getTime();
                    // published time is shifted by +05:30
                    long time = news.getPublishedDateinmillis() + 19800000L;
                    timeSincePublished = currentdate - time;

                } else {
                    DateFormat dateFormat = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy", Locale.US);
                    String currentime = dateFormat.format(new Date());
                    String str = publishdate.replaceAll("IST", "GMT+05:30");
                    dateFormat.parse(str);
                    long currentdate = dateFormat.parse(currentime).getTime();
                    long time = news.getPublishedDateinmillis();
                    timeSincePublished = currentdate - time;

                }

            } catch (ParseException e) {
                e.printStackTrace();

            }

            // A null image URL loads only the placeholder drawable, while a real URL is loaded
            // with full disk caching and a cross-fade.
            if (image == null) {
                Glide.with(context)
                        .load(image)
                        .crossFade()
                        .placeholder(R.drawable.newsfeed_placeholder_image)
                        .into(((NewsViewHolder) holder).cardImage);

            }
            if (image != null)
                Glide.with(context)
                        .load(image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .into(((NewsViewHolder) holder).cardImage);

            // The play overlay is shown only when the video code is exactly the string 99, and it
            // is hidden otherwise so recycled cards do not keep it.
            if (videocode != null && videocode.equals("99"))
                ((NewsViewHolder) holder).playButton.setVisibility(View.VISIBLE);
            else
                ((NewsViewHolder) holder).playButton.setVisibility(View.GONE);

            ((NewsViewHolder) holder).titleView.setText(news.getTitle());

            ((NewsViewHolder) holder).sourceView.setText(news.getSource() + "  - ");
            ((NewsViewHolder) holder).dateView.setText(timeSincePublished > 86400000 ? (int) (timeSincePublished / 86400000) + " days" :
                    timeSincePublished > 3600000 ? (int) timeSincePublished / 3600000 + " Hrs" :
                            timeSincePublished > 15 * 60000 ? (int) timeSincePublished / 60000 + " Minutes" :
                                    timeSincePublished > 1000 ? " now" : "now");

            ((NewsViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                // Both branches log a language-tagged click event. With pv, every news row is
                // collected into a swipeable pager list, which opens at the clicked story.
                // Otherwise only the clicked story opens, in a single web view.
                @Override
                public void onClick(View view) {

                    if (preferences.getNewsOption().equalsIgnoreCase("pv")) {

                        String lan = preferences.getNewsLanguage();
                        // The clicked story's URL is rebuilt the same way as each pager entry's
                        // URL, so the equality test in the loop can find its index.
                        String url = preferences.getPublicVibeUrl() + news.getPostId();
                        FirebaseEvents.logSelectContent(lan + " News Clicks", "News");
                        List<NewsPagerBean> pagerBean = new ArrayList<>();
                        // skipped counts the non-news rows so the pager position only counts news
                        int k = 0, pos = 0, skipped = 0;

                        // The pager index counts only news rows. For example, with the rows
                        // [header, news A, news B] and a click on B, the match happens at k 2
                        // after one skipped row, so pos is 1. Rows skipped after the match do not
                        // change pos.
                        for (k = 0; k < items.size(); k++) {
                            if (items.get(k) instanceof NewsItem) {
                                NewsPagerBean newsPagerBean = new NewsPagerBean();
                                final NewsDataBean data = ((NewsItem) items.get(k)).news;
                                newsPagerBean.setURL(preferences.getPublicVibeUrl() + data.getPostId());
                                newsPagerBean.setTitle(data.getTitle());

                                if (url.equals(preferences.getPublicVibeUrl() + data.getPostId()))
                                    pos = k - skipped;
                                pagerBean.add(newsPagerBean);
                            } else {
                                skipped++;
                            }

                        }

                        Intent min = new Intent(context, WebViewPagerActivity.class);
                        // The new-task flag lets the start work from a context that is not an
                        // Activity.
                        min.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("webview_pager_data", (Serializable) pagerBean);
                        bundle.putInt("newsPosition", pos);
                        min.putExtra("BUNDLE", bundle);
                        context.startActivity(min);

                    } else {

                        FirebaseEvents.logSelectContent(preferences.getNewsLanguage() + " News Clicks", "News");
                        String url = news.getPostId();
                        String heading = news.getTitle();
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        Intent minOn = new Intent(context, WebViewActivity.class);
                        minOn.putExtra("webview_url", url);
                        minOn.putExtra("webview_title", heading);
                        minOn.putExtra("webview_title_update", true);
                        minOn.putExtra("launch_Intent", 1);
                        minOn.putExtra("webview_vmax_ad_oncreate", false);
                        minOn.putExtra("webview_vmax_title_onclose", false);
                        minOn.putExtra("webview_private_mode", 0);
                        minOn.putExtra("webview_multi_media", 0);
                        minOn.putExtra("webview_video_fullscreens", 0);
                        minOn.putExtra("webview_multiwindow", 0);
                        minOn.putExtra("webview_swipe_refresh", 0);
                        minOn.putExtra("webview_game_full_screen", 0);
                        minOn.putExtra("webview_game_portrait_mode", 1);
                        context.startActivity(minOn);

                    }
                }
            });

        }

    }

    @Override
    public final int getItemViewType(int position) {
        int viewType = -1;
        if (items.get(position) instanceof AppItem) {
            viewType = 1;
        } else if (items.get(position) instanceof BigImageItem) {
            viewType = 2;
        } else if (items.get(position) instanceof String) {
            if (((String) items.get(position)).contains("CLICK")) {
                viewType = 5;
            } else if (((String) items.get(position)).contains("Apps")) {
                viewType = 6;
            } else {
                viewType = 3;
            }
        } else if (items.get(position) instanceof NewsItem) {
            viewType = 4;
        }

        return viewType;
    }

    @Override
    public final int getItemCount() {
        // Reports 0 for both a null and an empty row list.
        return (items != null && !items.isEmpty() ? items.size() : 0);
    }

    /**
     * Row wrapper for one app tile; the bind reads the tab entry's name, icon URL, launch settings
     * and ad setting from it.
     */
    public static final class AppItem {
        TopTabsBean.DataEntity tabData;

        public AppItem(TopTabsBean.DataEntity tabData) {
            this.tabData = tabData;
        }
    }

    /**
     * Marks the slider row's place in the list; its span is 4, and the slider content comes from
     * the adapter's topTabs.
     */
    public static final class BigImageItem {

        TopTabsBean.DataEntity tabData;

        public BigImageItem(TopTabsBean.DataEntity tabData) {
            this.tabData = tabData;
        }
    }

    public final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.header);
        }
    }

    private final class AppViewHolder extends RecyclerView.ViewHolder {

        public TextView appName;
        public ImageView appIcon;

        public AppViewHolder(View itemView) {
            super(itemView);
            appName = (TextView) itemView.findViewById(R.id.home_apps_text);
            appIcon = (ImageView) itemView.findViewById(R.id.home_apps_default_img_id);
        }
    }

    public final class ImageSliderViewHolder extends RecyclerView.ViewHolder {

        ViewPager pager;
        TabLayout tabDots;

        public ImageSliderViewHolder(final View itemView) {
            super(itemView);
            pager = (ViewPager) itemView.findViewById(R.id.imageViewPager);
            tabDots = (TabLayout) itemView.findViewById(R.id.tabDots);
        }
    }

    public final class NewsViewHolder extends RecyclerView.ViewHolder {

        ImageView playButton, cardImage;
        TextView titleView, sourceView, dateView;

        public NewsViewHolder(final View itemView) {
            super(itemView);
            playButton = (ImageView) itemView.findViewById(R.id.VideoPreviewPlayButton);
            cardImage = (ImageView) itemView.findViewById(R.id.card_imageView);
            titleView = (TextView) itemView.findViewById(R.id.card_title);
            sourceView = (TextView) itemView.findViewById(R.id.card_source);
            dateView = (TextView) itemView.findViewById(R.id.card_publishDate);
        }
    }

    /**
     * Row wrapper for one news card; the pv click handler also scans these to build the pager
     * list, in row order.
     */
    public static final class NewsItem {
        NewsDataBean news;

        public NewsItem(NewsDataBean news) {
            this.news = news;
        }
    }
}
