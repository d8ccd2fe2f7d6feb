/*
 * Drives the home screen's grid list, which mixes many row kinds: a search bar, headers, a city
 * header, quick-access app tiles, a horizontal regional-apps row, news cards, native ad and web ad
 * slots, and a progress footer. setData asks ContentRepository to flatten the app and news lists
 * into the shared items list, recreates the ad views and installs a span lookup. Each row's view
 * type is chosen from the class of its element in items. appendAds later swaps the trailing
 * progress footer for more news and ads. Clicks go to the hosting activity through
 * BrowserCallback, and the state popup asks HomeFragment to reload.
 */
package com.lorbevel.browser.activity.QuickAccess.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.WebViewPagerActivity;
import com.lorbevel.browser.activity.QuickAccess.QuickAccessManager;
import com.lorbevel.browser.activity.ads2.AdManager;
import com.lorbevel.browser.activity.ads2.VmaxAdCallback;
import com.lorbevel.browser.activity.dialog.DialogHelper;
import com.lorbevel.browser.activity.suggestion.SearchSuggestionView;
import com.lorbevel.browser.analytics.AnalyticsParams;
import com.lorbevel.browser.beans.AdItemBean;
import com.lorbevel.browser.beans.HomeAppsBean;
import com.lorbevel.browser.beans.NewsPagerBean;
import com.lorbevel.browser.category.CategoryCounter;
import com.lorbevel.browser.analytics.FirebaseEvents;
import com.lorbevel.browser.analytics.MoeEventLogger;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.view.CustomAdWebView;
import com.lorbevel.browser.view.StatefulRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myworld.browser.R;
import com.dorvero.android.ads.api.VmaxAdView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter whose rows come from the heterogeneous items list. Each element's runtime class, plus
 * the type and ad slot of an AdItemBean, decides which holder is inflated and how it is bound. It
 * implements VmaxAdCallback so it can be passed to AdManager when native ad views are created.
 */
public class HomeAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
          implements VmaxAdCallback {

    private static final String TAG = HomeAdapter.class.getSimpleName();
    /**
     * Plain view types are single digits. The two ad kinds are encoded as 50 plus slot and 60 plus
     * slot, so onCreateViewHolder can recover the kind with /10 and the slot with %10. That
     * decoding only holds for slots 0 to 9.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CITY = 1;
    private static final int TYPE_APPS_DEFAULT_ITEM = 2;
    private static final int TYPE_APPS_ITEM = 3;
    private static final int TYPE_NEWS_ITEM = 4;
    private static final int TYPE_AD_ITEM = 5;
    private static final int TYPE_WEBVIEW_ITEM = 6;
    private static final int TYPE_PROGRESS_ITEM = 7;
    private static final int TYPE_SEARCH_ITEM = 8;


    /**
     * Loaded once from assets in the constructor and reused by every bind for the headers, news
     * text and tile titles.
     */
    private final Typeface typeface;
    private LayoutInflater inflater;
    private BrowserCallback clickListener;
    private Context context;
    private AppSettings settings;
    private ContentRepository dataHelper;
    private String adId;
    private String searchIconUrl;
    private String searchEngine;
    private SearchSuggestionView searchHandler;
    /**
     * Title shown in the see-all dialog. setData resets it to "All India", and a pick in the state
     * popup overwrites it.
     */
    private String selectedState;
    /**
     * Holds the position most recently passed to onBindViewHolder, not necessarily a position that
     * is on screen.
     */
    private int currentPosition;
    /**
     * Both lists are null until setData runs. adItems is also read by the news click handler to
     * build the swipeable news pager.
     */
    List<HomeAppsBean.QuickAccess> quickAccessList = null;
    List<AdItemBean> adItems = null;
    /**
     * Flat backing list for all rows. Its element classes (String, CityItem, AdItemBean,
     * RegionalAppsItem, ProgressItem, SearchItem or QuickAccess) decide the view types and span
     * sizes.
     */
    List<Object> items = new ArrayList<>();
    List<String> stateNames = new ArrayList<>();
    /**
     * Indexed by ad slot: the holder for slot n takes adViews.get(n). The list is rebuilt by
     * loadAdViews on each setData.
     */
    ArrayList<VmaxAdView> adViews = new ArrayList<>();
    RecyclerView seeAllRecycler;
    HomeFragment callback;
    /**
     * Shared across binds. Each news bind overwrites these values, and the date label is chosen
     * from them. When parsing throws, the values left by the previous bind remain.
     */
    int days, hours, minutes, seconds;
    long elapsedMillis;
    /**
     * Set by showStatePopup so its item listener can dismiss it. Regional rows pass whatever this
     * holds to their QuickAccessAdapter, which is null until the popup has been opened once.
     */
    Dialog dialog = null;
    TextView dialogTitle;
    private String language;
    private String selectedTitle;
    /**
     * Index of the tapped story within the news-only pager list. It keeps its old value when no
     * URL matches.
     */
    private int newsPosition;
    private Activity activity;
    private String htmlData;
    private GridLayoutManager layoutManager;
    private boolean seeAllShown = false;

    /**
     * The context is cast to Activity, BrowserCallback and BrowserMainActivity here. It must be
     * all three, or construction throws ClassCastException.
     */
    public HomeAdapter(HomeFragment fragment, Context context, GridLayoutManager layoutManager) {
        this.context = context;
        this.callback = fragment;
        inflater = LayoutInflater.from(context);

        settings = AppSettings.getInstance(context);
        activity = (Activity) this.context;

        this.layoutManager = layoutManager;
        clickListener = (BrowserCallback) context;

        dataHelper = ContentRepository.getInstance(context);
        settings = AppSettings.getInstance(context);
        adId = settings.getFacebookAdId();

        searchIconUrl = settings.getSearchEngineImageUrl();
        // Launch URL for the "search" entry. The search row picks a bundled logo by substring when
        // settings.getSearch() is 0 and no icon URL is configured.
        searchEngine = dataHelper.findLaunchUrl(this.context, "search");
        searchHandler = new SearchSuggestionView((BrowserMainActivity) this.context);


//INITIALIZE THE TYPEFACE
        typeface = Typeface.createFromAsset(this.context.getApplicationContext()
                .getAssets(), "Roboto-Regular.ttf");

    }

    /**
     * Replaces the app and news data wholesale. The inputs are copied, so later changes to the
     * caller's lists do not reach the adapter. This method itself does not notify observers of the
     * change.
     */
    public final void setData(List<HomeAppsBean.QuickAccess> apps, ArrayList<AdItemBean> news) {
        // Each full reload returns the see-all title to its default, whatever state was picked
        // before.
        selectedState = "All India";
        if (quickAccessList != null) {
            quickAccessList.clear();
        }
        quickAccessList = new ArrayList<>(apps);
        if (adItems != null) {
            adItems.clear();
        }
        adItems = new ArrayList<>(news);

        // Detaching must come before loadAdViews. Once the list is replaced, the old views can no
        // longer be reached to remove them from their containers.
        detachAdViews();
        loadAdViews();

        // The repository merges apps and news into display order. The result is copied so this
        // adapter owns its own list.
        final ArrayList<Object> objects =
                new ArrayList<>(dataHelper.buildHomeItems(quickAccessList, adItems));
        // On an empty result, both items and the span lookup keep their previous contents.
        if (!objects.isEmpty()) {
            layoutManager.setSpanSizeLookup(new AdapterSpanLookup(this, objects));

            if (items != null) {
                items.clear();
            }
           items = new ArrayList<>(objects);

            new StringBuilder().append("objects is NOT NULL ").append(items.size());
            }
    }

    /**
     * Creates one native ad view per configured slot, so that slot n maps to index n. With a count
     * of zero the list stays empty. Bind code checks each entry for null before use.
     */
    private void loadAdViews() {
        if (adViews != null) {
            adViews.clear();
        }

        adViews = new ArrayList<>();
        final int count = settings.getVMaxNewsAdCount();
        for (int i = 0; i < count; i++) {
            final VmaxAdView adView = AdManager.getInstance(context).getNativeAdView(this);
            adViews.add(adView);
        }
    }

    /**
     * Removes each ad view from its current parent. Android throws IllegalStateException when a
     * view that already has a parent is added to another container.
     */
    public final void detachAdViews() {
        if (!adViews.isEmpty()) {
            for (int p = 0; p < adViews.size(); p++) {
                if (adViews.get(p) != null && adViews.get(p).getParent() != null) {
                    ((ViewGroup) adViews.get(p).getParent()).removeView(adViews.get(p));
                }
            }
        }
    }

    /**
     * Inflates the layout for the decoded view type. Ad and web ad holders also record their slot,
     * taken from the last digit of the view type. A value matching none of the branches, such as
     * the -1 from getItemViewType, returns null.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final RecyclerView.ViewHolder vh;
        if (viewType == TYPE_APPS_DEFAULT_ITEM) {
            final View v = inflater.inflate(R.layout.home_apps_default_item_layout, parent, false);
            vh = new AppViewHolder(v);
        } else if (viewType == TYPE_APPS_ITEM) {
            final View v = inflater.inflate(R.layout.home_regional_apps_recycleview, parent, false);
            vh = new RegionalAppsViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            final View v = inflater.inflate(R.layout.home_apps_default_list_header, parent, false);
            vh = new LanguageHeaderViewHolder(v);
        } else if (viewType == TYPE_CITY) {
            final View v = inflater.inflate(R.layout.home_apps_default_list_city_header, parent, false);
            vh = new CityHeaderViewHolder(v);
        } else if (viewType == TYPE_NEWS_ITEM) {
            final View v = inflater.inflate(R.layout.home_imageview_item, parent, false);
            vh = new NewsViewHolder(v);
        } else if (viewType / 10 == TYPE_AD_ITEM) {
            final int viewTypeId = viewType % 10;
            LinearLayout adContainer = (LinearLayout) inflater.inflate(R.layout.home_adparent_item, parent, false);
            AdViewHolder vHolder = new AdViewHolder(adContainer);
            vHolder.adPosition = viewTypeId;
            vh = vHolder;
        } else if (viewType / 10 == TYPE_WEBVIEW_ITEM) {
            final int viewTypeId = viewType % 10;
            LinearLayout adContainer = (LinearLayout)
                    inflater.inflate(R.layout.home_webview_adparent_item, parent, false);
            WebViewHolder vHolder = new WebViewHolder(adContainer);
            vHolder.adPosition = viewTypeId;
            vh = vHolder;
        } else if (viewType == TYPE_PROGRESS_ITEM) {
            final View v = inflater.inflate(R.layout.item_progress, parent, false);
            vh = new ProgressViewHolder(v);
        } else if (viewType == TYPE_SEARCH_ITEM) {
            final View v = inflater.inflate(R.layout.home_search_engine_layout, parent, false);
            vh = new SearchViewHolder(v);
        } else {
            vh = null;
        }
        return vh;
    }

    /**
     * Checks run in a fixed order: String gives a header and CityItem a city row. For an
     * AdItemBean, news gives 4, native ad 50 plus slot, web ad 60 plus slot, and anything else -1.
     * Then come the regional, progress and search markers, and every other element falls through
     * to an app tile.
     */
    @Override
    public final int getItemViewType(final int position) {
        // ad and webview ad types carry their ad slot in the last digit
        return items.get(position) instanceof String ? TYPE_HEADER : items.get(position) instanceof CityItem ? TYPE_CITY : items.get(position) instanceof AdItemBean ? ((AdItemBean) items.get(position)).getType() == AdItemBean.TYPE_NEWS_BEAN ? TYPE_NEWS_ITEM : ((AdItemBean) items.get(position)).getType() == AdItemBean.TYPE_VMAX_AD ? ((AdItemBean) items.get(position)).getAdPosition() + 50 : ((AdItemBean) items.get(position)).getType() == AdItemBean.TYPE_WEBVIEW_AD ? ((AdItemBean) items.get(position)).getAdPosition() + 60 : -1 : items.get(position) instanceof RegionalAppsItem ? TYPE_APPS_ITEM : items.get(position) instanceof ProgressItem ? TYPE_PROGRESS_ITEM : items.get(position) instanceof SearchItem ? TYPE_SEARCH_ITEM : TYPE_APPS_DEFAULT_ITEM;
    }

    /**
     * Returns the last bound position recorded by onBindViewHolder.
     */
    public final int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * The header and search checks are separate ifs, and the remaining holders form one else-if
     * chain. Each branch casts items.get(position) to the class that getItemViewType matched for
     * that position.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        currentPosition = position;
        // Header text is not set here; only visibility, caps and font are adjusted.
        if (holder instanceof LanguageHeaderViewHolder) {
            final LanguageHeaderViewHolder headerHolder = (LanguageHeaderViewHolder) holder;
            headerHolder.languageView.setVisibility(View.GONE);
            headerHolder.headerView.setAllCaps(false);
            headerHolder.headerView.setTypeface(typeface);
        }
        if (holder instanceof SearchViewHolder) {
            final SearchViewHolder searchHolder = (SearchViewHolder) holder;
            // A value of 0 follows the configured engine. Values 1 to 3 force a fixed logo, and
            // any other value leaves the logo as inflated or as last bound.
            switch (settings.getSearch()) {
                case 0: //Check from app settings
                    // A configured icon URL takes priority. Otherwise the logo is guessed from
                    // substrings of the search launch URL, with the first bundled logo as the
                    // fallback.
                    if (searchIconUrl != null && !searchIconUrl.isEmpty()) {
                        Glide.with(context).load(searchIconUrl).into(searchHolder.logoView);

                    } else if (searchEngine != null && searchEngine.contains("bing")) {
                            searchHolder.logoView.setImageResource(R.drawable.ic_bing);
                    } else if (searchEngine != null && searchEngine.contains("google")) {
                        searchHolder.logoView.setImageResource(R.drawable.ic_google);
                    } else if (searchEngine != null && searchEngine.contains("yahoo")) {
                        searchHolder.logoView.setImageResource(R.drawable.ic_yahoo);
                    } else {
                        searchHolder.logoView.setImageResource(R.drawable.ic_google);
                    }
                    break;
                case 1: //Google
                    searchHolder.logoView.setImageResource(R.drawable.ic_google);
                    break;
                case 2: //Bing
                    searchHolder.logoView.setImageResource(R.drawable.ic_bing);
                    break;
                case 3: //Yahoo
                    searchHolder.logoView.setImageResource(R.drawable.ic_yahoo);
                    break;
            }

            // Listeners are reattached on every bind, replacing those from the holder's previous
            // use.
            searchHolder.searchBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    if (searchHandler != null) {
                        searchHandler.showSuggestions();
                    }
                }
            });

//voice_search_imageView mic button listener
            searchHolder.voiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                    // Without this check, startActivityForResult would throw
                    // ActivityNotFoundException on devices with no speech recognizer. The result
                    // returns to the activity's onActivityResult with request code 37.
                    if (voiceIntent.resolveActivity(context.getPackageManager()) != null) {
                        activity.startActivityForResult(voiceIntent, 37);
                    } else {
                        Toast.makeText(context, "Not Responding", Toast.LENGTH_LONG).show();
                    }

                }
            });

        }
        // Binds the city name from the CityItem. Tapping the state area opens the state picker,
        // and "see all" opens a grid dialog of quick-access apps.
        if (holder instanceof CityHeaderViewHolder) {
            final CityHeaderViewHolder headerHolder = (CityHeaderViewHolder) holder;

            CityItem cityItem = (CityItem) items.get(position);
            headerHolder.cityNameView.setText(cityItem.cityName);
            headerHolder.stateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    showStatePopup();
                }
            });

            // A new local dialog is built on each tap and shadows the dialog field. Any exception
            // while building it is caught, so a failed popup does not crash the click.
            headerHolder.seeAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    try {

                        Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.home_seeall_popup);

                        seeAllRecycler = (RecyclerView) dialog.findViewById(R.id.recyclerView);
                        dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
                        dialogTitle.setText(selectedState);

                        // Three columns, with the adapter in see-all mode (true). The dialog is
                        // only shown when its window exists.
                        GridLayoutManager seeAllLayoutManager = new GridLayoutManager(context, 3);
                        seeAllRecycler.setLayoutManager(seeAllLayoutManager);

                        QuickAccessAdapter adapter = new QuickAccessAdapter(context, dialog, true
                        );
                        seeAllRecycler.setAdapter(adapter);

                        if (dialog.getWindow() != null) {
                            dialog.getWindow()
                                    .setBackgroundDrawableResource(android.R.color.transparent);
                            DialogHelper.setDialogWidth(context, dialog);
                            dialog.show();
                        }


                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } else if (holder instanceof NewsViewHolder) {
            // Binds a news card. It computes the age of the story, loads the image, sets the text
            // and decides the play badge. Clicking opens the story as a single page or as a
            // swipeable pager.
            final NewsViewHolder newsHolder = (NewsViewHolder) holder;
            final AdItemBean adItem = (AdItemBean) items.get(position);

            final String imgUrl = adItem.getAsProduct().getImageUrl();
            final String videoCode = adItem.getAsProduct().getVideoCode();
            // The date format depends on the news option: "pv" dates use a numeric pattern, and
            // all other sources use the text pattern below.
            final String getPubDate = adItem.getAsProduct().getPublishedDate();

            try {
                // The current time is formatted and parsed back with the same pattern, so both
                // instants are truncated to whole seconds before they are subtracted.
                if (settings.getNewsOption().equalsIgnoreCase("pv")) {
                    final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    final String date = dateFormat.format(new Date());
                    final Date pubDate = dateFormat.parse(getPubDate);

                    final Date currentDate = dateFormat.parse(date);

                    // published time is shifted by the IST offset (5h30m)
                    elapsedMillis = currentDate.getTime() - (pubDate.getTime() + (5 * 60 * 60 * 1000 + 30 * 60 * 1000));
                } else {
                    // This pattern matches the layout of java.util.Date.toString(), including a
                    // zone name.
                    final DateFormat dateFormat = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy", Locale.US);
                    final String date = dateFormat.format(new Date());

                    // Rewrites the zone name to an explicit offset, so the z field parses it as
                    // +05:30.
                    String newDate = getPubDate.replaceAll("IST", "GMT+05:30");

                    final Date pubDate = dateFormat.parse(newDate);

                    final Date currentDate = dateFormat.parse(date);

                    elapsedMillis = currentDate.getTime() - pubDate.getTime();
                }

                // Splits the elapsed time into day, hour, minute and second parts. Example:
                // 93,780,000 ms gives days = 1. Then 93,780,000 - 86,400,000 = 7,380,000, giving
                // hours = 2. The remaining 180,000 gives minutes = 3 and seconds = 0.
                days = (int) (elapsedMillis / (1000 * 60 * 60 * 24));
                hours = (int) ((elapsedMillis - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                minutes = (int) (elapsedMillis - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                seconds = (int) ((elapsedMillis
                        - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours) - (1000 * 60 * minutes)) / 1000);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // With a null URL, Glide shows only the placeholder. A non-null URL is cached on disk
            // in both source and resized forms.
            if(imgUrl == null){
                Glide.with(context)
                        .load(imgUrl)
                        .placeholder(R.drawable.newsfeed_placeholder_image)
                        .crossFade()
                        .into(newsHolder.imageView);
            }
            if (imgUrl != null) {
                Glide.with(context)
                        .load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .into(newsHolder.imageView);
            }

            // Only the code "99" marks the story as a video and shows the play badge.
            if (videoCode != null && videoCode.equals("99")) {
                newsHolder.playButton.setVisibility(View.VISIBLE);
            } else {
                newsHolder.playButton.setVisibility(View.GONE);
            }
            newsHolder.titleView.setText(adItem.getAsProduct().getTitle());
            newsHolder.sourceView.setText(adItem.getAsProduct().getSource());
            newsHolder.titleView.setTypeface(typeface);
            newsHolder.sourceView.setTypeface(typeface);
            newsHolder.dateView.setTypeface(typeface);


            // Later checks overwrite earlier ones, so days win over hours and hours over minutes.
            // Examples: 10 minutes gives "- now", 20 minutes "- 20 mins", and 1 day 2 hours "- 1
            // day". A negative age (a future date) stays "- now", since negative minutes match
            // neither minute check.
            if(elapsedMillis < 1){
                newsHolder.dateView.setText("- now");
            }
            if(minutes >= 0 && minutes <= 15){
                newsHolder.dateView.setText("- now");
            }
            if(minutes > 15) {
                newsHolder.dateView.setText("- " +minutes + " mins");
            }
            if (hours > 0) {
                newsHolder.dateView.setText("- " + hours + " hr");
            }
            if (days > 0) {
                newsHolder.dateView.setText("- " + days + " day");
            }

            // For the "pv" option the post id is appended to the configured base URL; otherwise
            // the post id is used as the URL itself.
            newsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    String selectedUrl;
                    if (settings.getNewsOption().equalsIgnoreCase("pv")) {
                        selectedUrl =
                                settings.getPublicVibeUrl() + adItem.getAsProduct().getPostId();
                    } else {
                        selectedUrl = adItem.getAsProduct().getPostId();
                    }

                    // With layout 1, an "np" story opens directly, and any other option opens a
                    // pager over every news item. Other layouts use the short openUrl.
                    if (settings.getPublicVibeLayout() == 1) {
                        if(settings.getNewsOption().equalsIgnoreCase("np")) {
                            String selectedTitle = adItem.getAsProduct().getTitle();
                            clickListener.openUrl(selectedUrl, selectedTitle, true, false, false, false, 1, 0, 0, false, 1, true, null);
                        } else {
                            String url;
                            // a counts the non-news entries seen so far, so i - a converts an
                            // index in adItems into an index in newsList. Example: for [news, ad,
                            // news], a tap on the third entry gives 2 - 1 = 1.
                            int a = 0;

                            ArrayList<NewsPagerBean> newsList = new ArrayList<>();
                            for (int i = 0; i < adItems.size(); i++) {
                                if (adItems.get(i).getType() == AdItemBean.TYPE_NEWS_BEAN) {
                                    NewsPagerBean newsBean = new NewsPagerBean();
                                    if (settings.getNewsOption().equalsIgnoreCase("pv")) {
                                        url =
                                                settings.getPublicVibeUrl() + adItems.get(i)
                                                        .getAsProduct()
                                                        .getPostId();
                                    } else {
                                        url = adItems.get(i)
                                                .getAsProduct()
                                                .getPostId();
                                    }
                                    newsBean.setURL(url);
                                    newsBean.setTitle(adItems.get(i).getAsProduct()
                                            .getTitle());

                                    // Matching is by full URL. Duplicate URLs leave the last match
                                    // selected.
                                    if (url.equals(selectedUrl)) {
                                        newsPosition = i - a;
                                    }
                                    newsList.add(newsBean);
                                } else {
                                    a++;
                                }
                            }
                            new StringBuilder("NewsPosition ").append(newsPosition);

                            // The news list and the start index travel inside a Bundle under
                            // "BUNDLE", with the keys "webview_pager_data" and "newsPosition".
                            Intent i = new Intent(context, WebViewPagerActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("webview_pager_data", newsList);
                            bundle.putInt("newsPosition", newsPosition);
                            i.putExtra("BUNDLE", bundle);
                            context.startActivity(i);
                        }
                    } else {
                        String url = adItem.getAsProduct().getPostId();
                        String title = adItem.getAsProduct().getTitle();

                        if (settings.getNewsOption().equalsIgnoreCase("pv")) {
                            url = settings.getPublicVibeUrl() + url;
                        }
                        clickListener.openUrl(url, 0, 0);
                    }
                    AnalyticsParams.source = "BROWSER";
                    AnalyticsParams.section = "Browser Regional";
                    AnalyticsParams.detail = "null";
                    AnalyticsParams.contentName =
                            adItem.getAsProduct().getGenreName();

                    FirebaseEvents.logSelectContent("News_Clicks", "Browser");
                }
            });
        } else if (holder instanceof AdViewHolder) {
            // The slot comes from the view type, so a recycled ad holder is only reused for the
            // same slot. The slot must be below the number of views created in loadAdViews.
            final int viewType = ((AdViewHolder) holder).adPosition;
            if (!adViews.isEmpty() && adViews.get(viewType) != null && adViews.get(viewType).getParent() != null) {
                ViewGroup parent = (ViewGroup) adViews.get(viewType).getParent();
                parent.removeView(adViews.get(viewType));
            }
            // Removing the view from its old parent first lets the same ad view move between
            // containers, or be re-added to this one, without IllegalStateException.
            final VmaxAdView view = adViews.get(((AdViewHolder) holder).adPosition);
            if (view != null) {
                ((AdViewHolder) holder).container.addView(view);
            }
        } else if (holder instanceof WebViewHolder) {
            ((WebViewHolder) holder).webView.loadData(htmlData, "text/html; charset=UTF-8", null);
        } else if (holder instanceof AppViewHolder) {
            // Binds a quick-access tile: its title, icon and a click handler that chooses how to
            // launch it.
            final HomeAppsBean.QuickAccess quickAccess =
                    (HomeAppsBean.QuickAccess) items.get(position);
            final AppViewHolder appHolder = (AppViewHolder) holder;
            appHolder.titleView.setTypeface(typeface);
            // The URL is trimmed, so stray whitespace does not break the image load. A null URL
            // stays null.
            String imageUrl = quickAccess.getImageURL() != null ? quickAccess.getImageURL().trim() : null;
            String title = quickAccess.getTitle();

            appHolder.titleView.setText(title);
            if (imageUrl != null) {
                Glide.with(context)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(appHolder.imageView);
            } else {
                // Clears any pending load and the old image, so a recycled tile does not keep the
                // previous app's icon.
                Glide.clear(appHolder.imageView);
                appHolder.imageView.setImageDrawable(null);
            }

            appHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    // These values are read at click time from the bound item, then passed as
                    // launch options to the long openUrl form.
                    Integer intent = quickAccess.getLaunch_intent();
                    Integer action = quickAccess.getWebview_status();
                    Integer orientation = quickAccess.getMultimedia();
                    Integer video = quickAccess.getVideoFullScreen();

                    AnalyticsParams.source = "BROWSER";
                    AnalyticsParams.section = quickAccess.getCategory();
                    AnalyticsParams.detail = "null";
                    AnalyticsParams.contentName = quickAccess.getTitle();

                    String packageName = quickAccess.getPackageName();
                    String launchUrl = quickAccess.getLaunchURL();
                    selectedTitle = quickAccess.getTitle();
                    // An installed package is opened directly. If it is not installed, a webview
                    // status of 1 selects the long openUrl form, and any other status uses the
                    // short one.
                    if (NetworkUtils.isAppInstalled(context, packageName)) {
                        clickListener.openApp(packageName);
                    } else if (action == 1) {
                        clickListener.openUrl(launchUrl, selectedTitle, true, false, false, false, intent, orientation, video, false, 1, false, null);
                    } else {
                        clickListener.openUrl(launchUrl, orientation, video);
                    }

                    if (selectedTitle.equals("Facebook")) {
                        launchUrl.concat("&aaid=" + adId);
                    }

                    // A nonzero value triggers an interstitial ad after the launch request.
                    if (quickAccess.getIad_start() != 0) {
                        AdManager.getInstance(context).showInterstitialAd(context);
                    }
                    FirebaseEvents.logSelectContent(selectedTitle, "Browser");
                    // The category counter and the click event are only recorded for tiles that
                    // have a category.
                    if (quickAccess.getCategory() != null) {
                        CategoryCounter
                                .updateCategory(quickAccess.getCategory(), context);

                        MoeEventLogger.logUserClick("BROWSER", "",
                                "",
                                quickAccess.getTitle(),
                                quickAccess.getCategory(),
                                "",
                                "language", language,
                                context);
                    }
                }
            });
        } else if (holder instanceof RegionalAppsViewHolder) {
            // Builds a horizontal row with its own QuickAccessAdapter, in non-see-all mode, on
            // every bind.
            final RegionalAppsViewHolder regionalHolder = (RegionalAppsViewHolder) holder;

            final QuickAccessAdapter adapter = new QuickAccessAdapter(context, dialog,
                                                               false);

            regionalHolder.recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            regionalHolder.recyclerView.setLayoutManager(linearLayoutManager);
            // Restores the scroll state saved in onViewRecycled, so the row keeps its position
            // when it scrolls back into view.
            regionalHolder.recyclerView.onRestoreInstanceState(regionalHolder.savedState);
            regionalHolder.recyclerView.setAdapter(adapter);
            regionalHolder.recyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Saves the regional row's scroll state into its holder before the holder is reused, for the
     * next bind to restore.
     */
    @Override
    public final void onViewRecycled(final RecyclerView.ViewHolder holder) {
        if (holder instanceof RegionalAppsViewHolder) {
            Parcelable savedRecyclerViewState =
                    ((RegionalAppsViewHolder) holder).recyclerView.onSaveInstanceState();
            ((RegionalAppsViewHolder) holder).savedState = savedRecyclerViewState;
        }
    }

    /**
     * Returns 0 when items is null.
     */
    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Shows a list of state names from ContentRepository. Picking one stores it in settings,
     * reloads home when online and updates QuickAccessManager.
     */
    public final void showStatePopup()  {
        try {
            dialog = new Dialog(context);
            dialog.setContentView(R.layout.home_statelist_popup);
            ListView stateListView = (ListView) dialog.findViewById(R.id.listView);
            TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
            // The dialog title depends on the configured country. Any unmatched country uses
            // "Select state".
            if (settings.getChangeCountry().equals("Bangladesh")) {
                title.setText("Select item");
            } else if (settings.getChangeCountry().equals("russia")) {
                title.setText("Select item");
            } else {
                title.setText("Select state");
            }

            final ArrayAdapter<String > stateAdapter =
                    new ArrayAdapter<>(context, R.layout.listview_language_item);
            final List<String> stateList = dataHelper.getStateNames();
            for (int i = 0; i < stateList.size(); i++) {
                stateAdapter.add(stateList.get(i));
            }
            stateListView.setAdapter(stateAdapter);
            stateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(
                        final AdapterView<?> parent, final View view, final int which, final long id) {
                    // "Other Indian States" is stored as "All India", the same default that
                    // setData uses.
                    selectedState = stateAdapter.getItem(which);
                    if (selectedState != null && selectedState.equalsIgnoreCase(
                            "Other Indian States")) {
                        selectedState = "All India";
                    }
                    settings.setNewStateName(selectedState);
                    // Offline, only a toast is shown, but the new state is still saved and passed
                    // to QuickAccessManager below.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        callback.reloadHome();
                        callback.refreshItems();
                    } else {
                        Toast.makeText(context, "Please check the Network Connection",
                                Toast.LENGTH_SHORT).show();
                    }
                    // Runs after setNewStateName, so getNewStateName returns the state just
                    // picked, alongside the old values.
                    QuickAccessManager.getInstance(context)
                            .updateStateInfo(settings.getOldStateName(),
                                    settings.getOldLanguageName(),
                                    settings.getNewStateName(),
                                    settings.getNewLanguageName());


                    // Dismisses the field dialog, which is the popup created by this call.
                    dialog.dismiss();
                }
            });
            if (dialog != null && dialog.getWindow() != null) {
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                DialogHelper.setDialogWidth(context, dialog);
                dialog.show();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Removes the last item from the adapter
     */
    public final void removeLastItem() {
        // Requires a non-empty list, since an empty list gives index -1 and throws. Callers use it
        // to drop the trailing progress footer.
        items.remove(items.size() - 1);
    }

    /**
     * Pagination step: the progress footer is replaced by the new rows, and a fresh footer is
     * added at the end. setData must run first, or adItems is null. This method does not notify
     * observers.
     */
    public final void appendAds(final List<AdItemBean> ads) {
        removeLastItem();
        items.addAll(ads);

        // The new rows also go into adItems, so the news pager built on click includes stories
        // loaded later.
        adItems.addAll(ads);
        items.add(new ProgressItem());
        // Replaces the lookup set in setData. Every row kind except app tiles takes 4 spans, the
        // full row width here, and a tile takes 1. Positions past the end return 0.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position >= items.size()) return 0;
                int val = 4;
                if (items.get(position) instanceof String || items.get(position) instanceof RegionalAppsItem || items.get(position) instanceof CityItem || items.get(position) instanceof AdItemBean || items.get(position) instanceof ProgressItem || items.get(position) instanceof SearchItem) {
                    val = 4;
                } else {
                    val = 1;
                }
                return val;
            }
        });
    }


    /**
     * Picks the header text colour once at creation, based on whether this is a partner build.
     */
    public final class LanguageHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerView;
        public TextView languageView;

        public LanguageHeaderViewHolder(final View v) {
            super(v);
            headerView = (TextView) v.findViewById(R.id.header);
            languageView = (TextView) v.findViewById(R.id.language_header);
            if (NetworkUtils.isPartnerBuild()) {
                headerView.setTextColor(context.getResources().getColor(R.color.micromax_orange));
            } else {
                headerView.setTextColor(context.getResources().getColor(R.color.my_world_red));
            }
        }
    }

    /**
     * Holder for a single app tile: its title and icon.
     */
    public final class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView imageView;
        public AppViewHolder(final View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.home_apps_text);
            imageView = (ImageView) v.findViewById(R.id.home_apps_default_img_id);
        }
    }

    /**
     * Holder for the city header. Its colour and border drawable are chosen per build at creation.
     * context.getDrawable requires API 21 or higher.
     */
    public final class CityHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerView;
        public TextView seeAllView;
        private TextView cityNameView;
        private LinearLayout stateLayout;
        private FrameLayout seeAllLayout;

        public CityHeaderViewHolder(final View v) {
            super(v);
            headerView = (TextView) v.findViewById(R.id.header);
            seeAllView = (TextView) v.findViewById(R.id.see_all);
            cityNameView = (TextView) v.findViewById(R.id.city_name);
            stateLayout = (LinearLayout) v.findViewById(R.id.layout_state);
            seeAllLayout = (FrameLayout) v.findViewById(R.id.layout_see_all);
            if (NetworkUtils.isPartnerBuild()) {
                seeAllView.setTextColor(context.getResources().getColor(R.color.micromax_orange));
                stateLayout.setBackground(context.getDrawable(R.drawable.mregion_border));
            } else {
                seeAllView.setTextColor(context.getResources().getColor(R.color.my_world_red));
                stateLayout.setBackground(context.getDrawable(R.drawable.region_border));
            }
        }
    }
    /**
     * Holder for the horizontal regional-apps list.
     */
    public final class RegionalAppsViewHolder extends RecyclerView.ViewHolder {
        StatefulRecyclerView recyclerView;
        /**
         * Null until the holder is first recycled.
         */
        Parcelable savedState;

        public RegionalAppsViewHolder(final View v) {
            super(v);
            recyclerView = (StatefulRecyclerView) v.findViewById(R.id.recycler_view_list);
        }
    }

    /**
     * Holder for a news card: its image, play badge, title, source and date label.
     */
    public final class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView sourceView;
        TextView dateView;
        ImageView imageView, playButton;

        public NewsViewHolder(final View v) {
            super(v);
            playButton = (ImageView) v.findViewById(R.id.VideoPreviewPlayButton);
            imageView = (ImageView) v.findViewById(R.id.card_imageView);
            titleView = (TextView) v.findViewById(R.id.card_title);
            sourceView = (TextView) v.findViewById(R.id.card_source);
            dateView = (TextView) v.findViewById(R.id.card_publishDate);
        }
    }

    /**
     * Holds the container that a native ad view is moved into at bind time.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Ad slot index into adViews, decoded from the view type.
         */
        public int adPosition;
        public LinearLayout container;
        public AdViewHolder(final View v) {
            super(v);
            container = (LinearLayout) v.findViewById(R.id.home_vmax_parent);
        }
    }

    /**
     * Holder for a web ad slot. Every slot renders the same htmlData string, whatever its
     * adPosition.
     */
    public final class WebViewHolder extends RecyclerView.ViewHolder {
        public int adPosition;
        CustomAdWebView webView;
        WebViewHolder(final View v) {
            super(v);
            webView = (CustomAdWebView) v.findViewById(R.id.home_webview_parent);
        }
    }

    /**
     * Empty marker: its class alone makes getItemViewType choose the regional-apps row.
     */
    public static final class RegionalAppsItem {
    }

    /**
     * Carries the city name shown in the city header row.
     */
    public static final class CityItem {
        String cityName;
    }

    /**
     * Empty marker for the loading footer. appendAds expects it to be the last element.
     */
    public static final class ProgressItem {
    }

    /**
     * Holder with no bound data; it only displays the progress layout.
     */
    protected final class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(final View v) {
            super(v);
        }
    }

    /**
     * Holder for the search row: the engine logo, the voice button and the tappable search bar.
     */
    protected final class SearchViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private ImageView voiceButton;
        private TextView searchBar;

        public SearchViewHolder(final View v) {
            super(v);
            logoView = (ImageView) v.findViewById(R.id.search_engine_logo);
            voiceButton = (ImageView) v.findViewById(R.id.voice_search_imageView);
            searchBar = (TextView) v.findViewById(R.id.home_searchToolbar);
        }
    }

    /**
     * Empty marker that selects the search-bar row.
     */
    public static final class SearchItem {
    }
}
