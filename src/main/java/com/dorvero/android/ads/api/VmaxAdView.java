/*
 * Drives one ad slot through its states. cacheAd fetches a response on a background thread. On the
 * main thread, onAdResponse turns JSON into a NativeAd, sends XML through VastParseTask to
 * onVastParsed, and keeps anything else as an HTML body. showAd then renders whichever was kept.
 * Native templates report back through onAttachSuccess or onAttachFailed, VAST video reports
 * through the AdEventListener methods, and HTML goes to a fullscreen activity via AdContainer.
 * Errors reach the listener through the main-thread handler.
 */
package com.dorvero.android.ads.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorvero.android.ads.common.VastListener;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.common.vast.VastParseTask;
import com.dorvero.android.ads.common.vast.cache.AdCache;
import com.dorvero.android.ads.common.vast.model.ClickTracking;
import com.dorvero.android.ads.common.vast.model.Creative;
import com.dorvero.android.ads.common.vast.model.LinearAd;
import com.dorvero.android.ads.common.vast.model.TrackingEvent;
import com.dorvero.android.ads.common.vast.model.VastAd;
import com.dorvero.android.ads.common.vast.model.VastAdInfo;
import com.dorvero.android.ads.exception.VmaxAdError;
import com.dorvero.android.ads.header.ResponseHeaders;
import com.dorvero.android.ads.nativeHelper.ContentStream.VmaxNativeContentStream;
import com.dorvero.android.ads.nativeHelper.Icon.VmaxNativeIcon;
import com.dorvero.android.ads.nativeHelper.Infeed.VmaxNativeInfeed;
import com.dorvero.android.ads.nativeads.NativeViewListener;
import com.dorvero.android.ads.tracking.VastEventTracker;
import com.dorvero.android.ads.util.Utility;
import com.dorvero.android.ads.vast.InlineVastVideo;
import com.dorvero.android.ads.vast.VmaxVastInlineVideo;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/** The ad slot: requests an ad from the server named by the system property vmax.adserver.url and renders it. */
public class VmaxAdView extends FrameLayout implements AdEventListener, VastListener, NativeViewListener {

    /**
     * uxType values: UX_NATIVE requests native ads and plays VAST inline, and any other value
     * requests interstitials.
     */
    public static final int UX_INTERSTITIAL = 1, UX_NATIVE = 2;
    public static boolean isUnityPresent, isCocos2dPresent;
    public boolean isVMAXICON;

    public enum AdState {STATE_AD_NOT_REQUESTED, STATE_AD_REQUESTED, STATE_AD_READY, STATE_AD_SHOWN, STATE_AD_ERROR}

    private final String adSpotId;
    private final int uxType;
    /**
     * Main-looper handler that moves server results and errors onto the UI thread and schedules
     * refreshes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VmaxAdListener listener;
    /**
     * Moves to REQUESTED in cacheAd, to READY on a usable response, to SHOWN in showAd, to ERROR
     * on failure, and back to NOT_REQUESTED in dismissAd.
     */
    private AdState adState = AdState.STATE_AD_NOT_REQUESTED;
    private boolean nativeMute;
    private RelativeLayout customNativeContainer;
    /**
     * Taken from the latest response. At most one of nativeAd and vastAd is set, and neither is
     * set for an HTML body.
     */
    private ResponseHeaders headers;
    private String body;
    private NativeAd nativeAd;
    private VastAd vastAd;
    /**
     * Impression URLs of the current VAST ad. onImpressionFired clears them, and they are refilled
     * only when a new VAST ad is parsed.
     */
    private final List<String> impressionUrls = new ArrayList<>();
    private boolean completeTracked;

    public VmaxAdView(Context context, String adSpotId, int uxType) {
        // Wraps the context in a MutableContextWrapper unless it already is one; showAd relies on
        // this when it casts getContext() to reach the base Activity.
        super(context instanceof MutableContextWrapper ? context : new MutableContextWrapper(context));
        this.adSpotId = adSpotId;
        this.uxType = uxType;
    }

    public static VmaxAdView getMutableInstance(Context context, String adSpotId, int uxType) {
        return new VmaxAdView(context, adSpotId, uxType);
    }

    public void setAdListener(VmaxAdListener listener) {
        this.listener = listener;
    }

    public void setNativeMuteStateForNonFullscreen(boolean mute) {
        nativeMute = mute;
    }

    public void setCustomNativeAdContainer(RelativeLayout container) {
        customNativeContainer = container;
    }

    public AdState getAdState() {
        return adState;
    }

    public String getHash() {
        return String.valueOf(hashCode());
    }

    public long getTimeOut() {
        return 20000;
    }

    /**
     * Marks the slot REQUESTED and returns at once. The request runs on a new thread, and its
     * result reaches onAdResponse or onAdError.
     */
    public void cacheAd() {
        adState = AdState.STATE_AD_REQUESTED;
        new Thread(() -> {
            try {
                // The URL is the system property followed directly by ad?adspot=, the URL-encoded
                // spot id, and ux=native or interstitial. The property value must therefore end
                // where the path can follow, for example with a slash.
                HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("vmax.adserver.url") + "ad?adspot="
                        + URLEncoder.encode(adSpotId, "UTF-8") + "&ux=" + (uxType == UX_NATIVE ? "native" : "interstitial")).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("No ad: HTTP " + connection.getResponseCode());
                }
                // Case-insensitive map so header lookups ignore capitalisation. Only the first
                // value of each header is kept, and the null key that HttpURLConnection uses for
                // the status line is skipped.
                Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                    if (field.getKey() != null) {
                        fields.put(field.getKey(), field.getValue().get(0));
                    }
                }
                // The \A delimiter makes Scanner return the whole stream as one token. An empty
                // body throws here and goes to onAdError.
                String text = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                String type = connection.getContentType();
                handler.post(() -> onAdResponse(fields, type, text));
            } catch (Exception e) {
                // onAdError posts to the main handler itself, so the error still reaches the
                // listener on the UI thread.
                onAdError(e.toString());
            }
        }).start();
    }

    /**
     * Replaces the stored headers and body and clears any earlier native or VAST ad before
     * branching. A null content type or malformed JSON throws and ends in onAdError.
     */
    private void onAdResponse(Map<String, String> fields, String type, String text) {
        headers = new ResponseHeaders(fields);
        body = text;
        nativeAd = null;
        vastAd = null;
        try {
            // The content type decides the format, for example application/json; charset=utf-8
            // counts as native. A type containing xml is VAST, and every other type is kept as an
            // HTML body.
            if (type.contains("json")) {
                nativeAd = new NativeAd(new JSONObject(text));
                onAdReady();
            } else if (type.contains("xml")) {
                // VAST readiness is deferred: the state stays REQUESTED until the parse task calls
                // onVastParsed.
                new VastParseTask(this, fields, "mp4").execute(new String[]{text});
            } else {
                onAdReady();
            }
        } catch (Exception e) {
            onAdError(e.toString());
        }
    }

    private void onAdReady() {
        adState = AdState.STATE_AD_READY;
        if (listener != null) {
            listener.onAdReady(this);
        }
    }

    /**
     * Can be called from any thread; the state change and the listener call are posted to the main
     * handler.
     */
    void onAdError(final String message) {
        handler.post(() -> {
            adState = AdState.STATE_AD_ERROR;
            if (listener != null) {
                listener.onAdError(new VmaxAdError(message));
            }
        });
    }

    /**
     * Does nothing unless the state is READY, and marks SHOWN before rendering, so a second call
     * is ignored.
     */
    public void showAd() {
        if (adState != AdState.STATE_AD_READY) {
            return;
        }
        adState = AdState.STATE_AD_SHOWN;
        if (nativeAd != null) {
            // A template of infeed or icon picks that renderer. Any other value, including the
            // content_stream default, uses the content stream renderer.
            String template = nativeAd.getTemplate();
            if (template.equals("infeed")) {
                VmaxNativeInfeed infeed = new VmaxNativeInfeed(this, nativeAd);
                infeed.setNativeViewListener(this);
                infeed.setNativeAd();
            } else if (template.equals("icon")) {
                VmaxNativeIcon icon = new VmaxNativeIcon(this, nativeAd);
                icon.setNativeViewListener(this);
                icon.setNativeAd();
            } else {
                VmaxNativeContentStream contentStream = new VmaxNativeContentStream(this, nativeAd);
                contentStream.setNativeViewListener(this);
                contentStream.setNativeAd();
            }
        } else if (vastAd != null && uxType == UX_NATIVE) {
            // Registers this view in the shared AdCache under vast plus its hash code; onDestroy
            // removes the same key.
            AdCache.getInstance().getAdMap().put("vast" + getHash(), this);
            Bundle extras = new Bundle();
            // Plays the first media file of the first linear creative, which onVastParsed has
            // already checked exists.
            extras.putString("video_url", linear().mediaFiles.get(0).url);
            new InlineVastVideo(getContext(), this, extras, "vast", nativeMute, -1);
        } else if (vastAd != null) {
            // Unwraps the MutableContextWrapper made in the constructor. The fullscreen VAST
            // player needs a real Activity, so any other base context fails the ad.
            Context base = ((MutableContextWrapper) getContext()).getBaseContext();
            if (base instanceof Activity) {
                new VmaxVastInlineVideo(this).show((Activity) base, linear().mediaFiles.get(0).url, 5);
            } else {
                onAdError("VAST interstitial needs an activity context");
            }
        } else {
            // The HTML path stores this view in AdContainer, then launches
            // FullscreenHtmlAdActivity with the body and header-derived values as extras.
            AdContainer.hold(this, new AdConfig());
            getContext().startActivity(new Intent(getContext(), FullscreenHtmlAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("bgColor", "#000000").putExtra("htmlData", body).putExtra("htmlPath", "vmax_" + getHash() + ".html")
                    .putExtra("apiName", "2").putExtra("impressionHeader", headers.getImpression())
                    .putExtra("screen_orientation", headers.resolveOrientation(-1)));
        }
    }

    /**
     * A null container is ignored. Old children are removed, then the container goes into this
     * view or into the custom native container. That container is first detached from any previous
     * parent, because a view can have only one parent.
     */
    public void onAttachSuccess(ViewGroup container) {
        if (container == null) {
            return;
        }
        removeAllViews();
        ViewGroup host = this;
        if (customNativeContainer != null) {
            host = customNativeContainer;
            if (host.getParent() != null) {
                ((ViewGroup) host.getParent()).removeView(host);
            }
            addView(host);
        }
        host.addView(container);
    }

    public void onAttachFailed(String message) {
        onAdError(message);
    }

    /**
     * Re-runs cacheAd after the header refresh rate in seconds; for example, a rate of 30 posts it
     * 30000 ms later. Missing headers or a rate of zero or less schedules nothing.
     */
    void scheduleRefresh() {
        int rate = headers == null ? -1 : headers.getRefreshRate();
        if (rate > 0) {
            handler.postDelayed(this::cacheAd, rate * 1000L);
        }
    }

    /**
     * Resets state to NOT_REQUESTED and tells the listener the ad closed. showAd stays a no-op
     * until a new response is ready.
     */
    public void dismissAd() {
        adState = AdState.STATE_AD_NOT_REQUESTED;
        if (listener != null) {
            listener.onAdClose();
        }
    }

    public void onAdInteraction() {
        Utility.showDebugLog("vmax", "Ad interaction on " + adSpotId);
    }

    /**
     * Drops pending refreshes and posted results, the AdCache entry, the child views and the
     * listener, so later callbacks find no listener.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        AdCache.getInstance().getAdMap().remove("vast" + getHash());
        removeAllViews();
        listener = null;
    }

    /**
     * A null result is ignored and leaves the state at REQUESTED. Only the first ad is used, and
     * it must have a linear creative with at least one media file. Its impressions come from the
     * inline part when present, otherwise from the wrapper.
     */
    public void onVastParsed(VastAdInfo info, Map<String, String> params) {
        if (info == null) {
            return;
        }
        if (info.ads.isEmpty() || linearOf(info.ads.get(0)) == null || linearOf(info.ads.get(0)).mediaFiles.isEmpty()) {
            onAdError("VAST ad has no media file");
            return;
        }
        vastAd = info.ads.get(0);
        impressionUrls.clear();
        impressionUrls.addAll(vastAd.inline != null ? vastAd.inline.impressions : vastAd.wrapper.impressions);
        completeTracked = false;
        onAdReady();
    }

    /**
     * Returns the first creative with a linear part, searching the inline creatives when present
     * and the wrapper creatives otherwise. Returns null if none has one.
     */
    private static LinearAd linearOf(VastAd ad) {
        for (Creative creative : ad.inline != null ? ad.inline.creatives : ad.wrapper.creatives) {
            if (creative.linear != null) {
                return creative.linear;
            }
        }
        return null;
    }

    private LinearAd linear() {
        return linearOf(vastAd);
    }

    public void onVastError(String message) {
        onAdError(message);
    }

    /**
     * Matches event names case-insensitively, so complete and Complete both match. Returns an
     * empty list when nothing matches.
     */
    public List<String> getTrackingUrls(String event) {
        List<String> urls = new ArrayList<>();
        for (TrackingEvent trackingEvent : linear().trackingEvents) {
            if (event.equalsIgnoreCase(trackingEvent.event)) {
                urls.add(trackingEvent.url);
            }
        }
        return urls;
    }

    public void onEventFired(String event) {
        Utility.showDebugLog("vmax", "VAST event fired: " + event);
    }

    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public void onSkipAvailable() {
        Utility.showDebugLog("vmax", "VAST ad can be skipped");
    }

    public String getClickUrl() {
        return getClickThroughUrl();
    }

    public void handleAdClick(Context context) {
        openClickThrough(context);
    }

    /**
     * Only a true value reaches the listener. The reward header is parsed as a long, and 0 is used
     * when it is absent.
     */
    public void setVideoCompleted(boolean completed) {
        if (completed && listener != null) {
            String reward = headers.getReward();
            listener.onAdMediaEnd(true, reward == null ? 0 : Long.parseLong(reward));
        }
    }

    /**
     * Fires the complete trackers at most once per parsed ad; setCompleteTracked can also change
     * the guard.
     */
    public void onVideoCompleted() {
        if (!completeTracked) {
            completeTracked = true;
            new VastEventTracker().fireEventUrls(getTrackingUrls("complete"));
        }
    }

    public String getClickThroughUrl() {
        return linear().videoClicks == null ? null : linear().videoClicks.clickThrough;
    }

    /**
     * Does nothing without a click-through URL. Otherwise it fires all click trackers in the
     * background, then opens the trimmed URL in a new task.
     */
    public void openClickThrough(Context context) {
        if (linear().videoClicks == null || getClickThroughUrl() == null) {
            return;
        }
        List<String> urls = new ArrayList<>();
        for (ClickTracking tracking : linear().videoClicks.clickTrackings) {
            urls.add(tracking.url);
        }
        new VastEventTracker().fireEventUrls(urls);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getClickThroughUrl().trim())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void onExpand() {
        new VastEventTracker().fireEventUrls(getTrackingUrls("fullscreen"));
    }

    public void onCollapse() {
        new VastEventTracker().fireEventUrls(getTrackingUrls("exitFullscreen"));
    }

    public void onAdFailed() {
        onAdError("VAST ad failed to play");
    }

    public void onPlaybackCleared() {
        Utility.showDebugLog("vmax", "VAST playback cleared");
    }

    public VastAd getVastAd() {
        return vastAd;
    }

    /**
     * Returns the single error URL of the inline or wrapper part, or an empty list when that URL
     * is null.
     */
    public List<String> getErrorUrls() {
        List<String> urls = new ArrayList<>();
        String error = vastAd.inline != null ? vastAd.inline.error : vastAd.wrapper.error;
        if (error != null) {
            urls.add(error);
        }
        return urls;
    }

    public boolean isCompleteTracked() {
        return completeTracked;
    }

    public void setCompleteTracked(boolean tracked) {
        completeTracked = tracked;
    }

    /**
     * getImpressionUrls hands out this same list, so anyone holding it sees it emptied.
     */
    public void onImpressionFired() {
        impressionUrls.clear();
    }

    public void onVideoStarted() {
        Utility.showDebugLog("vmax", "VAST video started");
    }
}
