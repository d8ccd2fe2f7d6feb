/*
 * Renders a native ad into a 320x50 dp in-feed container and reports the outcome to a
 * NativeViewListener. setNativeAd builds the container and hands it to attachNativeAd, which
 * branches on the ad type. App-install and content ads are registered on the bare container, and
 * InMobi carousels are refused. Every other type, including a null type, is inflated from the
 * vmax_in_feed layout and filled with title, description, CTA and per-network attribution. Images
 * are queued while the layout is filled, then fetched together by an ImageLoader whose callback
 * gives the final result; the runnables and listeners in this package read the package-private
 * fields to do that.
 */
package com.dorvero.android.ads.nativeHelper.Infeed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvero.android.ads.api.NativeAd;
import com.dorvero.android.ads.api.ImageLoader;
import com.dorvero.android.ads.api.NativeImageDownload;
import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.nativeads.NativeViewListener;
import com.dorvero.android.ads.util.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VmaxNativeInfeed {
    LinearLayout adChoiceLayout;
    ImageView bannerImage;
    LinearLayout elementContainer;
    private boolean inmobiClassFound;
    Context context;
    RelativeLayout container;
    TextView titleView;
    VmaxAdView adView;
    private String adNetwork;
    private String ctaText = "";
    private String description = "";
    private Button ctaButton;
    private ImageView adChoiceImage;
    private TextView sponsoredView;
    private TextView adSourceView;
    private ImageView iconImage;
    private RelativeLayout feedLayout;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Assigned only on the inmobi branch and null on every other network.
     */
    private Class inmobiClass = null;
    private Object inmobiNativeObject = null;
    /**
     * Reset to false at the start of each attach; while it is false, the CTA button is registered
     * as clickable and bannerImage is not.
     */
    private boolean isBanner = false;
    private String title = "";
    NativeViewListener listener;
    NativeAd nativeAd;
    /**
     * Created on the first queued image; if it is still null or empty after the layout is filled,
     * the attach is reported as failed.
     */
    private HashSet<NativeImageDownload> imageDownloads;

    /**
     * Reads the context and the partner name at once, so neither argument may be null; the partner
     * name later picks the attribution branch.
     */
    public VmaxNativeInfeed(VmaxAdView adView, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.context = adView.getContext();
        this.adNetwork = nativeAd.getAdPartnerName();
        this.adView = adView;
    }

    /**
     * The container is 320x50 dp converted to pixels. Any exception is reported both to the ad
     * view through handleAttachFailure and to the listener with the exception message.
     */
    public void setNativeAd() {
        try {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Utility.convertDpToPixel(320.0f), Utility.convertDpToPixel(50.0f));
            RelativeLayout layout = new RelativeLayout(this.context);
            layout.setLayoutParams(params);
            attachNativeAd(layout);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.nativeAd != null) {
                NativeAd.handleAttachFailure(this.adView);
            }
            if (this.listener != null) {
                this.listener.onAttachFailed(e.getMessage());
            }
        }
    }

    private void attachNativeAd(RelativeLayout vmaxInFeed) {
        try {
            this.isBanner = false;
            this.container = vmaxInFeed;
            Utility.showInfoLog("vmax", "Inside attachNativeAd");
            // Clears earlier children so that a repeated attach into the same container does not
            // stack layouts.
            if (this.container.getChildCount() > 0) {
                this.container.removeAllViews();
            }
            String type = null;
            if (!(this.nativeAd == null || this.nativeAd.getNativeAdType() == null)) {
                type = this.nativeAd.getNativeAdType();
            }
            // These types are registered with the container as both the ad view and the click
            // target, with no extra clickable list. Success is posted one second later on a
            // Handler bound to the calling thread's Looper.
            if (type != null && (type.equals("APP_INSTALL_AD") || type.equals("CONTENT_AD"))) {
                this.container.setTag("Infeed");
                this.nativeAd.registerViewForInteraction(this.adView, this.container, this.container, null);
                new Handler().postDelayed(new VmaxNativeInfeedSuccessRunnable(this), 1000);
            } else if (type == null || !type.equals("Inmobi Carousel")) {
                this.layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                this.title = this.nativeAd.getTitle();
                this.ctaText = this.nativeAd.getCtaText();
                this.description = this.nativeAd.getDescription();
                // The layout and every id below are resolved by name in the context's package
                // through getIdentifier, so these resources must exist in the host app's package.
                RelativeLayout rootView = (RelativeLayout) inflater.inflate(this.context.getResources().getIdentifier("vmax_in_feed", "layout", this.context.getPackageName()), null, false);
                try {
                    Utility.showInfoLog("vmax", "Inside registerAndShowNewsFeed");
                    this.feedLayout = rootView;
                    TextView description = (TextView) rootView.findViewById(this.context.getResources().getIdentifier("vmax_tv_desc", "id", this.context.getPackageName()));
                    this.titleView = (TextView) rootView.findViewById(this.context.getResources().getIdentifier("vmax_tv_title", "id", this.context.getPackageName()));
                    this.iconImage = (ImageView) rootView.findViewById(this.context.getResources().getIdentifier("vmax_iv_icon", "id", this.context.getPackageName()));
                    this.adChoiceImage = (ImageView) rootView.findViewById(this.context.getResources().getIdentifier("vmax_adchoice", "id", this.context.getPackageName()));
                    this.adChoiceLayout = (LinearLayout) rootView.findViewById(this.context.getResources().getIdentifier("vmax_adChoiceLayout", "id", this.context.getPackageName()));
                    this.sponsoredView = (TextView) rootView.findViewById(this.context.getResources().getIdentifier("vmax_sponsored", "id", this.context.getPackageName()));
                    this.adSourceView = (TextView) rootView.findViewById(this.context.getResources().getIdentifier("adSource", "id", this.context.getPackageName()));
                    this.bannerImage = (ImageView) rootView.findViewById(this.context.getResources().getIdentifier("recoverBannerImage", "id", this.context.getPackageName()));
                    this.elementContainer = (LinearLayout) rootView.findViewById(this.context.getResources().getIdentifier("infeedElementContainer", "id", this.context.getPackageName()));
                    // Tapping the AdChoices icon opens the ad's AdChoices click URL in a browser
                    // or a custom tab.
                    this.adChoiceImage.setOnClickListener(new VmaxNativeInfeedClickListener(this));
                    this.ctaButton = (Button) rootView.findViewById(this.context.getResources().getIdentifier("vmax_cta", "id", this.context.getPackageName()));
                    this.titleView.setText(this.title);
                    description.setText(this.description);
                    // Missing or empty CTA text hides the button entirely, so it is not shown
                    // blank.
                    if (this.ctaText == null || TextUtils.isEmpty(this.ctaText)) {
                        this.ctaButton.setVisibility(View.GONE);
                    } else {
                        this.ctaButton.setText(this.ctaText);
                    }
                    // The icon is only queued here at a 48x48 target size; it is fetched later
                    // together with the other queued images.
                    if (!(this.nativeAd.getIcon() == null || this.nativeAd.getIcon().getUrl() == null || TextUtils.isEmpty(this.nativeAd.getIcon().getUrl()))) {
                        queueImageDownload(this.nativeAd.getIcon().getUrl(), this.iconImage, 48, 48);
                    }
                    // The partner name is compared exactly and case-sensitively. A name not listed
                    // here gets the sponsored label and the title resize.
                    if (this.adNetwork.equals("facebook")) {
                        if (!(this.nativeAd.getAdChoiceIcon() == null || this.nativeAd.getAdChoiceIcon().getUrl() == null || TextUtils.isEmpty(this.nativeAd.getAdChoiceIcon().getUrl()))) {
                            queueImageDownload(this.nativeAd.getAdChoiceIcon().getUrl(), this.adChoiceImage, 15, 15);
                            this.adChoiceImage.setVisibility(View.VISIBLE);
                        }
                        if (this.sponsoredView != null) {
                            this.sponsoredView.setVisibility(View.INVISIBLE);
                        }
                        if (this.adSourceView != null) {
                            this.adSourceView.setVisibility(View.GONE);
                        }
                    } else if (this.adNetwork.equals("inmobi")) {
                        // The InMobi SDK is optional, so its view is reached through reflection
                        try {
                            this.inmobiClass = Class.forName("com.inmobi.ads.InMobiNative");
                            this.inmobiClassFound = true;
                        } catch (Exception e) {
                            Utility.showInfoLog("vmax", "VmaxNativeContentStream check mediaview class exception: " + e.getMessage());
                            this.inmobiClassFound = false;
                            this.inmobiClass = null;
                        }
                        if (this.inmobiClassFound) {
                            try {
                                this.inmobiNativeObject = this.nativeAd.getNativeAdObject();
                            } catch (Exception e) {
                                this.inmobiNativeObject = null;
                            }
                        } else {
                            this.inmobiNativeObject = null;
                        }
                        try {
                            // Calls getPrimaryViewOfWidth on the InMobi object, passing the
                            // inflated root, adChoiceLayout and 25 as its int argument. Any
                            // exception raised here is only logged, and the layout is kept without
                            // the InMobi view.
                            View inmobiMediaView = (View) this.inmobiClass.getDeclaredMethod("getPrimaryViewOfWidth", new Class[]{Context.class, View.class, ViewGroup.class, Integer.TYPE}).invoke(this.inmobiNativeObject, new Object[]{this.context, rootView, this.adChoiceLayout, Integer.valueOf(25)});
                            Utility.showInfoLog("vmax", "Inmobi media view to layout");
                            // A view that already has a parent cannot be added to another one, so
                            // it is detached first.
                            if (inmobiMediaView.getParent() != null) {
                                ((ViewGroup) inmobiMediaView.getParent()).removeView(inmobiMediaView);
                            }
                            this.adChoiceLayout.removeAllViews();
                            this.adChoiceLayout.addView(inmobiMediaView);
                            this.adChoiceLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (this.adNetwork.equals("flurry")) {
                        if (!(this.nativeAd.getAdChoiceIcon() == null || this.nativeAd.getAdChoiceIcon().getUrl() == null || TextUtils.isEmpty(this.nativeAd.getAdChoiceIcon().getUrl()))) {
                            queueImageDownload(this.nativeAd.getAdChoiceIcon().getUrl(), this.adChoiceImage, 15, 15);
                            this.adChoiceImage.setVisibility(View.VISIBLE);
                        }
                        // Flurry shows its ad source text when one is present and hides the
                        // sponsored label.
                        if (!(this.adSourceView == null || this.nativeAd.getAdSource() == null)) {
                            this.adSourceView.setVisibility(View.VISIBLE);
                            this.adSourceView.setText(this.nativeAd.getAdSource());
                        }
                        if (this.sponsoredView != null) {
                            this.sponsoredView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (this.sponsoredView != null) {
                            this.sponsoredView.setVisibility(View.VISIBLE);
                        }
                        if (this.adSourceView != null) {
                            this.adSourceView.setVisibility(View.GONE);
                        }
                        // Posting defers the 223x24 dp title resize to a later turn of the view's
                        // message queue, after the current work finishes.
                        this.titleView.post(new VmaxNativeInfeedLayoutRunnable(this));
                    }
                    // The root is added at WRAP_CONTENT size inside the 320x50 dp container.
                    this.container.addView(rootView, this.layoutParams);
                    try {
                        List<View> clickAbleViews = new ArrayList<>();
                        // Because isBanner was reset at the start, only the CTA button can be
                        // registered here. If registration throws, the error is only logged and
                        // image loading still goes ahead.
                        if (!(this.ctaButton == null || this.isBanner)) {
                            clickAbleViews.add(this.ctaButton);
                        }
                        if (this.isBanner && this.bannerImage != null) {
                            clickAbleViews.add(this.bannerImage);
                        }
                        if (this.nativeAd != null) {
                            this.nativeAd.registerViewForInteraction(this.adView, this.feedLayout, this.feedLayout, clickAbleViews);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With no queued image the ad counts as incomplete. For example, a
                    // generic-network ad with no icon URL queues nothing and ends here. Unlike the
                    // exception paths, this one only notifies the listener.
                    if (this.imageDownloads == null || this.imageDownloads.size() == 0) {
                        if (this.listener != null) {
                            this.listener.onAttachFailed("Insufficient element for Native Ad");
                        }
                    } else {
                        // Success is reported only after the loader finishes, through the download
                        // listener.
                        ImageLoader imageLoader = new ImageLoader(this.imageDownloads);
                        imageLoader.setNativeImageDownloadListener(new VmaxNativeInfeedImageDownloadListener(this));
                        imageLoader.execute(new Void[0]);
                    }
                } catch (Exception e) {
                    Utility.showInfoLog("vmax", "Inside registerAndShowNewsFeed Exception: " + e);
                    e.printStackTrace();
                    if (this.nativeAd != null) {
                        NativeAd.handleAttachFailure(this.adView);
                    }
                    if (this.listener != null) {
                        this.listener.onAttachFailed(e.getMessage());
                    }
                }
            } else {
                // The carousel is refused after the same one-second delay that the app-install and
                // content branch uses before reporting success.
                new Handler().postDelayed(new VmaxNativeInfeedCarouselFailRunnable(this), 1000);
            }
        } catch (Exception e) {
            Utility.showInfoLog("vmax", "Inside attachNativeAd Exception: " + e);
            e.printStackTrace();
            if (this.nativeAd != null) {
                NativeAd.handleAttachFailure(this.adView);
            }
            if (this.listener != null) {
                this.listener.onAttachFailed(e.getMessage());
            }
        }
    }

    /**
     * Each download carries its own target width and height for the image view it fills.
     */
    private void queueImageDownload(String imageUrl, ImageView imageView, int width, int height) {
        if (this.imageDownloads == null) {
            this.imageDownloads = new HashSet<>();
        }
        this.imageDownloads.add(new NativeImageDownload(imageUrl, imageView, width, height));
    }

    /**
     * Must be set before setNativeAd, because attachNativeAd can report errors or missing images
     * right away.
     */
    public void setNativeViewListener(NativeViewListener listener) {
        this.listener = listener;
    }
}
