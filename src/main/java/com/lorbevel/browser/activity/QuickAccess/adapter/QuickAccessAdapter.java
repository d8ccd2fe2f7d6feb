/*
 * Builds a mixed grid of app tiles, section headers, category folder tiles and one native ad slot
 * for a quick-access screen. setItems copies the app list and calls rebuildItems, which lays out a
 * flat list of Objects according to a mode number, installs a span lookup on the shared
 * GridLayoutManager, and copies that list into unfilteredItems and displayItems. RecyclerView then
 * reads displayItems through getItemViewType and onBindViewHolder, which pick a holder from each
 * element's runtime class. AppFilter narrows unfilteredItems by title and swaps its result into
 * displayItems. Taps on app tiles are handed to the hosting context, which must implement
 * BrowserCallback.
 */
package com.lorbevel.browser.activity.QuickAccess.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevel.browser.activity.ads2.AdManager;
import com.lorbevel.browser.activity.ads2.VmaxAdCallback;
import com.lorbevel.browser.analytics.FirebaseEvents;
import com.lorbevel.browser.analytics.MoeEventLogger;
import com.lorbevel.browser.beans.AppItemBean;
import com.lorbevel.browser.beans.TopAppsBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.category.CategoryCounter;
import com.lorbevel.browser.analytics.AnalyticsParams;
import com.lorbevel.browser.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myworld.browser.R;
import com.dorvero.android.ads.api.VmaxAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with AdManager as the native ad callback when the ad view is requested in the
 * constructor.
 */
public class QuickAccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements VmaxAdCallback
{
    private static final String TAG = QuickAccessAdapter.class.getSimpleName();
    /**
     * Also used as the AppItemBean type code for other apps; items whose type is 0 are treated as
     * sponsored.
     */
    private static final int OTHER_APPS = 1;
    private static final int SPONSORED_APPS  = 2;
    /**
     * View type for bare String elements, which rebuildItems adds as category folder tiles.
     */
    private static final int AppsFFolderHeader = 3;
    private static final int TYPE_VMAX_AD = 4;
    /**
     * Returned for SectionItem elements; getItemViewType returns -1 for any other unknown class,
     * and onCreateViewHolder then returns null.
     */
    private static final int DEFAULT_HEADER = 0;

    /**
     * Reassigned each time a folder tile is tapped, so these point at the most recently opened
     * dialog.
     */
    RecyclerView dialogRecycler;
    TextView dialogTitle;
    /**
     * Taken by AppFilter while copying unfilteredItems, because performFiltering runs on a worker
     * thread.
     */
    private final Object lock = new Object();
    /**
     * Full layout from the last rebuild; it is the filter's source and is not changed by
     * filtering.
     */
    List<Object> unfilteredItems = null;
    ArrayList<Object> items = null;
    VmaxAdView vmaxAdView = null;
    /**
     * The list the RecyclerView actually shows; publishResults replaces it with filter output.
     */
    private List<Object> displayItems = null;

    private Context context;
    /**
     * The context is cast directly, so constructing the adapter with a context that does not
     * implement BrowserCallback throws ClassCastException.
     */
    private BrowserCallback appListener;

    /**
     * Receives a new span lookup on every rebuild.
     */
    private GridLayoutManager layoutManager;
    private ContentRepository configManager;

    /**
     * Adapter-owned copy of the list given to setItems.
     */
    List<AppItemBean> appItems;
    private AppFilter filter;

    private Typeface typeface;
    private LayoutInflater inflater;
    /**
     * Overwritten on every folder-tile bind, so it holds the last bound category's apps.
     */
    List<TopAppsBean.QuickAccess> categoryItems;
    /**
     * Read once at construction and appended to one title's launch URL on click.
     */
    private String aaid;
    private AppSettings prefs;

    /**
     * Order matters: the listener cast fails fast, the regular font is loaded once from assets for
     * reuse in every bind, and AdManager.getInstance runs for its side effect, its result ignored,
     * before the static getNativeAdView call that supplies the single ad view.
     */
    public QuickAccessAdapter (Context context, GridLayoutManager layoutManager)
    {
        this.context = context;
        this.appListener = (BrowserCallback) context;

        this.layoutManager = layoutManager;
        configManager = ContentRepository.getInstance(context);
        prefs  = AppSettings.getInstance( context );
        aaid  = prefs.getFacebookAdId();

        inflater = LayoutInflater.from(this.context);
        typeface = Typeface.createFromAsset(this.context.getApplicationContext().getAssets(),"Roboto-Regular.ttf");

        AdManager.getInstance(this.context);
        vmaxAdView = AdManager.getNativeAdView(this);
    }

    /**
     * Clears only the adapter's previous copy, never the caller's list, then copies the new list
     * so later changes by the caller don't leak in. The rebuild doesn't call notifyDataSetChanged,
     * so the caller must refresh the view.
     */
    public final void setItems(List<AppItemBean> appItems, int notificationCount)
    {
        if (this.appItems != null)
        {
            this.appItems.clear();
        }

        this.appItems = new ArrayList<>(appItems);
        rebuildItems(notificationCount);
    }

    /**
     * A View can have only one parent, and adding the shared ad view to a new container while it
     * is still attached throws IllegalStateException, so it is detached here first.
     */
    public final void removeVmaxAdView()
    {
        if (vmaxAdView != null && vmaxAdView.getParent() != null)
        {
            ((ViewGroup) vmaxAdView.getParent()).removeView(vmaxAdView);
        }
    }

    /**
     * Zero until setItems has been called.
     */
    public final int getAppCount()
    {
        return appItems != null ? appItems.size() : 0;
    }

    /**
     * Mode 0 gives a SPONSORED header, every type-0 app, one ad placeholder, an OTHER header and
     * every type-1 app. For example, types [0,1,0,1] give [SPONSORED, a0, a2, Ad, OTHER, a1, a3].
     * Mode 1 gives the same sponsored part, then an OTHER header, then one category String per
     * distinct category, then an ad placed at a configured position. Any other mode produces an
     * empty list.
     */
    public final void rebuildItems(int mNotificationCount)
    {
        List<AppItemBean> quickSearchEngineItems = appItems;
        ArrayList<Object> items = new ArrayList<>();

        switch (mNotificationCount)
        {
            // Sponsored apps and other apps each keep their input order, because both loops walk
            // the list from the start.
            case 0:

                if (quickSearchEngineItems != null)
                {
                    // The counter makes the header appear once, just before the first type-0 app;
                    // with no type-0 apps there is no header.
                    int count =0;
                    for (int i = 0; i < quickSearchEngineItems.size(); i++)
                    {
                        if(quickSearchEngineItems.get(i).getType() == 0)
                        {
                            if(count<=0)
                            {
                                items.add(new SectionItem("SPONSORED APPS"));
                                count++;
                            }
                        }

                        if (quickSearchEngineItems.get(i).getType() == 0)
                        {
                            items.add(quickSearchEngineItems.get(i));
                        }
                    }
                    // Added whether or not any sponsored apps exist, so the ad row always sits
                    // between the two sections.
                    items.add(new AdPlaceholder());

                    // Same one-time header pattern for type-1 apps, so an empty OTHER section also
                    // has no header.
                    int count1 =0;
                    for (int i = 0; i < quickSearchEngineItems.size(); i++)
                    {
                        if(quickSearchEngineItems.get(i).getType() == OTHER_APPS)
                        {
                            if(count1<=0)
                            {
                                items.add(new SectionItem("OTHER APPS"));
                                count1++;
                            }
                        }

                        if (quickSearchEngineItems.get(i).getType() == OTHER_APPS)
                        {
                            items.add(quickSearchEngineItems.get(i));
                        }
                    }
                }
                else
                {
                    int count = 0;
                    for (int i = 0; i < quickSearchEngineItems.size(); i++)
                    {
                        if (quickSearchEngineItems.get(i).getType() == OTHER_APPS)
                        {
                            count++;
                            items.add(quickSearchEngineItems.get(i));

                            if (count == 8)
                            {
                                items.add(new AdPlaceholder());
                            }
                        }
                    }
                }

                break;

            // Folder mode: other apps are not shown one by one but collapsed into one tile per
            // category.
            case 1:

                // The ad position comes from the first table version entry; with no entries it
                // stays 0 and the ad goes to the top.
                List<VersionBean.TableVersion> version = ContentRepository.loadTableVersions();
                int adPosition = 0;
                if ((version != null) && (!version.isEmpty())) {
                    VersionBean.TableVersion tableVersion = version.get(0);
                    adPosition = tableVersion.getAppsAdPosition();
                }
                if (quickSearchEngineItems != null)
                {
                    int count =0;
                    for (int i = 0; i < quickSearchEngineItems.size(); i++)
                    {
                        if(quickSearchEngineItems.get(i).getType() == 0)
                        {
                            if(count<=0)
                            {
                                items.add(new SectionItem("SPONSORED APPS"));
                                count++;
                            }
                        }

                        if (quickSearchEngineItems.get(i).getType() == 0)
                        {
                            items.add(quickSearchEngineItems.get(i));
                        }
                    }

                    int count1 =0;

                    for (int i = 0; i < quickSearchEngineItems.size(); i++)
                    {
                        if(quickSearchEngineItems.get(i).getType() == OTHER_APPS)
                        {
                            if(count1<=0)
                            {
                                items.add(new SectionItem("OTHER APPS"));
                                count1++;
                            }
                        }

                        if (quickSearchEngineItems.get(i).getType() == OTHER_APPS)
                        {
                            // ArrayList.contains uses equals, so every app in the same category
                            // maps to one String element. For example, categories [News, Games,
                            // News] add only "News" and "Games".
                            String categorycount1 = quickSearchEngineItems.get(i).getAsOtherApp().getCategory();
                            if (!items.contains(categorycount1))
                            {
                                items.add(categorycount1);
                            }
                        }
                    }

                    // ArrayList.add(index) accepts an index up to size, so a position past the end
                    // is pulled back to size and the ad is appended. For example, 5 items and
                    // position 8 put the ad at index 5.
                    if (items.size() < adPosition)
                    {
                        adPosition = items.size();
                        items.add(adPosition, new AdPlaceholder());
                    }
                    else
                    {
                        items.add(adPosition, new AdPlaceholder());
                    }
                }
                break;

            default:
                break;
        }
        this.items = items;

        // Ad placeholders and section headers span 4 columns, and every other element spans 1. The
        // lookup reads displayItems when it is called, so it keeps matching the filtered list
        // after publishResults.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return ((QuickAccessAdapter.this.displayItems.size() > 0 && (QuickAccessAdapter.this.displayItems.get(position) instanceof AdPlaceholder)) ||
                        (QuickAccessAdapter.this.displayItems.get(position) instanceof SectionItem)) ? 4 : 1;
            }
        });

        // unfilteredItems and displayItems are separate copies, so replacing displayItems with
        // filter output leaves the filter's source intact.
        if (unfilteredItems != null)
        {
            unfilteredItems.clear();
        }
        unfilteredItems = new ArrayList<>(this.items);

        if (displayItems != null)
        {
            displayItems.clear();
        }

        displayItems = new ArrayList<>(this.items);
    }

    /**
     * Both app holder types inflate the same tile layout; only the holder class differs, which is
     * what onBindViewHolder later branches on.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder selectedViewHolder = null;

        if (viewType == OTHER_APPS) {
            View view1 = inflater.inflate(R.layout.top_apps_default_item_layout, parent, false);
            selectedViewHolder = new OtherAppHolder(view1);
        } else if (viewType == SPONSORED_APPS) {
            View view2 = inflater.inflate(R.layout.top_apps_default_item_layout, parent, false);
            selectedViewHolder = new SponsoredAppHolder(view2);
        } else if (viewType == AppsFFolderHeader) {
            View view3 = inflater.inflate(R.layout.top_apps_folderview_list_header, parent, false);
            selectedViewHolder = new FolderHeaderHolder(view3);
        } else if (viewType ==TYPE_VMAX_AD) {
            LinearLayout viewAd = (LinearLayout) inflater.inflate(R.layout.apps_adparent_item, parent, false);
            selectedViewHolder = new VmaxAdHolder(viewAd);
        }
        else if (viewType == DEFAULT_HEADER) {
            View viewHeader = inflater.inflate(R.layout.top_apps_default_list_header, parent, false);
            selectedViewHolder = new HeaderHolder(viewHeader);
        }


        return selectedViewHolder;
    }


    /**
     * Checks run in order String, AdPlaceholder, AppItemBean, SectionItem. An app whose type is 1
     * becomes OTHER_APPS, and any other type value becomes SPONSORED_APPS.
     */
    @Override
    public final int getItemViewType(int position)
    {
        return displayItems.get(position) instanceof String ? AppsFFolderHeader :
                displayItems.get(position) instanceof AdPlaceholder ? TYPE_VMAX_AD :
                        displayItems.get(position) instanceof AppItemBean ? (((AppItemBean)displayItems.get(position)).getType() == OTHER_APPS ? OTHER_APPS : SPONSORED_APPS) :
                        displayItems.get(position) instanceof SectionItem ? DEFAULT_HEADER   :
        -1;
    }

    /**
     * Branches on the holder's class, which was chosen from the view type, so each branch casts
     * the element at this position to the class it expects.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final String headername;

        if (holder instanceof FolderHeaderHolder)
        {
            // For a folder tile, the element is the category name, and the apps in that category
            // supply up to four preview icons.
            headername = (String) displayItems.get(position);
            final FolderHeaderHolder appsHeaderHolder = ((FolderHeaderHolder) holder);
            ((FolderHeaderHolder) holder).titleView.setText(headername);
            ((FolderHeaderHolder) holder).titleView.setTypeface(typeface);
            categoryItems = configManager.findTopAppsByCategory(headername);

            if (categoryItems != null)
            {
                // Each later block resets all four visibilities, so the final state shows images 1
                // to n, where n is the highest index with a non-empty URL. For example, three
                // usable apps leave image1 to image3 visible and image4 invisible.
                if((categoryItems.size() > 0) && (categoryItems.get(0) != null) && (!categoryItems.get(0).getImageURL().isEmpty())){
                    ((FolderHeaderHolder) holder).image1.setVisibility(View.VISIBLE);
                    ((FolderHeaderHolder) holder).image2.setVisibility(View.INVISIBLE);
                    ((FolderHeaderHolder) holder).image3.setVisibility(View.INVISIBLE);
                    ((FolderHeaderHolder) holder).image4.setVisibility(View.INVISIBLE);
                    Glide.with(context)
                            .load(categoryItems.get(0).getImageURL().trim())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.venus_grey_placeholder)
                            .into(appsHeaderHolder.image1);
                }

                if((categoryItems.size() > 1) && (categoryItems.get(1) != null) && (!categoryItems.get(1).getImageURL().isEmpty())){
                    ((FolderHeaderHolder) holder).image1.setVisibility(View.VISIBLE);
                    ((FolderHeaderHolder) holder).image2.setVisibility(View.VISIBLE);
                    ((FolderHeaderHolder) holder).image3.setVisibility(View.INVISIBLE);
                    ((FolderHeaderHolder) holder).image4.setVisibility(View.INVISIBLE);
                    Glide.with(context)
                            .load(categoryItems.get(1).getImageURL().trim())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.venus_grey_placeholder)
                            .into(appsHeaderHolder.image2);
                }

                if((categoryItems.size() > 2) && (categoryItems.get(2) != null) && (!categoryItems.get(2).getImageURL().isEmpty())){
                    ((FolderHeaderHolder) holder).image1.setVisibility(View.VISIBLE);
                    ((FolderHeaderHolder) holder).image2.setVisibility(View.VISIBLE);
                    ((FolderHeaderHolder) holder).image3.setVisibility(View.VISIBLE);
                    ((FolderHeaderHolder) holder).image4.setVisibility(View.INVISIBLE);
                    Glide.with(context)
                            .load(categoryItems.get(2).getImageURL().trim())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.venus_grey_placeholder)
                            .into(appsHeaderHolder.image3);
                }

                if((categoryItems.size() > 3) && (categoryItems.get(3) != null) && (!categoryItems.get(3).getImageURL().isEmpty())){
                    ((FolderHeaderHolder) holder).image1.setVisibility(View.VISIBLE);
                    ((FolderHeaderHolder) holder).image2.setVisibility(View.VISIBLE);
                    ((FolderHeaderHolder) holder).image3.setVisibility(View.VISIBLE);
                    ((FolderHeaderHolder) holder).image4.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(categoryItems.get(3).getImageURL().trim())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.venus_grey_placeholder)
                            .into(appsHeaderHolder.image4);
                }

                // Tapping a folder opens a dialog that lists the category's apps in a 3-column
                // grid through AppsAdapter, titled with the category name in the medium font.
                appsHeaderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any exception while building or showing the dialog is printed and
                        // swallowed, so a failed tap leaves the list on screen.
                        try{

                            final Dialog dialog = new Dialog(context);
                            dialog.setContentView(R.layout.home_seeall_popup);
                            dialog.setCanceledOnTouchOutside(true);
                            final Typeface typeface = Typeface.createFromAsset(
                                    context.getApplicationContext().getAssets(),
                                    "Roboto-Medium.ttf");
                            dialogRecycler = (RecyclerView) dialog.findViewById(R.id.recyclerView);
                            dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
                            dialogTitle.setText(headername);
                            dialogTitle.setTypeface(typeface);
                            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                            dialogRecycler.setLayoutManager(layoutManager);
                            AppsAdapter appsAdapter = new AppsAdapter(context, dialog,headername);
                            dialogRecycler.setAdapter(appsAdapter);
                            dialogRecycler.requestLayout();

                            // getWindow can return null; when it doesn't, a transparent background
                            // lets the popup layout draw its own shape.
                            if(dialog.getWindow() != null)
                            {
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            }
                            dialog.show();

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

        }
        else if (holder instanceof OtherAppHolder)
        {
            // Guards against a bind that arrives after the filter has published an empty list.
            if (displayItems.isEmpty())
            {
                return;
            }

            // The element is known to be an AppItemBean of type 1 here, because OtherAppHolder is
            // created only for that view type.
            final TopAppsBean.QuickAccess app = ((AppItemBean)(displayItems.get(position))).getAsOtherApp();

            OtherAppHolder otherAppHolder = (OtherAppHolder) holder;

            if (app.getTitle() != null)
            {
                otherAppHolder.titleView.setText(app.getTitle().trim());
            }

            String imageURL = app.getImageURL();
            // A null URL clears any pending Glide request and blanks the image, so a recycled tile
            // doesn't keep the previous app's icon.
            imageURL = imageURL != null ? imageURL.trim() : null;

            if (imageURL != null)
            {
                Glide.with(context)
                        .load(imageURL)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(otherAppHolder.imageView);
            }
            else
            {
                Glide.clear(otherAppHolder.imageView);
                otherAppHolder.imageView.setImageDrawable(null);
            }

            // Fields are read when the tile is tapped, not at bind time. The static
            // AnalyticsParams are set before opening anything, and an installed package is opened
            // directly, before any URL is considered.
            otherAppHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    final String packageName = app.getPackageName();
                    String linkurl = app.getLaunchURL();
                    final String title = app.getTitle();
                    final String imageurl = app.getImageURL();
                    final Integer startAdUrl =app.getInterstitial_startAd();
                    final Integer closeAdUrl =app.getInterstitial_closeAd();
                    final Integer landscape = app.getLandscape();
                    final Integer multimedia = app.getMultimedia();
                    final Integer video = app.getVideoFullScreen();

                    AnalyticsParams.section = "APPS";
                    AnalyticsParams.category = app.getCategory();
                    AnalyticsParams.label = "null";
                    AnalyticsParams.title = title;

                    // For that one exact title, the stored ad id is joined with "&", that is, as
                    // an extra query parameter on the existing launch URL.
                    if ("FaceBook".equals(title))
                    {
                        linkurl = linkurl.concat("&aaid="+aaid);
                    }

                    if (NetworkUtils.isAppInstalled(context, packageName))
                    {
                        appListener.openApp(packageName);
                    }
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        appListener.openUrl(linkurl, title, imageurl, startAdUrl, closeAdUrl, landscape, multimedia, video);
                    }
                    else
                    {
                        appListener.openUrl(linkurl, multimedia, video);
                    }
                    // Logged whichever way the app was opened.
                    FirebaseEvents.logSelectContent(title, "Apps");

                    // The category counter and click event are skipped for apps without a
                    // category.
                    if(app.getCategory() != null)
                    {
                        CategoryCounter.updateCategory(app.getCategory(),context);
                        MoeEventLogger.logUserClick("APPS", "", "", app.getTitle(), app.getCategory(), "", "", "", context);
                    }
                }
            });
        }
        else if (holder instanceof SponsoredAppHolder)
        {
            if (displayItems.isEmpty())
            {
                return;
            }
            // Sponsored tiles read through getAsSponsoredApp, and unlike other-app tiles their URL
            // is used untrimmed and their title gets the regular typeface.
            final TopAppsBean.QuickAccess app = ((AppItemBean)(displayItems.get(position))).getAsSponsoredApp();

            SponsoredAppHolder sponsoredAppHolder = (SponsoredAppHolder) holder;

            if (app.getTitle() != null)
            {
                sponsoredAppHolder.titleView.setText(app.getTitle().trim());
            }
            sponsoredAppHolder.titleView.setTypeface(typeface);
            String imageURL = app.getImageURL();

            if (imageURL != null)
            {
                Glide.with(context)
                        .load(imageURL)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(sponsoredAppHolder.imageView);
            }
            else
            {
                Glide.clear(sponsoredAppHolder.imageView);
                sponsoredAppHolder.imageView.setImageDrawable(null);
            }

            sponsoredAppHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String packageName = app.getPackageName();
                    String linkurl = app.getLaunchURL();
                    final String title = app.getTitle();
                    final String imageurl = app.getImageURL();
                    final Integer startAdUrl =app.getInterstitial_startAd();
                    // Sponsored tiles always pass 0 as the close-ad value, whatever the item
                    // holds.
                    final Integer closeAdUrl =0;
                    final Integer landscape = app.getLandscape();
                    final Integer multimedia = app.getMultimedia();
                    final Integer video = app.getVideoFullScreen();

                    AnalyticsParams.section = "APPS";
                    AnalyticsParams.category = app.getCategory();
                    AnalyticsParams.label = "null";
                    AnalyticsParams.title = title;

                    if ("FaceBook".equals(title))
                    {
                        linkurl = linkurl.concat("&aaid="+aaid);
                    }

                    if (NetworkUtils.isAppInstalled(context, packageName))
                    {
                        appListener.openApp(packageName);
                    }
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        appListener.openUrl(linkurl, title, imageurl, startAdUrl, closeAdUrl, landscape, multimedia, video);
                    }
                    else
                    {
                        appListener.openUrl(linkurl, multimedia, video);
                    }
                    FirebaseEvents.logSelectContent(title, "Apps");

                    if(app.getCategory() != null)
                    {
                        CategoryCounter.updateCategory(app.getCategory(),context);
                        MoeEventLogger.logUserClick("APPS", "", "", app.getTitle(), app.getCategory(), "", "", "", context);
                    }
                }
            });

        }
        else if (holder instanceof VmaxAdHolder)
        {
            //Add Native AdSpace
            removeVmaxAdView();

            // The one shared ad view is detached from whichever holder had it and attached here,
            // so at most one ad row shows it. When AdManager gave no view, the container stays
            // empty.
            if (vmaxAdView != null) {
                ((VmaxAdHolder) holder).adContainer.addView(vmaxAdView);
            }

        }
        else if (holder instanceof HeaderHolder) {
            // The header text comes from the SectionItem built in rebuildItems.
            HeaderHolder headerHolder = (HeaderHolder) holder;
            SectionItem section = (SectionItem) displayItems.get(position);
            headerHolder.titleView.setText(section.text);
        }
    }

    /**
     * Zero before the first rebuild, because displayItems starts as null.
     */
    @Override
    public final int getItemCount() {
        return displayItems != null ? displayItems.size() : 0;
    }

    /**
     * Created lazily and reused, so every filter request goes through the same AppFilter instance.
     */
    public final Filter getFilter() {
        if (filter == null)
        {
            filter = new AppFilter();
        }
        return filter;
    }

    /**
     * Matches a lowercase query against lowercase app titles; a null or empty query restores the
     * full list.
     */
    public final class AppFilter extends Filter
    {
        @Override
        protected final Filter.FilterResults performFiltering (CharSequence constraint)
        {
            final Filter.FilterResults results = new Filter.FilterResults();
            List<Object> source;
            List<Object> filteredItems = null;

            // Snapshots the source under the lock, so the rest of the filtering works on a private
            // copy.
            synchronized (lock)
            {
                source = new ArrayList<>(unfilteredItems);
            }

            // The empty-query branch returns a fresh copy, so later clears of the source don't
            // empty the published result.
            if ((constraint != null) && (constraint.length() != 0))
            {
                // The query is matched anywhere in the title, not only at its start. For example,
                // "ook" matches "Facebook Lite".
                String prefix = constraint.toString().toLowerCase();
                List<Object> list;
                synchronized (lock)
                {
                    list = new ArrayList<>(source);
                }
                final int count = list.size();
                final ArrayList<Object> newValues = new ArrayList<>();
                for (int i = 0; i < count; i++)
                {
                    String value = null;
                    // When a query is set, Strings, ad placeholders and section headers are all
                    // dropped, so filtered results show only matching app tiles, with no headers
                    // and no ad.
                    if (list.get(i) instanceof String || list.get(i) instanceof AdPlaceholder || list.get(i) instanceof SectionItem) {
                    } else {
                        // The title comes from the view that fits the item's type; items of any
                        // other type keep a null title and are skipped.
                        if (((AppItemBean)list.get(i)).getType() == OTHER_APPS) {
                            value = ((AppItemBean) list.get(i)).getAsOtherApp().getTitle();
                        }

                        if (((AppItemBean)list.get(i)).getType() == 0) {
                            value = ((AppItemBean) list.get(i)).getAsSponsoredApp().getTitle();
                        }

                        if (value != null) {
                            String valueText = value.toLowerCase();

                            // Matching titles are added in source order.
                            if (valueText.contains(prefix)) {
                                newValues.add(list.get(i));
                            } else {
                                final String[] words = valueText.split(" ");
                                final int wordCount = words.length;

                                for (int k = 0; k < wordCount; k++) {
                                    if (words[k].contains(prefix)) {
                                        newValues.add(list.get(k));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                filteredItems = newValues;
            }
            else
            {
                synchronized (lock)
                {
                    filteredItems = new ArrayList<>(source);
                }
            }
            // count mirrors the list size, so an empty match reports 0.
            results.values = filteredItems;
            results.count = filteredItems.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void publishResults (CharSequence constraint, Filter.FilterResults results)
        {
            // Runs on the UI thread. It replaces displayItems, not the source, and the span lookup
            // follows the new list because it reads displayItems on each call.
            displayItems = (List<Object>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Full-width section header; its text is shown by HeaderHolder.
     */
    public static final class SectionItem {
        String text;

        public SectionItem(String text) {
            this.text = text;
        }
    }

    /**
     * Carries no data; its index in the list decides where the single shared ad view is attached.
     */
    public static final class AdPlaceholder {

    }
    /**
     * Holder for SectionItem rows.
     */
    public final class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.header);
        }
    }

    /**
     * Holder whose container receives the shared ad view on bind.
     */
    public final class VmaxAdHolder extends RecyclerView.ViewHolder {
        public LinearLayout adContainer;

        public VmaxAdHolder(View v) {
            super(v);
            adContainer = (LinearLayout) v.findViewById(R.id.apps_vmax_parent);
        }
    }

    /**
     * Folder tile holder with a title and four preview slots, filled in index order.
     */
    public final class FolderHeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public ImageView image4;

        public FolderHeaderHolder(View v){
            super(v);
            titleView = (TextView) v.findViewById(R.id.top_apps_text);
            image1 = (ImageView) v.findViewById(R.id.top_apps_default_img_id1);
            image2 = (ImageView) v.findViewById(R.id.top_apps_default_img_id2);
            image3 = (ImageView) v.findViewById(R.id.top_apps_default_img_id3);
            image4 = (ImageView) v.findViewById(R.id.top_apps_default_img_id4);
        }
    }

    /**
     * Shares its view ids with OtherAppHolder; the separate class exists so onBindViewHolder can
     * tell sponsored tiles apart by instanceof.
     */
    public final class SponsoredAppHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView imageView;

        public SponsoredAppHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.top_apps_text);
            imageView = (ImageView) v.findViewById(R.id.top_apps_default_img_id);
        }
    }

    /**
     * Holder for type-1 app tiles, bound through getAsOtherApp.
     */
    public final class OtherAppHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView imageView;

        public OtherAppHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.top_apps_text);
            imageView = (ImageView) v.findViewById(R.id.top_apps_default_img_id);
        }
    }

}
