/*
 * Drives the services grid, a RecyclerView list that mixes single tiles for quick-access entries
 * with full-width rows that hold a carousel pager. setData rebuilds the mixed item list through
 * ContentRepository and installs a span lookup on the shared GridLayoutManager, so tiles and
 * carousel rows get their widths. Binding picks the holder by item type. A tile click loads
 * subcategories and opens SubcategoryFragment, launches an installed app, or opens a URL through
 * the BrowserCallback host. Each carousel row gets its own CarouselPagerAdapter and a see-all
 * link.
 */
package com.lorbevel.browser.activity.QuickAccess.Services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevel.browser.activity.ads2.AdManager;
import com.lorbevel.browser.beans.CampaignBean;
import com.lorbevel.browser.beans.QuickServicesBean.QuickAccess;
import com.lorbevel.browser.beans.ScandidBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myworld.browser.R;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class QuickAccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = QuickAccessAdapter.class.getSimpleName();
    /**
     * Elements are QuickAccessItem or CarouselGroup wrappers; null until setData produces a
     * non-empty list.
     */
    private List<Object> items = null;
    private List<QuickAccess> quickAccesses = new ArrayList<>();
    private List<QuickAccess.SubcategoryBean> subcategories = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    private ContentRepository quickAccessManager;
    private BrowserCallback host;

    private GridLayoutManager layoutManager;
    /**
     * bigImageUrl and webViewStatus are written by the tile click handler and read by
     * openSubcategories, so the last tapped tile decides what the subcategory screen receives.
     */
    private String bigImageUrl;
    private Integer webViewStatus;

    /**
     * The grid manager is kept so that setData can replace its span lookup; the context must
     * implement BrowserCallback.
     */
    public QuickAccessAdapter(Context context, GridLayoutManager glayout) {
        this.context = context;
        layoutManager = glayout;
        inflater = LayoutInflater.from(context);
        host = (BrowserCallback) context;
        quickAccessManager = ContentRepository.getInstance(this.context);
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 means a tile and 0 means anything else; onCreateViewHolder turns 0 into a
        // CarouselHolder, so every non-tile item must be a CarouselGroup for the cast in
        // onBindViewHolder to succeed.
        return items.get(position) instanceof QuickAccessItem ? 1 : 0;
    }

    public final int getQuickAccessCount() {
        // Counts the last quick-access list given to setData, not the rows shown, which also
        // include carousel rows.
        return quickAccesses != null ? quickAccesses.size() : 0;
    }

    /**
     * quickAccessList must not be null, because the ArrayList copy constructor throws
     * NullPointerException on null; campaigns and carousels go to the builder as given. setData
     * does not notify observers, so callers follow it with notifyDataSetChanged.
     */
    public final void setData(List<QuickAccess> quickAccessList, List<CampaignBean.CampaignData> campaigns,
                       List<ScandidBean.CarouselList> carousels) {
        if (this.quickAccesses != null)
            this.quickAccesses.clear();
        this.quickAccesses = new ArrayList<>(quickAccessList);

        List<Object> newItems = new ArrayList<>(ContentRepository.buildServiceItems(quickAccesses, campaigns, carousels));

        // An empty build result leaves the previous items and span lookup in place, although
        // quickAccesses has already been replaced.
        if (!newItems.isEmpty()) {

            // Quick access tiles take one of the three columns, carousel rows take the whole row
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The lookup reads newItems, which has the same contents as items after this
                    // call; positions past its end get span 0 instead of throwing
                    // IndexOutOfBoundsException. Example: in the three-column grid, items [tile,
                    // tile, tile, carousel] give spans 1, 1, 1 and 3.
                    if (position >= newItems.size())
                        return 0;

                    return newItems.get(position) instanceof QuickAccessItem ? 1 : 3;
                }
            });

            if (this.items != null) this.items.clear();
            items = new ArrayList<>(newItems);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types return null; getItemViewType only produces 0 and 1.
        if (viewType == 1) {
            View view = this.inflater.inflate(R.layout.quickservice_recyclerview_item, parent, false);
            return new QuickAccessHolder(view);
        } else if (viewType == 0) {
            View view = this.inflater.inflate(R.layout.quick_services_view_pager, parent, false);
            return new CarouselHolder(view);
        } else return null;

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuickAccessHolder) {
            final QuickAccessHolder quickHolder = (QuickAccessHolder) holder;
            final QuickAccess quickAccess = ((QuickAccessItem) items.get(position)).quickAccess;

            quickHolder.titleView.setText(quickAccess.getTitle());
            String imageURL = quickAccess.getImageURL();
            // Holders are recycled, so with no URL the pending Glide load is cancelled and the
            // drawable cleared; otherwise an image from an earlier binding would stay visible.
            if (imageURL != null) {
                Glide.with(context).load(imageURL).diskCacheStrategy(DiskCacheStrategy.ALL).into(quickHolder.imageView);
            } else {
                Glide.clear(quickHolder.imageView);
                quickHolder.imageView.setImageDrawable(null);
            }

            quickHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {

                    quickHolder.getLayoutPosition();
                    String launchURL = quickAccess.getLaunchURL();
                    String packageName = quickAccess.getPackageName();
                    String title = quickAccess.getTitle();
                    Integer launch_intent = quickAccess.getLaunch_intent();
                    Integer multiWindowSupport = quickAccess.getMultimedia();
                    Integer swipeRefresh = quickAccess.getVideoFullScreen();
                    boolean settingBlockAd = quickAccess.getInterstitial_ad_OnStart() == 1;
                    boolean doAd = quickAccess.getInterstitial_ad_OnClose() == 1;
                    webViewStatus = quickAccess.getWeb_view_status();

                    quickAccess.getID();
                    // Any non-zero start flag shows an interstitial before the tile's target
                    // opens, while settingBlockAd above is true only for exactly 1.
                    if (quickAccess.getInterstitial_ad_OnStart() != 0) {
                        AdManager.getInstance(context).showInterstitialAd(context);
                    }
                    // An empty launch URL marks a tile that groups subcategories, which are loaded
                    // by the tile's ID and shown in SubcategoryFragment. If loading throws
                    // SQLException, the list from the previous tap is kept and passed on.
                    if (launchURL.isEmpty()) {
                        Integer QuickAccesId = quickAccess.getID();
                        bigImageUrl = quickAccess.getBig_default_image_url();
                        try {
                            subcategories = quickAccessManager.loadSubcategories(context, QuickAccesId);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        openSubcategories();
                    } else {
                        // An installed app named by the tile's package takes priority over its
                        // URL. Only when it is absent does webViewStatus choose between the full
                        // openUrl call with ad flags and the short call with URL, multi-window and
                        // swipe values.
                        if (NetworkUtils.isAppInstalled(context, packageName)) {
                            host.openApp(packageName);
                        } else {
                            if (webViewStatus == 1) {
                                host.openUrl(launchURL, title, true, settingBlockAd, doAd, false, launch_intent, multiWindowSupport, swipeRefresh,
                                        false, 1, false, null);
                            } else {
                                host.openUrl(launchURL, multiWindowSupport, swipeRefresh);
                            }
                        }
                    }
                }
            });

        } else if (holder instanceof CarouselHolder) {
            CarouselHolder carouselHolder = (CarouselHolder) holder;
            final CarouselGroup carouselGroup = (CarouselGroup) items.get(position);
            // A new pager adapter is built on every bind, so the pages always come from the group
            // bound to that position.
            CarouselPagerAdapter adapter = new CarouselPagerAdapter(context);

            adapter.setItems(carouselGroup.campaigns, carouselGroup.carousels);
            carouselHolder.pager.setAdapter(adapter);
            carouselHolder.seeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The see-all target follows the row's content: rows with campaigns open
                    // CampaignActivity, and rows without them open ScandidFragment through the
                    // host.
                    if (carouselGroup.campaigns != null && !carouselGroup.campaigns.isEmpty()) {
                        context.startActivity(new Intent(context, CampaignActivity.class));
                    } else {
                        host.showFragment(new ScandidFragment());
                    }
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public final class QuickAccessHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView imageView;

        public QuickAccessHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.image_title);
            this.imageView = (ImageView) view.findViewById(R.id.grid_image);
        }
    }

    public final class CarouselHolder extends RecyclerView.ViewHolder {
        ViewPager pager;
        TextView seeAll;

        public CarouselHolder(View view) {
            super(view);
            this.pager = (ViewPager) view.findViewById(R.id.imageViewPager);
            this.seeAll = (TextView) view.findViewById(R.id.carousel_see_all);
        }
    }

    /**
     * Wrapper that marks a tile in items, so getItemViewType and the span lookup can tell tiles
     * from carousel rows by type.
     */
    public static final class QuickAccessItem {
        QuickAccess quickAccess;

        public QuickAccessItem(QuickAccess item) {
            quickAccess = item;
        }
    }

    /**
     * Holds the lists for one carousel row; they are stored as given, and the pager adapter copies
     * them when bound.
     */
    public static final class CarouselGroup {
        List<CampaignBean.CampaignData> campaigns;
        List<ScandidBean.CarouselList> carousels;

        public CarouselGroup(List<CampaignBean.CampaignData> campaigns, List<ScandidBean.CarouselList> carousels) {
            this.campaigns = campaigns;
            this.carousels = carousels;
        }
    }

    /**
     * Relies on the fields set by the tile click. The subcategory list is cast to Serializable, so
     * the object returned by loadSubcategories must implement it, and webViewStatus must be
     * non-null to unbox for putInt.
     */
    public final void openSubcategories() {
        Fragment fragment = new SubcategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SubcategoryList", (Serializable) subcategories);
        bundle.putString("BigImageUrl", bigImageUrl);
        bundle.putInt("WebViewStatus", webViewStatus);
        fragment.setArguments(bundle);
        host.showFragment(fragment);
    }
}
