/*
 * Builds native VmaxAdView placements for slot positions 0 to 7. The constructor parses
 * comma-separated native ad spot ids from the first table-version row; loadAd picks the configured
 * id for a position or a built-in fallback and inflates the container layout. loadAd only prepares
 * the view, and the request itself is made through cacheAd. When the SDK reports the ad ready, the
 * listener fills and shows the container, and each loadAd replaces the view and container fields
 * the listener uses.
 */
package com.lorbevel.browser.activity.ads2;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.utils.NetworkUtils;
import com.myworld.browser.R;
import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.exception.VmaxAdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VmaxNativeAd {

    /**
     * True from the ready callback until an error, media end or close.
     */
    boolean adReady = false;
    /**
     * Inflated without a parent, so it is not attached to any screen here.
     */
    RelativeLayout adContainer;
    VmaxAdView nativeAd;
    Context context;
    ArrayList<String> adSpotIds = null;
    /**
     * Number of parsed ids; positions at or above it use fallback ids.
     */
    int adSpotCount = 0;
    String tag = VmaxNativeAd.class.getSimpleName();

    VmaxNativeAd(Context context) {
        if (ContentRepository.getInstance(context) != null) {
            List<VersionBean.TableVersion> versions = ContentRepository.loadTableVersions();
            if(versions != null && !versions.isEmpty()) {

                String adIds = versions.get(0).getNative_adspot_ids();
                if(adIds != null && !adIds.isEmpty()) {
                    if (adSpotIds != null) {
                        adSpotIds.clear();
                        adSpotCount = 0;
                    }
                    // String.split drops trailing empty strings, so "a,b," yields two ids, while
                    // "a,,c" keeps an empty middle id that loadAd treats as missing.
                    adSpotIds = new ArrayList<>(Arrays.asList(adIds.split(",")));
                    adSpotCount = adSpotIds.size();
                }
            }
        }
    }

    /**
     * Starts the SDK request for a view such as the one loadAd stores in nativeAd; the ready
     * callback then shows it, so loadAd must have run first.
     */
    public static void cacheAd(VmaxAdView nativeAd) {
        nativeAd.cacheAd();
    }

    /**
     * Positions outside 0 to 7 return early and leave the previous view, container and listener
     * untouched.
     */
    public final void loadAd(Context context, int position) {
        this.context = context;
        String adSpotId = "";
        switch (position) {
            case 0:
                // adSpotCount is checked first so get(position) never runs past the list; with ids
                // "a,b,c", position 2 uses "c" and position 3 falls back.
                if(adSpotCount > position && adSpotIds != null && adSpotIds.get(position) != null && !adSpotIds.get(position).isEmpty()) {
                    adSpotId = adSpotIds.get(position);
                } else {
                    // The fallback id depends on the variant NetworkUtils reports; a configured id
                    // always wins when present.
                    if(NetworkUtils.isMicromaxVariant()) {
                        adSpotId = "YOUR_ADSPOT_ID_1";
                    } else {
                        adSpotId = "YOUR_ADSPOT_ID_2";
                    }
                }
                new StringBuilder("AdSpot at Position : ").append(position).append(" - ").append(adSpotId);
                nativeAd = new VmaxAdView(context, adSpotId, VmaxAdView.UX_NATIVE);
                // Uses the same layout as positions 2 to 7; only position 1 inflates a different
                // one.
                adContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.vmax_services_native_layout_adspot, null);
                break;
            case 1:
                if(adSpotCount > position && adSpotIds != null && adSpotIds.get(position) != null && !adSpotIds.get(position).isEmpty()) {
                    adSpotId = adSpotIds.get(position);
                } else {
                    if(NetworkUtils.isMicromaxVariant()) {
                        adSpotId = "YOUR_ADSPOT_ID_3";
                    } else {
                        adSpotId = "YOUR_ADSPOT_ID_4";
                    }
                }
                new StringBuilder("AdSpot at Position : ").append(position).append(" - ").append(adSpotId);
                nativeAd = new VmaxAdView(context, adSpotId, VmaxAdView.UX_NATIVE);
                // The only position that inflates the services container layout.
                adContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.vmax_services_native_layout_services_adspot, null);
                break;
            case 2:
                // Positions 2 to 5 repeat position 0's steps and differ only in their fallback
                // ids.
                if(adSpotCount > position && adSpotIds != null && adSpotIds.get(position) != null && !adSpotIds.get(position).isEmpty()) {
                    adSpotId = adSpotIds.get(position);
                } else {
                    if(NetworkUtils.isMicromaxVariant()) {
                        adSpotId = "YOUR_ADSPOT_ID_5";
                    } else {
                        adSpotId = "YOUR_ADSPOT_ID_6";
                    }
                }
                new StringBuilder("AdSpot at Position : ").append(position).append(" - ").append(adSpotId);
                nativeAd = new VmaxAdView(context, adSpotId, VmaxAdView.UX_NATIVE);
                adContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.vmax_services_native_layout_adspot, null);
                break;
            case 3:
                if(adSpotCount > position && adSpotIds != null && adSpotIds.get(position) != null && !adSpotIds.get(position).isEmpty()) {
                    adSpotId = adSpotIds.get(position);
                } else {
                    if(NetworkUtils.isMicromaxVariant()) {
                        adSpotId = "YOUR_ADSPOT_ID_7";
                    } else {
                        adSpotId = "YOUR_ADSPOT_ID_8";
                    }
                }
                new StringBuilder("AdSpot at Position : ").append(position).append(" - ").append(adSpotId);
                nativeAd = new VmaxAdView(context, adSpotId, VmaxAdView.UX_NATIVE);
                adContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.vmax_services_native_layout_adspot, null);
                break;
            case 4:
                if(adSpotCount > position && adSpotIds != null && adSpotIds.get(position) != null && !adSpotIds.get(position).isEmpty()) {
                    adSpotId = adSpotIds.get(position);
                } else {
                    if(NetworkUtils.isMicromaxVariant()) {
                        adSpotId = "YOUR_ADSPOT_ID_9";
                    } else {
                        adSpotId = "YOUR_ADSPOT_ID_10";
                    }
                }
                new StringBuilder("AdSpot at Position : ").append(position).append(" - ").append(adSpotId);
                nativeAd = new VmaxAdView(context, adSpotId, VmaxAdView.UX_NATIVE);
                adContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.vmax_services_native_layout_adspot, null);
                break;
            case 5:
                if(adSpotCount > position && adSpotIds != null && adSpotIds.get(position) != null && !adSpotIds.get(position).isEmpty()) {
                    adSpotId = adSpotIds.get(position);
                } else {
                    if(NetworkUtils.isMicromaxVariant()) {
                        adSpotId = "YOUR_ADSPOT_ID_11";
                    } else {
                        adSpotId = "YOUR_ADSPOT_ID_12";
                    }
                }
                new StringBuilder("AdSpot at Position : ").append(position).append(" - ").append(adSpotId);
                nativeAd = new VmaxAdView(context, adSpotId, VmaxAdView.UX_NATIVE);
                adContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.vmax_services_native_layout_adspot, null);
                break;
            case 6:
                if(adSpotCount > position && adSpotIds != null && adSpotIds.get(position) != null && !adSpotIds.get(position).isEmpty()) {
                    adSpotId = adSpotIds.get(position);
                } else {
                    if(NetworkUtils.isMicromaxVariant()) {
                        // This variant fallback is the same id string as position 0's.
                        adSpotId = "YOUR_ADSPOT_ID_1";
                    } else {
                        adSpotId = "YOUR_ADSPOT_ID_13";
                    }
                }
                new StringBuilder("AdSpot at Position : ").append(position).append(" - ").append(adSpotId);
                nativeAd = new VmaxAdView(context, adSpotId, VmaxAdView.UX_NATIVE);
                adContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.vmax_services_native_layout_adspot, null);
                break;
            case 7:
                if(adSpotCount > position && adSpotIds != null && adSpotIds.get(position) != null && !adSpotIds.get(position).isEmpty()) {
                    adSpotId = adSpotIds.get(position);
                } else {
                    // Position 7 has a single fallback, whatever the variant.
                    adSpotId = "YOUR_ADSPOT_ID_14";
                }
                new StringBuilder("AdSpot at Position : ").append(position).append(" - ").append(adSpotId);
                nativeAd = new VmaxAdView(context, adSpotId, VmaxAdView.UX_NATIVE);
                adContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.vmax_services_native_layout_adspot, null);
                break;
            default:
                return;
        }
        // Only reached for positions 0 to 7, so nativeAd is non-null here; the view starts muted
        // when not fullscreen.
        nativeAd.setAdListener(adListener);
        nativeAd.setNativeMuteStateForNonFullscreen(true);
    }


    VmaxAdListener adListener = new VmaxAdListener() {
        @Override
        public void onAdReady(VmaxAdView vmaxAdView) {
            // Works on the current fields rather than the view passed in, so it attaches whatever
            // container the latest loadAd inflated.
            nativeAd.setCustomNativeAdContainer(adContainer);
            nativeAd.showAd();
            adReady = true;
        }

        @Override
        public void onAdError(VmaxAdError vmaxAdError) {
            adReady = false;
        }

        // Media end counts as no longer ready, the same as an error or a close.
        @Override
        public void onAdMediaEnd(boolean b, long l) {
            adReady = false;
        }

        @Override
        public void onAdClose() {
            adReady = false;
        }
    };
}
