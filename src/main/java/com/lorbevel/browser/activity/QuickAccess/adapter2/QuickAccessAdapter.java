/*
 * Feeds a grid RecyclerView with a mixed list of rows: String header rows, app tiles, news cards,
 * a progress row and a more/less toggle row. setData and setMoreApps store the app and news lists
 * and call buildItems, which asks ContentRepository for the row list and installs a span lookup.
 * getItemViewType maps each row's class to a code that onCreateViewHolder and onBindViewHolder use
 * to pick a layout and a binding. Paging goes through addNewsItems, which replaces the trailing
 * progress row with the new cards plus a fresh progress row. Taps open apps through the host's
 * BrowserCallback, or open news in a pager activity that holds the whole news list.
 */
package com.lorbevel.browser.activity.QuickAccess.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevel.browser.activity.FullScreenWebApp.WebViewPagerActivity;
import com.lorbevel.browser.activity.ads2.AdManager;
import com.lorbevel.browser.analytics.FirebaseEvents;
import com.lorbevel.browser.beans.MyStateBean;
import com.lorbevel.browser.beans.NewsPagerBean;
import com.lorbevel.browser.beans.StateNewsDataBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.analytics.AnalyticsParams;
import com.lorbevel.browser.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myworld.browser.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds one heterogeneous row list; each row's Java class alone decides its view type, span size
 * and binding.
 */
public class QuickAccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public static final String TAG = QuickAccessAdapter.class.getSimpleName();
    private final Typeface boldTypeface;
    private BrowserCallback callback;
    private Context context;
    /**
     * daysAgo, hoursAgo, minutesAgo, secondsAgo and elapsedMillis are scratch values that each
     * news bind overwrites and then reads back to build its date label.
     */
    int daysAgo;
    long elapsedMillis;
    int hoursAgo;
    /**
     * Rows in display order; a row's class is its type: String is a header, NewsItem, ProgressItem
     * and MoreAppsItem are their own types, and anything else is bound as an app tile.
     */
    List<Object> items = new ArrayList();
    private AppSettings preferences;
    private GridLayoutManager layoutManager;
    private final LayoutInflater inflater;
    List<StateNewsDataBean> newsList = null;
    private RecyclerView recyclerView;
    private final Typeface regularTypeface;
    /**
     * Index in newsList of the tapped card, sent to the pager; it is only overwritten when a URL
     * match is found.
     */
    private int selectedNewsPosition;
    int minutesAgo;
    int secondsAgo;
    private final ContentRepository stateHelper;
    private List<MyStateBean.DataBean> stateApps = null;
    /**
     * Passed to ContentRepository.buildStateItems; the more/less toggle flips it between 8 and 0,
     * and setMoreApps sets it to 8.
     */
    private int visibleAppLimit = 0;
    /**
     * Set by setMoreApps; it decides whether the more/less text is shown at all.
     */
    private boolean hasMoreApps = false;

    private final Typeface mediumTypeface;

    /**
     * The context must implement BrowserCallback or the cast throws ClassCastException; the three
     * typefaces are loaded from assets once here and reused by every bind.
     */
    QuickAccessAdapter(Context context, GridLayoutManager layoutManager, RecyclerView recyclerView2) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.callback = (BrowserCallback) context;
        this.stateHelper = ContentRepository.getInstance(context);
        this.preferences = AppSettings.getInstance(this.context);
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView2;
        this.regularTypeface = Typeface.createFromAsset(this.context.getApplicationContext().getAssets(), "Roboto-Regular.ttf");
        this.boldTypeface = Typeface.createFromAsset(this.context.getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        this.mediumTypeface = Typeface.createFromAsset(this.context.getApplicationContext().getAssets(), "Roboto-Medium.ttf");
    }

    /**
     * newsList2 must be non-null because it is copied with new ArrayList. An empty or null
     * stateApps2 leaves stateApps as the old list emptied by clear, or null if none was set. The
     * row list is rebuilt, but notifyDataSetChanged is not called here.
     */
    public final void setData(List<MyStateBean.DataBean> stateApps2, List<StateNewsDataBean> newsList2) {
        if (this.stateApps != null) {
            this.stateApps.clear();
        }
        if (stateApps2 != null && !stateApps2.isEmpty()) {
            this.stateApps = new ArrayList(stateApps2);
        }
        if (this.newsList != null) {
            this.newsList.clear();
        }
        this.newsList = new ArrayList(newsList2);
        buildItems(this.preferences.getNewStateName());
    }

    /**
     * If the repository returns no rows, both items and the span lookup keep their previous
     * values.
     */
    private void buildItems( final String stateName) {
        List<Object> built = new ArrayList<>(ContentRepository.buildStateItems(stateName, this.stateApps, this.newsList, this.visibleAppLimit));
        if (!built.isEmpty()) {
            // Headers, news, progress and "more" rows take 4 spans, app tiles take 1
            this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    // Positions past the end of the snapshot get span 0. Because this lookup reads
                    // the local built list, it goes stale once addNewsItems appends rows, which is
                    // why that method installs its own lookup.
                    return position >= built.size() ? 0 : !(built.get(position) instanceof String) && !(built.get(position) instanceof NewsItem) && !(built.get(position) instanceof ProgressItem) && !(built.get(position) instanceof MoreAppsItem) ? 1 : 4;
                }
            });
            if (this.items != null) {
                this.items.clear();
            }
            this.items = new ArrayList(built);
            StringBuilder sb = new StringBuilder();
            sb.append("objects is NOT NULL ");
            sb.append(this.items.size());
        }
    }

    /**
     * The codes must match those from getItemViewType; any other code would return a null holder.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == 1) {
            holder = new StatewiseAppViewHolder(this.inflater.inflate(R.layout.state_regional_apps_list_item, parent, false));
        } else if (viewType == 0) {
            holder = new HeaderViewHolder(this.inflater.inflate(R.layout.home_apps_default_list_header, parent, false));
        } else if (viewType == 2) {
            holder = new NewsViewHolder(this.inflater.inflate(R.layout.home_imageview_item, parent, false));
        } else if (viewType == 3) {
            holder = new ProgressViewHolder(this.inflater.inflate(R.layout.item_progress, parent, false));
        } else if (viewType == 4) {
            holder = new MoreAppsViewHolder(this.inflater.inflate(R.layout.state_item_more_apps, parent, false));
        }
        return holder;
    }

    /**
     * Example: a NewsItem row gives 2 and inflates the news card layout; a DataBean row matches
     * none of the checks and gives 1, an app tile.
     */
    @Override
    public final int getItemViewType(int position) {
        return this.items.get(position) instanceof String ? 0 : this.items.get(position) instanceof NewsItem ? 2 : this.items.get(position) instanceof ProgressItem ? 3 : this.items.get(position) instanceof MoreAppsItem ? 4 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StatewiseAppViewHolder) {
            final MyStateBean.DataBean stateApp = (MyStateBean.DataBean) this.items.get(position);
            StatewiseAppViewHolder appViewHolder = (StatewiseAppViewHolder) holder;
            appViewHolder.nameText.setText(stateApp.getName().trim());
            appViewHolder.nameText.setTypeface(this.regularTypeface);
            String imgUrl = stateApp.getImgUrl();
            // Clearing the recycled ImageView stops a pending Glide load and a picture left over
            // from an earlier app from showing on a tile that has no image URL.
            if (imgUrl != null) {
                Glide.with(this.context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(appViewHolder.image);
            } else {
                Glide.clear(appViewHolder.image);
                appViewHolder.image.setImageDrawable(null);
            }
            appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    String url = stateApp.getLaunchUrl();
                    String title = stateApp.getName();
                    Integer extLaunch = stateApp.getLaunchIntent();
                    Integer multiMedia = stateApp.getMultimedia();
                    Integer vfs = stateApp.getVfs();
                    Integer isWebViewApp = stateApp.getWebview();
                    // The static analytics fields are set before the app opens, so whatever runs
                    // during openUrl or afterwards can read them.
                    AnalyticsParams.screenName = "MY STATE";
                    AnalyticsParams.category = stateApp.getCategory();
                    AnalyticsParams.subCategory = "null";
                    AnalyticsParams.appName = title;
                    // A webview value of 1 uses the long openUrl overload with a fixed set of
                    // flags; any other value uses the three-argument overload.
                    if (isWebViewApp.intValue() == 1) {
                        QuickAccessAdapter.this.callback.openUrl(url, title, true, false, true, false, extLaunch, multiMedia, vfs, false, Integer.valueOf(1), false, null);
                    } else {
                        QuickAccessAdapter.this.callback.openUrl(url, multiMedia, vfs);
                    }
                    // A nonzero iadOnStart value shows an interstitial after the app is launched.
                    if (Integer.valueOf(stateApp.getIadOnStart()).intValue() != 0) {
                        AdManager.getInstance(QuickAccessAdapter.this.context).showInterstitialAd(QuickAccessAdapter.this.context);
                    }
                    FirebaseEvents.logSelectContent(stateApp.getName(), "MyState");
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.title.setAllCaps(false);
            headerViewHolder.languageHeader.setAllCaps(false);
            headerViewHolder.languageHeader.setTypeface(this.regularTypeface);
            headerViewHolder.title.setTypeface(this.regularTypeface);
            headerViewHolder.languageHeader.setText(this.preferences.getMyStateLanguage());
        } else if (holder instanceof MoreAppsViewHolder) {
            final MoreAppsViewHolder moreAppsViewHolder = (MoreAppsViewHolder) holder;
            moreAppsViewHolder.moreText.setTypeface(this.mediumTypeface);
            // The text is only reset to "More" while the list is limited to 8; with limit 0 the
            // view keeps whatever text it already holds, such as the "Less" set by the click
            // below.
            if (this.visibleAppLimit == 8) {
                moreAppsViewHolder.moreText.setText("More");
            }
            // Example: setMoreApps with 9 apps sets hasMoreApps, so the toggle shows; with exactly
            // 8 it is hidden.
            if (this.hasMoreApps) {
                moreAppsViewHolder.moreText.setVisibility(View.VISIBLE);
            } else {
                moreAppsViewHolder.moreText.setVisibility(View.GONE);
            }
            moreAppsViewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Toggles between limit 8 ("More") and limit 0 ("Less"), then rebuilds the
                    // rows and redraws the whole list. Scrolling is stopped only when collapsing
                    // back to 8, because rows vanish from under the current scroll.
                    if (QuickAccessAdapter.this.visibleAppLimit == 8) {
                        QuickAccessAdapter.this.visibleAppLimit = 0;
                        moreAppsViewHolder.moreText.setText("Less");
                    } else {
                        QuickAccessAdapter.this.visibleAppLimit = 8;
                        moreAppsViewHolder.moreText.setText("More");
                        QuickAccessAdapter.this.recyclerView.stopScroll();
                    }
                    QuickAccessAdapter.this.buildItems(QuickAccessAdapter.this.preferences.getNewStateName());
                    QuickAccessAdapter.this.notifyDataSetChanged();
                }
            });
        } else  if(holder instanceof NewsViewHolder) {
            final StateNewsDataBean news = ((NewsItem) this.items.get(position)).newsData;
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            String urlLarge = news.getImageUrl();
            String videoCode = news.getVideoCode();
            String publishedDate = news.getPublishedDate();
            // Both branches format the current time with the same pattern and parse it back, so
            // "now" and the publish time are compared at the same precision and in the same zone
            // rules.
            try {
                if (this.preferences.getNewsOption().equalsIgnoreCase("pv")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    String date = simpleDateFormat.format(new Date());
                    Date publishDate = simpleDateFormat.parse(publishedDate);
                    // Publish time is shifted by the +05:30 offset
                    this.elapsedMillis = simpleDateFormat.parse(date).getTime() - (publishDate.getTime() + 19800000);
                } else {
                    // With this pattern the publish string carries a zone name. Replacing "IST"
                    // with "GMT+05:30" makes it parse as a fixed offset rather than a lookup by
                    // abbreviation.
                    SimpleDateFormat format = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy", Locale.US);
                    String date = format.format(new Date());
                    Date publishDate = format.parse(publishedDate.replaceAll("IST", "GMT+05:30"));
                    this.elapsedMillis = format.parse(date).getTime() - publishDate.getTime();
                }
                // Splits elapsed milliseconds into whole days, hours, minutes and seconds.
                // Example: 93,780,000 ms gives 1 day, a remainder of 7,380,000 gives 2 hours,
                // 180,000 gives 3 minutes, and 0 seconds.
                this.daysAgo = (int) (this.elapsedMillis / 86400000);
                this.hoursAgo = (int) ((this.elapsedMillis - (86400000L * this.daysAgo)) / 3600000);
                this.minutesAgo = (int) ((this.elapsedMillis - (86400000L * this.daysAgo)) - ((long) (3600000 * this.hoursAgo))) / 60000;
                this.secondsAgo = (int) ((this.elapsedMillis - (86400000L * this.daysAgo) - ((long) (3600000 * this.hoursAgo)) - ((long) (60000 * this.minutesAgo))) / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Falls back to the small image URL; if both are null, no new load is started.
            if (urlLarge == null) {
                urlLarge = news.getImageUrlSmall();
            }
            if (urlLarge != null) {
                Glide.with(this.context).load(urlLarge).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(newsViewHolder.image);
            }
            // The play button shows only when the video code is exactly "99".
            if (videoCode == null || !videoCode.equals("99")) {
                newsViewHolder.playButton.setVisibility(View.GONE);
            } else {
                newsViewHolder.playButton.setVisibility(View.VISIBLE);
            }
            newsViewHolder.titleView.setText(news.getTitle());
            newsViewHolder.sourceView.setText(news.getSource());
            newsViewHolder.titleView.setTypeface(this.regularTypeface);
            newsViewHolder.sourceView.setTypeface(this.regularTypeface);
            newsViewHolder.dateView.setTypeface(this.regularTypeface);
            // The checks run in order and later ones overwrite earlier text, so the largest
            // nonzero unit wins. Example: 1 day 2 hours 3 minutes ends as "- 1 day"; 20 minutes
            // ends as "- 20 mins"; 10 minutes shows "- now".
            if (this.elapsedMillis < 1) {
                newsViewHolder.dateView.setText("- now");
            }
            if (this.minutesAgo >= 0 && this.minutesAgo <= 15) {
                newsViewHolder.dateView.setText("- now");
            }
            if (this.minutesAgo > 15) {
                newsViewHolder.dateView.setText("- " + this.minutesAgo + " mins");
            }
            if (this.hoursAgo > 0) {
                newsViewHolder.dateView.setText("- " + this.hoursAgo + " hr");
            }
            if (this.daysAgo > 0) {
                newsViewHolder.dateView.setText("- " + this.daysAgo + " day");
            }
            newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    String newsURL;
                    int i = 0;
                    // The tapped card's URL must be built with the same rule as the pager URLs
                    // below, or the equals check never finds its index.
                    if (QuickAccessAdapter.this.preferences.getNewsOption().equalsIgnoreCase("pv")) {
                        newsURL = QuickAccessAdapter.this.preferences.getPublicVibeUrl() + news.getPostId();
                    } else {
                        newsURL = news.getPostId();
                    }
                    List<NewsPagerBean> newsPagerBeans = new ArrayList<>();
                    // Builds a pager entry for every loaded news item, not only the visible ones,
                    // so the pager can swipe through the whole list. If several entries share the
                    // URL, the last match sets the start position.
                    while (i < QuickAccessAdapter.this.newsList.size()) {
                        NewsPagerBean pagerBean = new NewsPagerBean();
                        String pagerURL = QuickAccessAdapter.this.preferences.getNewsOption().equalsIgnoreCase("pv") ? QuickAccessAdapter.this.preferences.getPublicVibeUrl() + QuickAccessAdapter.this.newsList.get(i).getPostId() : QuickAccessAdapter.this.newsList.get(i).getPostId();
                        String pagerTitle = QuickAccessAdapter.this.newsList.get(i).getTitle();
                        pagerBean.setURL(pagerURL);
                        pagerBean.setTitle(pagerTitle);
                        if (pagerURL.equals(newsURL)) {
                            QuickAccessAdapter.this.selectedNewsPosition = i;
                        }
                        newsPagerBeans.add(pagerBean);
                        i++;
                    }
                    Intent intent = new Intent(QuickAccessAdapter.this.context, WebViewPagerActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("webview_pager_data", (Serializable) newsPagerBeans);
                    bundle.putInt("newsPosition", QuickAccessAdapter.this.selectedNewsPosition);
                    intent.putExtra("BUNDLE", bundle);
                    QuickAccessAdapter.this.context.startActivity(intent);
                    FirebaseEvents.logSelectContent(QuickAccessAdapter.this.preferences.getNewsLanguage() + " News Clicks", "MyState");
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        // Guards against a null list, so an adapter with no rows reports 0.
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Assumes the last row is the ProgressItem added by buildItems data or by a previous
     * addNewsItems; on an empty list remove(-1) throws.
     */
    public final void removeLoadingItem() {
        this.items.remove(this.items.size() - 1);
    }

    /**
     * Counts the stored app list, not the app rows currently shown under visibleAppLimit.
     */
    public final int getAppCount() {
        return this.stateApps != null ? this.stateApps.size() : 0;
    }

    /**
     * The order of steps keeps exactly one progress row at the end: the old one is removed, the
     * new cards are appended, and then a new ProgressItem is added for the next page. Rows are
     * appended without a notify call, so the caller must notify.
     */
    public final void addNewsItems(List<StateNewsDataBean> items2) {
        removeLoadingItem();
        this.newsList.addAll(items2);
        if (items2 != null) {
            for (int i = 0; i < items2.size(); i++) {
                this.items.add(new NewsItem(items2.get(i)));
            }
        }
        this.items.add(new ProgressItem());
        // Unlike the lookup from buildItems, this one reads the live items field, so it also
        // covers rows appended later.
        this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                return position >= QuickAccessAdapter.this.items.size() ? 0 : !(QuickAccessAdapter.this.items.get(position) instanceof String) && !(QuickAccessAdapter.this.items.get(position) instanceof NewsItem) && !(QuickAccessAdapter.this.items.get(position) instanceof ProgressItem) && !(QuickAccessAdapter.this.items.get(position) instanceof MoreAppsItem) ? 1 : 4;
            }
        });
    }

    /**
     * Only the size of moreApps is used; the list itself is not stored. A null or empty list
     * changes nothing.
     */
    final void setMoreApps(List<MyStateBean.DataBean> moreApps) {
        if (moreApps != null && moreApps.size() > 0) {
            this.hasMoreApps = moreApps.size() > 8;
            this.visibleAppLimit = 8;
            buildItems(this.preferences.getNewStateName());
            notifyDataSetChanged();
        }
    }

    /**
     * Marker row for the loading indicator; it takes four spans and binds to a view holder with no
     * data.
     */
    public static final class ProgressItem {
    }

    /**
     * Wraps a news bean so that getItemViewType can tell news rows from app rows by class.
     */
    public static final class NewsItem {
        StateNewsDataBean newsData;

        public NewsItem(StateNewsDataBean newsData2) {
            this.newsData = newsData2;
        }
    }

    /**
     * Marker row for the more/less toggle; its state lives in visibleAppLimit and hasMoreApps, not
     * in the item.
     */
    public static final class MoreAppsItem {
    }

    public final class StatewiseAppViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView image;

        public StatewiseAppViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.statewise_apps_textview);
            this.image = (ImageView) itemView.findViewById(R.id.statewise_apps_imageview);
        }
    }

    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView languageHeader;
        TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.header);
            this.languageHeader = (TextView) itemView.findViewById(R.id.language_header);
            // The title colour is fixed once per holder, chosen by NetworkUtils.isPartnerBuild;
            // binding only changes text and typefaces.
            if (NetworkUtils.isPartnerBuild()) {
                this.title.setTextColor(QuickAccessAdapter.this.context.getResources().getColor(R.color.micromax_orange));
            } else {
                this.title.setTextColor(QuickAccessAdapter.this.context.getResources().getColor(R.color.my_world_red));
            }
        }
    }

    public final class NewsViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView playButton;
        TextView titleView;
        TextView sourceView;
        TextView dateView;

        /**
         * Looks up each child view once, so binds reuse the references instead of searching the
         * layout every time.
         */
        public NewsViewHolder(View itemView) {
            super(itemView);
            this.playButton = (ImageView) itemView.findViewById(R.id.VideoPreviewPlayButton);
            this.image = (ImageView) itemView.findViewById(R.id.card_imageView);
            this.titleView = (TextView) itemView.findViewById(R.id.card_title);
            this.sourceView = (TextView) itemView.findViewById(R.id.card_source);
            this.dateView = (TextView) itemView.findViewById(R.id.card_publishDate);
        }
    }

    protected final class MoreAppsViewHolder extends RecyclerView.ViewHolder
    {
        TextView moreText;

        MoreAppsViewHolder(View itemView) {
            super(itemView);
            this.moreText = (TextView) itemView.findViewById(R.id.more_apps_textView);
        }
    }

    /**
     * Has no fields; the progress layout needs no binding.
     */
    protected final class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View view) {
            super(view);
        }
    }
}
