/*
 * Wraps the JSON object of a native ad and reads its fields on demand, and several getters alias
 * the same key. registerViewForInteraction puts one click listener on the main view and any extra
 * views and records the impression. Each click sends the click trackers, opens clickUrl and
 * notifies the VmaxAdView. Tracker URLs come from JSON arrays and are sent in the background by
 * VastEventTracker.
 */
package com.dorvero.android.ads.api;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.dorvero.android.ads.tracking.VastEventTracker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final JSONObject ad;
    /**
     * Set by the first onIconShown, so impression trackers go out at most once per instance.
     */
    private boolean impressionFired;

    public NativeAd(JSONObject ad) {
        this.ad = ad;
    }

    /**
     * Missing keys give null rather than an empty string.
     */
    private String text(String key) {
        return ad.optString(key, null);
    }

    /**
     * Checks for the key first, because optString alone would turn a missing key into an Image
     * with an empty URL.
     */
    private Image image(String key) {
        return ad.has(key) ? new Image(ad.optString(key)) : null;
    }

    /**
     * Defaults to content_stream; showAd picks the infeed, icon or content stream renderer from
     * this value.
     */
    String getTemplate() {
        return ad.optString("template", "content_stream");
    }

    public String getNativeAdPartner() {
        return ad.optString("partner", "Vmax");
    }

    public String getAdNetwork() {
        return getNativeAdPartner();
    }

    public String getAdPartnerName() {
        return getNativeAdPartner();
    }

    public String getAdType() {
        return text("type");
    }

    public String getNativeAdType() {
        return getAdType();
    }

    public String getClickUrl() {
        return text("clickUrl");
    }

    public String getAdChoiceUrl() {
        return text("adChoiceUrl");
    }

    public String getAdChoiceClickUrl() {
        return getAdChoiceUrl();
    }

    public String getTitle() {
        return text("title");
    }

    public String getCtaText() {
        return text("ctaText");
    }

    public String getDescription() {
        return text("description");
    }

    public String getSecondaryDescription() {
        return text("description2");
    }

    public String getSource() {
        return text("source");
    }

    public String getAdSource() {
        return getSource();
    }

    public Image getIcon() {
        return image("icon");
    }

    public Image getAdChoiceIcon() {
        return image("adChoiceIcon");
    }

    public Image getImageMain() {
        return image("image");
    }

    public Image getLargeImage() {
        return getImageMain();
    }

    public Image getImageMedium() {
        return image("imageMedium");
    }

    public Image getCoverImage() {
        return getImageMedium();
    }

    public Object getMediaView() {
        return null;
    }

    public Object getNativeAdObject() {
        return null;
    }

    public Object getInmobiNativeAd() {
        return getNativeAdObject();
    }

    /**
     * clickView must not be null, while clickables may be. Registering also records the impression
     * through onIconShown.
     */
    public void registerViewForInteraction(final VmaxAdView adView, ViewGroup container, View clickView, List<View> clickables) {
        View.OnClickListener click = new View.OnClickListener() {
            public void onClick(View v) {
                // Trackers fire on every click, and a missing clickUrl still notifies the view.
                fire("clickTrackers");
                String clickUrl = getClickUrl();
                if (clickUrl != null) {
                    // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer.
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                adView.onAdInteraction();
            }
        };
        clickView.setOnClickListener(click);
        if (clickables != null) {
            for (View view : clickables) {
                view.setOnClickListener(click);
            }
        }
        onIconShown();
    }

    public void onIconAttached() {
    }

    public void onIconShown() {
        if (!impressionFired) {
            impressionFired = true;
            fire("impressions");
        }
    }

    /**
     * Collects the strings of the array under key; a missing array sends an empty list.
     */
    private void fire(String key) {
        List<String> urls = new ArrayList<>();
        JSONArray list = ad.optJSONArray(key);
        for (int i = 0; list != null && i < list.length(); i++) {
            urls.add(list.optString(i));
        }
        new VastEventTracker().fireEventUrls(urls);
    }

    public static void handleAttachFailure(VmaxAdView adView) {
        refreshTimer(adView);
    }

    /**
     * Nothing is scheduled unless the ad response headers give a positive refresh rate.
     */
    public static void refreshTimer(VmaxAdView adView) {
        adView.scheduleRefresh();
    }
}
