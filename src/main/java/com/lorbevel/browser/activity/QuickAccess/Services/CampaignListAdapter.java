/*
 * Mixes campaign cards, carousel cards and native ad rows in one RecyclerView list. setData
 * replaces the source lists, detaches and recreates one ad view per entry, and builds the combined
 * items list through ContentRepository.buildCampaignCarouselItems. getItemViewType encodes the row
 * kind, using 20 plus the slot index for ads, so onCreateViewHolder can recover which ad view a
 * holder shows. Binding an ad row pulls the matching prebuilt view out of any old parent and adds
 * it to the row's container. Card taps open WebViewActivity with the entry's URL and title.
 * releaseAdViews is the teardown step the owning activity calls.
 */
package com.lorbevel.browser.activity.QuickAccess.Services;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevel.browser.activity.FullScreenWebApp.WebViewActivity;
import com.lorbevel.browser.activity.ads2.AdManager;
import com.lorbevel.browser.activity.ads2.VmaxAdCallback;
import com.lorbevel.browser.beans.CampaignBean;
import com.lorbevel.browser.beans.ScandidBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.bumptech.glide.Glide;
import com.myworld.browser.R;
import com.dorvero.android.ads.api.VmaxAdView;

import java.util.ArrayList;
import java.util.List;

public class CampaignListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements VmaxAdCallback {
    /**
     * One native ad view per list entry, created in setData; an AdSlot's index selects its view
     * from here.
     */
    ArrayList<VmaxAdView> adViews = new ArrayList<>();
    List<CampaignBean.CampaignData> campaigns = new ArrayList();
    Context context;
    private ContentRepository dataUtils;
    private LayoutInflater inflater;
    List<Object> items = new ArrayList();
    List<ScandidBean.CarouselList> scandids = new ArrayList();
    private static String TAG = CampaignListAdapter.class.getSimpleName();

    /**
     * Marker in items for an ad row; its index picks the ad view and is folded into the view type.
     */
    public static final class AdSlot {
        int index;

        public AdSlot(int index) {
            this.index = index;
        }
    }

    public final class AdViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout adContainer;
        /**
         * Fixed when the holder is created. Since each ad index has its own view type, a holder is
         * only reused for the same index.
         */
        public int adPosition;

        public AdViewHolder(View view) {
            super(view);
            this.adContainer = (LinearLayout) view.findViewById(R.id.home_vmax_parent);
        }
    }

    public final class CampaignViewHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public TextView header;
        public ImageView image;
        public TextView title2;

        public CampaignViewHolder(View view) {
            super(view);
            this.header = (TextView) view.findViewById(R.id.header);
            this.image = (ImageView) view.findViewById(R.id.campaign_image);
            this.description = (TextView) view.findViewById(R.id.description);
            this.title2 = (TextView) view.findViewById(R.id.title2);
        }
    }

    public final class ScandidViewHolder extends RecyclerView.ViewHolder {
        public TextView header;
        public ImageView image;

        public ScandidViewHolder(View view) {
            super(view);
            this.header = (TextView) view.findViewById(R.id.header);
            this.image = (ImageView) view.findViewById(R.id.campaign_image);
        }
    }

    public CampaignListAdapter(Context context) {
        this.context = context;
        this.dataUtils = ContentRepository.getInstance(context);
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Both source lists are replaced by the arguments. Clearing first empties the list object the
     * previous call passed in, since the field held that same reference.
     */
    public final void setData(List<CampaignBean.CampaignData> list, List<ScandidBean.CarouselList> carouselList) {
        if (!this.campaigns.isEmpty()) {
            this.campaigns.clear();
        }
        this.campaigns = list;
        if (!this.scandids.isEmpty()) {
            this.scandids.clear();
        }
        this.scandids = carouselList;
        // Old ad views are detached from their parents before the list that holds them is dropped.
        releaseAdViews();
        ArrayList<VmaxAdView> oldAdViews = this.adViews;
        if (oldAdViews != null) {
            oldAdViews.clear();
        }
        this.adViews = new ArrayList<>();
        List<CampaignBean.CampaignData> campaignList = this.campaigns;
        // The ad count follows campaigns when non-null, else carousels, else 0; three campaigns
        // give three ad views.
        int size = campaignList != null ? campaignList.size() : this.scandids != null ? this.scandids.size() : 0;
        // One native ad view per entry
        for (int i = 0; i < size; i++) {
            AdManager.getInstance(this.context);
            VmaxAdView adView = AdManager.getNativeAdView(this);
            this.adViews.add(adView);
        }
        // Item order, including where AdSlot markers go, comes from
        // ContentRepository.buildCampaignCarouselItems. An empty result keeps the previous items.
        List<Object> buildCampaignCarouselItems = new ArrayList<>(ContentRepository.buildCampaignCarouselItems(this.campaigns, this.scandids));
        if (!buildCampaignCarouselItems.isEmpty()) {
            List<Object> currentItems = this.items;
            if (currentItems != null) {
                currentItems.clear();
            }
            this.items = new ArrayList(buildCampaignCarouselItems);
        }
    }

    /**
     * Only detaches each non-null view from its parent; the views stay in adViews so a later bind
     * can attach them again.
     */
    public final void releaseAdViews() {
        if (!this.adViews.isEmpty()) {
            for (int i = 0; i < this.adViews.size(); i++) {
                if (!(this.adViews.get(i) == null || this.adViews.get(i).getParent() == null)) {
                    ((ViewGroup) this.adViews.get(i).getParent()).removeView(this.adViews.get(i));
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 is a campaign card, 1 a carousel card and 20 to 29 an ad row; any other type,
        // such as the -1 for unknown items, yields null.
        if (viewType == 0) {
            holder = new CampaignViewHolder(this.inflater.inflate(R.layout.campaign_item_list, viewGroup, false));
        } else if (viewType == 1) {
            holder = new ScandidViewHolder(this.inflater.inflate(R.layout.scandid_item_list, viewGroup, false));
        } else if (viewType / 10 == 2) {
            // Ad view types are 20 + ad index
            AdViewHolder adViewHolder = new AdViewHolder((LinearLayout) this.inflater.inflate(R.layout.home_adparent_item, viewGroup, false));
            // The ad index is recovered from the type, so index 3 gives type 23 and adPosition 3.
            // Only indexes 0 to 9 land in the 20 to 29 range accepted above.
            adViewHolder.adPosition = viewType % 10;
            holder = adViewHolder;
        }
        return holder;
    }

    @Override
    public final int getItemViewType(int position) {
        // An AdSlot gives 20 plus its index, campaign data 0, carousel entries 1 and anything else
        // -1.
        return this.items.get(position) instanceof AdSlot ? ((AdSlot) this.items.get(position)).index + 20 : this.items.get(position) instanceof CampaignBean.CampaignData ? 0 : this.items.get(position) instanceof ScandidBean.CarouselList ? 1 : -1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CampaignViewHolder) {
            CampaignViewHolder campaignViewHolder = (CampaignViewHolder) holder;
            CampaignBean.CampaignData campaignData = (CampaignBean.CampaignData) this.items.get(position);
            final String title = campaignData.getTitle();
            final String redirectUrl = campaignData.getRedirectURL();
            String description = campaignData.getDescription();
            final Integer multiWindows = campaignData.getMultiWindows();
            final Integer swipe_refresh = campaignData.getSwipe_refresh();
            String title2 = campaignData.getTitle2();
            campaignViewHolder.header.setText(title);
            campaignViewHolder.description.setText(description);
            campaignViewHolder.title2.setText(title2);
            String carousel_img = campaignData.getCarousel_img();
            // With no image, the holder's pending load is cleared and its drawable removed, so a
            // recycled row does not keep the previous card's image.
            if (carousel_img != null) {
                Glide.with(this.context).load(carousel_img).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(campaignViewHolder.image);
            } else {
                Glide.clear(campaignViewHolder.image);
                campaignViewHolder.image.setImageDrawable(null);
            }
            // The listener captures this bind's values and is replaced on each bind. Unlike
            // carousel cards, campaign cards also pass multi-window and swipe-refresh settings.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(CampaignListAdapter.this.context, WebViewActivity.class);
                    intent.putExtra("webview_url", redirectUrl);
                    intent.putExtra("webview_multiwindow", multiWindows);
                    intent.putExtra("webview_swipe_refresh", swipe_refresh);
                    intent.putExtra("webview_title", title);
                    intent.putExtra("webview_title_update", true);
                    CampaignListAdapter.this.context.startActivity(intent);
                }
            });
        } else if (holder instanceof AdViewHolder) {
            new StringBuilder("Ad Position = ").append(((AdViewHolder) holder).adPosition);
            int adIndex = ((AdViewHolder) holder).adPosition;
            // Detach the ad view from any previous parent before re-adding it
            if (!this.adViews.isEmpty() && this.adViews.get(adIndex) != null && this.adViews.get(adIndex).getParent() != null) {
                ((ViewGroup) this.adViews.get(adIndex).getParent()).removeView(this.adViews.get(adIndex));
            }
            // A null ad view leaves the container empty.
            VmaxAdView vmaxAdView = this.adViews.get(((AdViewHolder) holder).adPosition);
            if (vmaxAdView != null) {
                ((AdViewHolder) holder).adContainer.addView(vmaxAdView);
            }
        } else if (holder instanceof ScandidViewHolder) {
            ScandidViewHolder scandidViewHolder = (ScandidViewHolder) holder;
            ScandidBean.CarouselList carouselList = (ScandidBean.CarouselList) this.items.get(position);
            final String title3 = carouselList.getTitle();
            final String redirectUrl = carouselList.getRedirectURL();
            scandidViewHolder.header.setText(title3);
            String carouselImg = carouselList.getCarouselImg();
            // Same image handling as campaign cards: load with disk caching, or clear the holder
            // when there is no image.
            if (carouselImg != null) {
                Glide.with(this.context).load(carouselImg).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(scandidViewHolder.image);
            } else {
                Glide.clear(scandidViewHolder.image);
                scandidViewHolder.image.setImageDrawable(null);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(CampaignListAdapter.this.context, WebViewActivity.class);
                    intent.putExtra("webview_url", redirectUrl);
                    intent.putExtra("webview_title", title3);
                    intent.putExtra("webview_title_update", true);
                    CampaignListAdapter.this.context.startActivity(intent);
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
}
