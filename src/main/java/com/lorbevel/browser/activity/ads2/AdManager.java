/*
 * Keeps process-wide ad state in static fields behind a singleton whose first getInstance call
 * reads the server table versions, derives how many native ads to load (capped by device memory)
 * and saves the news ad count and positions to settings. loadNativeAds then creates up to seven
 * native slots (0 for QuickAccess, 1 for the services carousel, 2 onward for the rest), starts
 * loading the enabled ones and caches them one after another on a handler. getNativeAdView hands
 * out slot views by caller type. A single interstitial and a single banner are held beside them,
 * and release tears everything down. getInstance must run first, since adConfig and versions are
 * only set there.
 */
package com.lorbevel.browser.activity.ads2;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorbevel.browser.activity.QuickAccess.Services.CampaignListAdapter;
import com.lorbevel.browser.activity.QuickAccess.Services.CarouselPagerAdapter;
import com.lorbevel.browser.activity.QuickAccess.Services.SubcategoryAdapter;
import com.lorbevel.browser.activity.QuickAccess.adapter.QuickAccessAdapter;
import com.lorbevel.browser.activity.ads.AdIntervalGate;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.utils.ScreenUtils;
import com.dorvero.android.ads.api.VmaxAdView;

import java.util.ArrayList;
import java.util.List;

public class AdManager
{
    private static String tag = AdManager.class.getSimpleName();

    /**
     * Set once from the context given to the first getInstance call, and used to load every native
     * slot.
     */
    private static Context appContext;

    private static ContentRepository prefs;
    private static AppSettings adConfig;

    private static AdManager instance;

    /**
     * Stays null until loadNativeAds runs; while it is non-empty, loadNativeAds returns early, so
     * only release allows a reload.
     */
    static ArrayList<VmaxNativeAd> adSlots = null;

    static List<VersionBean.TableVersion> versions;

    /**
     * While non-null, loadInterstitialAd creates no new interstitial.
     */
    private static VmaxInterstitialAd interstitial = null;
    /**
     * showBanner, removeBanner and release each do nothing while this is null.
     */
    private static VmaxAdHolder banner = null;

    //adIndex 0 for QuickAccess
    //adIndex 1 for services carousel
    //adIndex 2 onward for the rest

    private static int otherAdIndex = 2;   //2 because items 0 & 1 are reserved for QuickAccess & services carousel
    /**
     * Rotating cursor for CampaignListAdapter callers; it wraps to 0 once it reaches
     * supportedAdCount.
     */
    private static int serviceAdIndex = 0;
    /**
     * News ad count saved to settings, or -1 when the server gives none; getNativeAdView also
     * rotates other callers over slots 2 to adCount+1.
     */
    private static int adCount = 0;
    /**
     * Total native slots to load, from computeAdCount and then capped by memory.
     */
    private static int supportedAdCount = 0;
    /**
     * One flag per slot 0–6, set true when loadAd is called on that slot; the caching runnable
     * reads these flags.
     */
    static SparseBooleanArray adLoaded = new SparseBooleanArray();

    private AdManager(Context context)
    {
        appContext = context;
    }

    public static AdManager getInstance(Context context)
    {
        // Only the first call initialises; contexts passed on later calls are ignored.
        if(instance == null)
        {
            instance = new AdManager(context);
            prefs = ContentRepository.getInstance(context);
            adConfig = AppSettings.getInstance(context);
            versions = ContentRepository.loadTableVersions();

            // The memory figure is divided by 1024³, so 2,147,483,648 gives 2.0 and takes the
            // higher-memory branch.
            double mem = ScreenUtils.getTotalMemory(appContext) / (1024.0 * 1024.0 * 1024.0);

            supportedAdCount = computeAdCount();

            // adCount is -1 when there are no versions or noOfAds is null, and positions fall back
            // to the given list when there are no versions.
            adCount = ((versions != null) && !versions.isEmpty() && versions.get(0).getNoOfAds() != null) ? versions.get(0).getNoOfAds() : -1;
            String positions = ((versions != null) && !versions.isEmpty()) ? versions.get(0).getAdPosition() : "1,5,10,15,20";

            //lower ram devices
            if (mem <= 1.5)
            {
                //if server not sending any counts
                if(supportedAdCount == -1)
                {
                    // A missing count on a device at or under 1.5 gets two ads in total, both
                    // counted for news.
                    supportedAdCount = 2;
                    adCount = 2;
                }
                else if(supportedAdCount > 4){

                    // For example, noOfAds 3 with both the app and services flags at 1 gives 5,
                    // which is capped to 4 with a news count of 2.
                    supportedAdCount = 4;
                    adCount = 2;
                }
            }
            else //higher ram devices
            {
                //if server not sending any counts
                if(supportedAdCount == -1)
                {
                    // A missing count on a higher-memory device gets five ads in total, all
                    // counted for news.
                    supportedAdCount = 5;
                    adCount = 5;
                }
                else if(supportedAdCount > 7){

                    // The cap of 7 matches the seven slots loadNativeAds can create.
                    supportedAdCount = 7;
                    adCount = 5;
                }
            }

            // These are written even when adCount is still -1.
            adConfig.setVMaxNewsAdCount(adCount);
            adConfig.setVMaxNewsAdPositions(positions);

            new StringBuilder().append("Supported Native Ad Count = ").append(supportedAdCount);


            for(int adIndex=0;adIndex < 7; adIndex++)
            {
                adLoaded.put(adIndex, false);
            }
        }

        return instance;
    }

    /**
     * Sums noOfAds, isAppAdEnabled and isServicesAdEnabled, treating a null flag as 0; for
     * example, 3 + 1 + 0 = 4. It returns -1 when there are no versions or noOfAds is null, and in
     * that case the flags are not added.
     */
    private static int computeAdCount()
    {
        int count = -1;
        if((versions != null) && !versions.isEmpty())
        {
            count = (versions.get(0).getNoOfAds() != null)? versions.get(0).getNoOfAds() : -1;
            if(count != -1)
            try
            {
                int withAppAd = count + ((versions.get(0).isAppAdEnabled() != null) ? versions.get(0).isAppAdEnabled() : 0);
                count = ((versions.get(0).isServicesAdEnabled() != null) ? versions.get(0).isServicesAdEnabled() : 0) + withAppAd;
            }
            catch(Exception ex){ex.printStackTrace();}
        }
        return count;
    }

    private int currentSlot = 2;

    public final void loadNativeAds(final Context context)
    {

        // Exits when there are no versions, the server's native flag is not 1, the settings switch
        // is off, or slots already exist.
        if (((versions == null) || versions.isEmpty() || (versions.get(0).getNativeAdsEnable() != 1) || !adConfig.isVmaxNativeAdViewEnabled()) || ((adSlots != null) && !adSlots.isEmpty()))
        {
            return;
        }

        if(adSlots == null){
            adSlots = new ArrayList<>();
        }
        // Every slot that loads counts against this, including slots 0 and 1.
        int adsToLoad = supportedAdCount;
        for(int index=0; index<7; index++)
        {
            // A slot object is added before deciding whether to load it, so a list index always
            // equals the slot number.
            adSlots.add(new VmaxNativeAd(context));

            if(index == 0) //QuickAccess
            {
                if(((versions != null) && !versions.isEmpty()) && (versions.get(0).isAppAdEnabled() != null) && versions.get(0).isAppAdEnabled() == 1)
                {

                    adSlots.get(index).loadAd(appContext, index);

                    adLoaded.put(index, true);
                    adsToLoad--;
                }
            }
            else if(index == 1) //ServiceCarousel
            {
                if(((versions != null) && !versions.isEmpty()) && (versions.get(0).isServicesAdEnabled() != null) && versions.get(0).isServicesAdEnabled() == 1)
                {

                    adSlots.get(index).loadAd(appContext, index);

                    adLoaded.put(index, true);
                    adsToLoad--;
                }
            }
            else
            {
                // An adCount of 0 stops the loop at slot 2, leaving three entries. For example,
                // with supportedAdCount 4 and both flags on, slots 0 and 1 leave 2 to load, and
                // slots 2 and 3 load before the break, so the list has four entries.
                if(adCount != 0)
                {

                    adSlots.get(index).loadAd(appContext, index);

                    adLoaded.put(index, true);
                    adsToLoad--;
                    if (adsToLoad == 0)
                    {
                        break;
                    }
                }
                else
                {
                    break;
                }
            }
        }

        //caches the loaded slots one after another, every 500 ms
        currentSlot = 2;
        // The Handler is bound to the calling thread's looper, so loadNativeAds must be called on
        // a thread that has one.
        final Handler cachingHandler = new Handler();
        cachingHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Passing the last slot wraps to 0, which ends the chain after slots 0 and 1 are
                // cached.
                if(currentSlot >= 7)
                {
                    currentSlot = 0;
                }

                if(adLoaded.get(currentSlot) && (adSlots != null) && !adSlots.isEmpty() && (adSlots.get(currentSlot) != null))
                {
                    VmaxNativeAd.cacheAd(adSlots.get(currentSlot).nativeAd);
                }

                // After caching, the cursor moves to the next loaded slot and the runnable
                // reposts. For example, with slots 0–3 loaded, slot 2 is cached at 0 ms and slot 3
                // at 500 ms; the scan then runs past 6 to 8, and at 1000 ms slots 0 and 1 are
                // cached together.
                if(currentSlot != 0)
                {
                    currentSlot++;

                    // Reading slot 7 returns false by default, so the scan always stops once it
                    // runs past the last slot.
                    while(!adLoaded.get(currentSlot))
                    {
                        currentSlot++;
                        if(currentSlot >= 7)
                        {
                            break;
                        }
                    }

                    cachingHandler.postDelayed(this, 500);
                }
                else if(adLoaded.get(1) && (adSlots != null) && !adSlots.isEmpty() && (adSlots.get(1) != null))
                {
                    VmaxNativeAd.cacheAd(adSlots.get(1).nativeAd);
                }
            }
        }, 0);
    }

    /**
     * Returns null when no slots exist. QuickAccessAdapter callers get slot 0 and
     * CarouselPagerAdapter callers get slot 1. CampaignListAdapter callers rotate from 0 to
     * supportedAdCount−1, so they may get slots 0 and 1 too. Any other caller rotates from 2 to
     * adCount+1; with adCount 2, successive calls get 2, 3, 2, 3.
     */
    public static VmaxAdView getNativeAdView(VmaxAdCallback context)
    {
        VmaxAdView adView = null;
        int adIndex = -1;
        if((adSlots != null) && !adSlots.isEmpty())
        {
            if(context instanceof QuickAccessAdapter)
            {
                adIndex = 0;
            }
            else if(context instanceof CarouselPagerAdapter)
            {
                adIndex = 1;
            }
            else if(context instanceof CampaignListAdapter)
            {
                if(serviceAdIndex >= supportedAdCount)
                {
                    serviceAdIndex = 0;
                }
                adIndex = serviceAdIndex++;
            }
            else
            {
                // A SubcategoryAdapter gets no ad when the server's subcategory flag is 0.
                if(context instanceof SubcategoryAdapter && (versions != null) && !versions.isEmpty() && (versions.get(0).isServicesSubCategoryAdEnabled() != null)
                        && versions.get(0).isServicesSubCategoryAdEnabled() == 0)
                {
                    return null;
                }
                if(otherAdIndex >= (adCount + 2))
                {
                    otherAdIndex = 2;
                }
                adIndex = otherAdIndex++;
            }
            new StringBuilder().append("Context = ").append(context);
            adView = adSlots.get(adIndex).nativeAd;
        }
        return adView;
    }

    public static boolean isServicesAdReady()
    {
        // Only the services carousel slot is checked.
        if((adSlots != null) && (adSlots.get(1) != null))
        {
            return adSlots.get(1).adReady;
        }
        else
        {
            return false;
        }
    }

    public static void loadInterstitialAd(Context ctx)
    {
        if (((versions == null) || versions.isEmpty() || (versions.get(0).getInterstitialAdsEnable() != 1) || !adConfig.isVmaxIntAdViewEnabled()) || (interstitial != null))
        {
            return;
        }

        VmaxInterstitialAd interstitialAd = new VmaxInterstitialAd(ctx);
        interstitial = interstitialAd;

        //an interstitial is cached only when the server allows at least one
        if ((VmaxInterstitialAd.versions != null) && !VmaxInterstitialAd.versions.isEmpty()
                && (VmaxInterstitialAd.versions.get(0).getInterstitial_vmaxad_count() != 0))
        {
            // The first configured spot id is used when it is non-empty; otherwise the choice
            // depends on the partner build.
            String adSpotId = ((interstitialAd.adSpotIds != null) && (interstitialAd.adSpotIds.get(0) != null) && !interstitialAd.adSpotIds.get(0).isEmpty())
                    ? interstitialAd.adSpotIds.get(0)
                    : (NetworkUtils.isPartnerBuild() ? "YOUR_INTERSTITIAL_ADSPOT_ID_1" : "YOUR_INTERSTITIAL_ADSPOT_ID_2");
            interstitialAd.adView = VmaxAdView.getMutableInstance(interstitialAd.context, adSpotId, VmaxAdView.UX_INTERSTITIAL);
            interstitialAd.adView.setAdListener(interstitialAd.adListener);
            // Caching starts at once, and InterstitialCacheRunnable is scheduled on the same
            // handler 30 seconds later.
            interstitialAd.adView.cacheAd();
            final Handler handler = new Handler();
            handler.postDelayed(new InterstitialCacheRunnable(interstitialAd, handler), 30000L);
        }
    }

    public final boolean showInterstitialAd(final Context context)
    {
        boolean success = false;
        // The stored clicked URL is cleared before any show is scheduled.
        adConfig.setAppClickedUrl("");
        // The server's show timer is used as the postDelayed delay in milliseconds, with 3000 when
        // there are no versions.
        int delay = ((versions != null) && !versions.isEmpty()) ? versions.get(0).getIad_vmaxshow_timer() : 3000;

        if (interstitial != null)
        {
            // True means a show was scheduled, not that one appeared; the runnable checks again
            // because release may null the interstitial during the delay.
            success = true;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (interstitial != null)
                    {
                        interstitial.showAd(context);
                    }
                }
            }, delay);
        }

        return success;
    }

    /**
     * Returns the interstitial's adShown flag and clears it, so each show is reported once.
     */
    public static boolean consumeInterstitialFlag()
    {
        boolean result = false;
        if(interstitial != null)
        {
            result = interstitial.adShown;
            interstitial.adShown = false;
        }
        return result;
    }

    public static boolean isInterstitialReady()
    {
        boolean result = false;
        if((interstitial != null))
        {
            VmaxInterstitialAd ad = interstitial;
            // Ready only when the view is in STATE_AD_READY and AdIntervalGate allows a show for
            // the ad's context.
            result =(ad.adView != null && ad.adView.getAdState() == VmaxAdView.AdState.STATE_AD_READY)? AdIntervalGate.shouldShowInterstitial(ad.context) : false;
        }
        return result;
    }

    /**
     * Calls showAd on the held interstitial, if there is one.
     */
    public static void resetInterstitial(Context context)
    {
        if(interstitial != null)
        {
            interstitial.showAd(context);
        }
    }

    public static void showBanner(final FrameLayout adcontainer, final Context context)
    {
        if (banner != null)
        {
            VmaxAdHolder bannerParam = banner;
            if (adcontainer != null)
            {
                // The view's context is cast to MutableContextWrapper and its base is swapped to
                // the new context, so the banner can move between hosts.
                if (bannerParam.adView.getContext() != null)
                {
                    ((MutableContextWrapper) bannerParam.adView.getContext()).setBaseContext(context);
                }
                // The container is emptied first, so it holds only the banner; it is made visible
                // only once the ad is ready.
                adcontainer.removeAllViews();
                adcontainer.addView(bannerParam.adView);
                if (bannerParam.adView.getAdState() == VmaxAdView.AdState.STATE_AD_READY)
                {
                    bannerParam.adView.showAd();
                    adcontainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public static void removeBanner()
    {
        if (banner != null)
        {
            VmaxAdHolder bannerParam = banner;
            // Detaches the banner from whatever parent currently holds it.
            if (bannerParam.adView != null && bannerParam.adView.getParent() != null)
            {
                ((ViewGroup) bannerParam.adView.getParent()).removeView(bannerParam.adView);
            }
        }
    }

    /**
     * Destroys the views of the first supportedAdCount slots, then clears and nulls adSlots so
     * loadNativeAds can run again. It also resets every slot flag and destroys and drops the
     * interstitial. The banner's view is destroyed, but the banner field itself is kept.
     */
    public static void release()
    {
        VmaxNativeAd bookmarkAdSlot;
        if((adSlots != null) && !adSlots.isEmpty())
        {
            for(int i=0; i< supportedAdCount; i++)
            {
                bookmarkAdSlot = adSlots.get(i);
                if(bookmarkAdSlot.nativeAd != null)
                {
                    bookmarkAdSlot.nativeAd.onDestroy();
                }
            }
            adSlots.clear();
        }
        adSlots = null;
        for(int adIndex=0;adIndex < 7; adIndex++)
        {
            adLoaded.put(adIndex, false);
        }

        if(interstitial != null)
        {
            VmaxInterstitialAd interAdParam = interstitial;

            if(interAdParam.adView != null)
            {
                interAdParam.adView.onDestroy();
            }
            interAdParam.adView = null;
        }

        interstitial = null;

        if(banner != null)
        {

            VmaxAdHolder bannerParam = banner;

            if(bannerParam.adView != null)
            {

                bannerParam.adView.onDestroy();
            }
        }
    }
}
