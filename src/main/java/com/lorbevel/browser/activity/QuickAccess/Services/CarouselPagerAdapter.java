/*
 * Feeds a ViewPager carousel whose pages are campaign images, carousel images or a single native
 * ad slot, all held in one mixed list of objects. setItems must run before the pager asks for
 * pages. It copies both input lists, fetches an ad view when the ad manager reports one ready, and
 * has ContentRepository build the ordered page list. instantiateItem picks a layout from each
 * element's runtime type, and clicks on image pages pass the entry's URL and flags to the hosting
 * BrowserCallback.
 */
package com.lorbevel.browser.activity.QuickAccess.Services;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorbevel.browser.activity.ads2.AdManager;
import com.lorbevel.browser.activity.ads2.VmaxAdCallback;
import com.lorbevel.browser.beans.CampaignBean;
import com.lorbevel.browser.beans.ScandidBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myworld.browser.R;
import com.dorvero.android.ads.api.VmaxAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing VmaxAdCallback lets the adapter pass itself to getNativeAdView in setItems.
 */
public class CarouselPagerAdapter extends PagerAdapter implements VmaxAdCallback {
    private static final String TAG = CarouselPagerAdapter.class.getSimpleName();
    Context context;
    LayoutInflater inflater;

    List<CampaignBean.CampaignData> campaigns = new ArrayList<>();
    List<ScandidBean.CarouselList> carousels = new ArrayList<>();
    VmaxAdView adView = null;

    /**
     * Ordered pages, whose elements are AdPlaceholder, CampaignBean.CampaignData or
     * ScandidBean.CarouselList instances; null until setItems runs, which getCount treats as zero
     * pages.
     */
    List<Object> items = null;

    private BrowserCallback host;
    private ContentRepository quickAccessManager;

    /**
     * Empty marker type: an instance in items marks the page that shows the shared native ad view.
     */
    public static final class AdPlaceholder {
    }

    /**
     * The context must implement BrowserCallback, or the cast throws ClassCastException at
     * construction; page clicks go through that host.
     */
    CarouselPagerAdapter(Context context) {
        this.context = context;
        quickAccessManager = ContentRepository.getInstance(this.context);
        host = (BrowserCallback) context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private boolean isAdReady() {
        return AdManager.getInstance(context).isServicesAdReady();
    }

    /**
     * Both inputs are copied, so later changes to the caller's lists don't reach the pager, and a
     * null input leaves that field as the cleared, empty list. Example: setItems(null, a list of 2
     * carousels) gives no campaigns and two carousels. When no ad is ready, adView is not
     * reassigned, so a view fetched earlier stays in use.
     */
    final void setItems(List<CampaignBean.CampaignData> campaignsData, List<ScandidBean.CarouselList> carouselList) {

        if (this.campaigns != null)
            campaigns.clear();
        if (campaignsData != null)
            campaigns = new ArrayList<>(campaignsData);

        if (this.carousels != null)
            carousels.clear();

        if (carouselList != null)
            carousels = new ArrayList<>(carouselList);

        if (isAdReady()) {

            adView = AdManager.getInstance(context).getNativeAdView(this);
        }

        // Ad readiness is read again here and passed to the builder together with both lists.
        List<Object> newItems = new ArrayList<>(ContentRepository.buildCampaignItems(campaigns, carousels, isAdReady()));
        if (this.items != null) this.items.clear();
        items = new ArrayList<>(newItems);
    }


    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        View view = null;
        // Each position is classified by the runtime type of its element.
        if (items.get(position) instanceof AdPlaceholder) {
            view = (RelativeLayout) this.inflater.inflate(R.layout.services_adparent_item, container, false);
            // A View can have only one parent, so the shared ad view is detached from the page it
            // was last added to; addView would otherwise throw IllegalStateException.
            if (adView != null && adView.getParent()!= null) {
                ((ViewGroup)adView.getParent()).removeView(adView);
            }
            if (adView != null)
                ((ViewGroup) view).addView(adView);

        } else if (items.get(position) instanceof CampaignBean.CampaignData) {
            final CampaignBean.CampaignData campaign = (CampaignBean.CampaignData) items.get(position);
            view = this.inflater.inflate(R.layout.quick_services_image_viewpager_item, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.card_imageView);
            String imageURL = campaign.getCarousel_img();
            // A null image URL leaves the ImageView empty; DiskCacheStrategy.ALL keeps both the
            // source and the resized image on disk for later binds.
            if (imageURL != null) {
                Glide.with(this.context).load(imageURL).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String launchURL = campaign.getRedirectURL();
                    String title = campaign.getTitle();
                    Integer launchIntent = campaign.getLaunch_intent();
                    Integer multiwindowSupport = campaign.getMultiWindows();
                    Integer swipeRefresh = campaign.getSwipe_refresh();
                    // An interstitial flag counts as set only when the Integer is non-null and
                    // equals 1; null or any other value gives false.
                    boolean settingBlockAd = campaign.getIad_start() != null && campaign.getIad_start() == 1;
                    boolean doAd = campaign.getIad_close() != null && campaign.getIad_close() == 1;
                    // Campaign pages pass their launch intent value to openUrl; the remaining
                    // arguments are fixed.
                    host.openUrl(launchURL, title, true, settingBlockAd, doAd, false, launchIntent,
                            0, 0, false, 1, false, null);
                }
            });

        } else if (items.get(position) instanceof ScandidBean.CarouselList) {
            final ScandidBean.CarouselList carousel = (ScandidBean.CarouselList) items.get(position);
            view = this.inflater.inflate(R.layout.quick_services_image_viewpager_item, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.card_imageView);
            String imageURL = carousel.getCarouselImg();
            if (imageURL != null) {
                Glide.with(this.context).load(imageURL).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String launchURL = carousel.getRedirectURL();
                    String title = carousel.getTitle();
                    // Carousel pages pass only their URL and title, with every ad flag false and
                    // zero for the numeric options.
                    host.openUrl(launchURL, title, true, false, false, false, 0, 0, 0,
                            false, 1, false, null);
                }
            });
        }
        // PagerAdapter expects instantiateItem to add the page to the container itself before
        // returning its key.
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view from instantiateItem, so it is removed straight from the
        // container.
        container.removeView((RelativeLayout) object);
    }

}
