package com.dorvero.android.ads.nativeHelper.Icon;

import static com.dorvero.android.ads.api.VmaxAdView.isCocos2dPresent;
import static com.dorvero.android.ads.api.VmaxAdView.isUnityPresent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvero.android.ads.api.NativeAd;
import com.dorvero.android.ads.api.ImageLoader;
import com.dorvero.android.ads.api.NativeImageDownload;
import com.dorvero.android.ads.api.NativeImageDownloadListener;
import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.nativeads.NativeViewListener;
import com.dorvero.android.ads.nativeads.VmaxNativeMediaView;
import com.dorvero.android.ads.util.IntentUtils;
import com.dorvero.android.ads.util.Utility;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Holds one NativeAd together with two prebuilt layouts, one per orientation. Most fields are
 * filled in stages: the constructor sets the popup and the screen size, setup sets the image
 * arguments and text, bindLayouts sets the view references, and showPopup and the orientation
 * callbacks only swap content between the two layouts.
 */
public class VmaxNativeIcon {
    /**
     * Records which layout variant setup inflated for each orientation. bindLayouts reads these
     * flags to pick the close-button margin and the landscape title width that match that variant.
     */
    private boolean isLargePortraitScreen, isLargeLandscapeScreen;
    /**
     * The ad being rendered. It is set once in the constructor and only read afterwards, although
     * many paths still check it for null before use.
     */
    NativeAd nativeAd;
    private VmaxAdView adView;
    private Context context;
    private RelativeLayout portraitLayout, landscapeLayout;

    /**
     * References into the inflated portrait (p) and landscape (l) layouts. They stay null until
     * bindLayouts runs, so the orientation callbacks that use them throw, and then only log, if
     * they are called before setup.
     */
    private TextView portraitSponsored, portraitAdSource, portraitDesc,
            landscapeTitle,
            landscapeSponsored, landscapeAdSource, landscapeDesc;
    private Button portraitCTA, landscapeCTA;
    private ImageView portraitAdChoice, portraitIcon, portraitImage,
            landscapeAdChoice, landscapeIcon, landscapeImage,
            popUp, portraitClose;
    /**
     * adTitle, ctaText and adDescription hold empty strings until setup copies them from the
     * NativeAd. bindLayouts writes them into both layouts.
     */
    private String adTitle = "";
    private String ctaText = "";
    private String adDescription = "";
    /**
     * Video views for the "Vmax" partner. Both are set only when the NativeAd returns a media
     * view, each from its own getMediaView() call. The dismiss listener and setMediaLayout read
     * them to pause, resume and place the video.
     */
    VmaxNativeMediaView portraitVideoView = null, landscapeVideoView = null;
    /**
     * Partner name from the NativeAd. Every comparison uses exact, case-sensitive equals against
     * literals such as "facebook", "flurry", "admob", "inmobi" and "Vmax", so any other value
     * falls into the generic branches.
     */
    String adPartner;
    /**
     * True only when the constructor could load and construct the MediaView class by reflection.
     * When false, setup never asks the NativeAd for a media view for the facebook path.
     */
    private boolean mediaViewAvailable;
    /**
     * Captured once in the constructor. The ad-choice taps open it, and they do nothing when it is
     * null or empty.
     */
    private String clickUrl;
    private RelativeLayout portraitMediaContainer, landscapeMediaContainer;
    /**
     * Display size in pixels at construction time. Setup compares it against 480 to choose the
     * portrait layout variant.
     */
    private int deviceWidth;
    private int deviceHeight;
    /**
     * Style name reassigned by setIconStyleName. The constructor uses the same default literal
     * directly rather than reading this field.
     */
    private String iconStyleName = "vmax_iconPopup";
    /**
     * Selects which ad image becomes the tappable image: "imageIcon", "imageMain" or
     * "imageMedium". Setup reads it, and any other value ends in an attach failure.
     */
    private String imageType = "imageIcon";
    /**
     * Set true only once showAtLocation has succeeded. The close buttons and the back key clear
     * it; a dismiss through other paths leaves it unchanged.
     */
    private boolean popupVisible = false;

    /**
     * Reads the partner and click URL, probes for the MediaView class, builds a full-screen
     * focusable PopupWindow anchored to the ad view, and records display metrics. adView's context
     * must be an Activity or a MutableContextWrapper around one, otherwise the casts below throw.
     */
    public VmaxNativeIcon(VmaxAdView adPopup, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        adPartner = nativeAd.getNativeAdPartner();
        clickUrl = nativeAd.getClickUrl();
        Utility.showInfoLog("vmax", "nativeAdPartner: " + adPartner);
        adView = adPopup;
        context = adView.getContext();
        // Reflection lets this compile and run without the MediaView library. Any failure, whether
        // the class is missing or its constructor throws, falls to the catch and marks media as
        // unavailable.
        try {
            mediaViewClass = Class.forName("com.facebook.ads.MediaView");
            mediaViewInstance = mediaViewClass.getConstructor(Context.class).newInstance(adView.getContext());
            mediaViewAvailable = true;
        } catch (Exception e) {
            Utility.showInfoLog("vmax", "VmaxNativeIcon check mediaview class exception: " + e.getMessage());
            mediaViewAvailable = false;
            mediaViewClass = null;
            mediaViewInstance = null;
        }

        // The last argument makes the popup focusable, which setBackKeyListener relies on to
        // receive back-key events. MATCH_PARENT in both directions covers the whole window.
        popupWindow = new PopupWindow(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Uses the resource identifier looked up by name in the app package for the default popup
        // style. A missing resource yields 0 from getIdentifier.
        popupWindow.setBackgroundDrawable(new ColorDrawable(adView.getContext().getResources().getIdentifier("vmax_iconPopup", "style", adView.getContext().getPackageName())));

        // Runs on every dismiss, including the dismissals done internally before each orientation
        // reshow. That is why it checks whether a video is fullscreen before pausing anything.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utility.showInfoLog("vmax", "native icon popup dismissed");
                // The no-op case needs the "Vmax" partner, all four video objects non-null, and
                // either landscape orientation with the landscape video fullscreen, or the
                // portrait video fullscreen. For example, landscape orientation with only
                // portraitVideoView fullscreen still matches through the second alternative.
                if (adPartner != null && adPartner.equals("Vmax")
                        && (portraitVideoView != null) && (portraitMediaContainer != null)
                        && (landscapeMediaContainer != null)
                        && (landscapeVideoView != null) && (((adView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        && (landscapeVideoView.isFullscreen)) || (portraitVideoView.isFullscreen))) {
                    // a fullscreen vmax video keeps playing
                } else {
                    // orientationChanging is reset here but not otherwise read in this class, so
                    // the flag only records that a reshow was in progress when the popup closed.
                    if (orientationChanging) {
                        orientationChanging = false;
                    }
                    // Pauses only the video that belongs to the current orientation. The other
                    // video view is left untouched.
                    if (adPartner != null && adPartner.equals("Vmax")
                            && (portraitVideoView != null) && (portraitMediaContainer != null)
                            && (landscapeMediaContainer != null)
                            && (landscapeVideoView != null)) {

                        if (adView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            landscapeVideoView.handlePauseVideo();

                        } else {
                            portraitVideoView.handlePauseVideo();
                        }
                    }
                }
            }
        });


        // The Activity is needed for its WindowManager. A MutableContextWrapper is unwrapped to
        // its base context first, and both casts assume an Activity lies underneath.
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = null;

        if (adView.getContext() instanceof MutableContextWrapper) {
            activity = (Activity) ((MutableContextWrapper) adView.getContext()).getBaseContext();
        } else {
            activity = (Activity) adView.getContext();
        }

        // These are pixel metrics of the default display as seen by the Activity window at
        // construction time. They are not refreshed on rotation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        deviceWidth = dm.widthPixels;
        Utility.showInfoLog("vmax", "Icon device width: " + deviceWidth);
        deviceHeight = dm.heightPixels;
        Utility.showInfoLog("vmax", "Icon device height: " + deviceHeight);

        // Stores the swapped dimensions so the landscape layout check sees the rotated size.
        // Example: a portrait 720x1280 display gives landscapeWidth 1280 and landscapeHeight 720.
        landscapeWidth = deviceHeight;
        landscapeHeight = deviceWidth;
    }

    /**
     * Set true by every orientation or configuration callback before it dismisses and reshows the
     * popup, and cleared again by the dismiss listener.
     */
    private boolean orientationChanging;

    /**
     * Builds everything for the non-engine case. It picks the tappable image, gathers media, text
     * and ad-choice data, inflates both layouts and hands off to bindLayouts. Every failure is
     * reported through listener.onAttachFailed after NativeAd.refreshTimer is called, and nothing
     * is reported when no listener is set.
     */
    public void setNativeAd() {
        try {
            // With either engine flag set this method does nothing. Those hosts use
            // setUnityNativeAd or setCocos2dNativeAd instead.
            if (!isUnityPresent && !isCocos2dPresent) {
                // Carousel ads are rejected, and the failure is posted one second later on a
                // Handler of the calling thread's Looper. The listener is therefore notified
                // asynchronously, and the call must come from a thread that has a Looper.
                if ((nativeAd.getAdType() != null) && nativeAd.getAdType().equalsIgnoreCase("Inmobi Carousel")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (nativeAd != null) {
                                    NativeAd.refreshTimer(adView);
                                }
                                if (listener != null) {
                                    listener.onAttachFailed("Cannot Render Inmobi carousel Ads in Vmax Icon format");
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 1000);
                } else {
                    // container size in dp for the chosen image element
                    int width;
                    int height;
                    // Example: "imageMedium" gives a 300x250 dp box, converted to pixels by
                    // Utility.convertDpToPixel. Unknown types get the 80x80 box here, but the
                    // chain below then finds no match and fails.
                    if (imageType.equals("imageMain")) {
                        width = 1200;
                        height = 628;
                    } else if (imageType.equals("imageMedium")) {
                        width = 300;
                        height = 250;
                    } else if (imageType.equals("imageIcon")) {
                        width = 80;
                        height = 80;
                    } else {
                        width = 80;
                        height = 80;
                    }
                    // The container and the tappable image share the same dimensions.
                    // iconLayoutParams is reused in bindLayouts for both setLayoutParams and
                    // addView.
                    ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(Utility.convertDpToPixel(width),
                            Utility.convertDpToPixel(height));
                    iconLayoutParams = new ViewGroup.LayoutParams(Utility.convertDpToPixel(width), Utility.convertDpToPixel(height));
                    RelativeLayout container = new RelativeLayout(context);
                    container.setLayoutParams(containerParams);
                    try {
                        // adContainer is assigned before the image check, so it stays set even
                        // when this method returns early with a failure.
                        adContainer = container;
                        // popupImageArgs holds {url, width, height} for the tappable image; icons
                        // use 48x48 and the larger images 320x200. Example: imageType "banner"
                        // matches none of these, so the listener receives "Cannot display banner
                        // ,Insufficient native elements." and bindLayouts never runs.
                        if (imageType.equals("imageIcon") && (nativeAd.getIcon() != null) && (nativeAd.getIcon().getUrl() != null)
                                && !TextUtils.isEmpty(nativeAd.getIcon().getUrl())) {
                            popupImageArgs[0] = nativeAd.getIcon().getUrl();
                            popupImageArgs[1] = 48;
                            popupImageArgs[2] = 48;

                            // Whichever image was chosen for the tap target, the in-popup icon
                            // slot still prefers the real icon, then the main image, then the
                            // medium image.
                            prepareIconImage();

                        } else if (imageType.equals("imageMain") && (nativeAd.getImageMain() != null) && (nativeAd.getImageMain()
                                .getUrl() != null) && !TextUtils.isEmpty(nativeAd.getImageMain().getUrl())) {
                            popupImageArgs[0] = nativeAd.getImageMain().getUrl();
                            popupImageArgs[1] = 320;
                            popupImageArgs[2] = 200;

                            prepareIconImage();

                        } else if (imageType.equals("imageMedium") && (nativeAd.getImageMedium() != null) && (nativeAd
                                .getImageMedium().getUrl() != null) && !TextUtils.isEmpty(nativeAd.getImageMedium().getUrl())) {
                            popupImageArgs[0] = nativeAd.getImageMedium().getUrl();
                            popupImageArgs[1] = 320;
                            popupImageArgs[2] = 200;

                            prepareIconImage();

                        } else {
                            if (nativeAd != null) {
                                NativeAd.refreshTimer(adView);
                            }
                            if (listener != null) {
                                listener.onAttachFailed("Cannot display " + imageType + " ,Insufficient native elements.");
                            }
                            return;
                        }

                        // mainImageArgs fills the large image slot inside the popup. It stays null
                        // when the ad has no main image, which the medium fallback below checks.
                        if ((nativeAd.getImageMain() != null) && (nativeAd.getImageMain().getUrl() != null)
                                && !TextUtils.isEmpty(nativeAd.getImageMain().getUrl())) {
                            mainImageArgs[0] = nativeAd.getImageMain().getUrl();
                            mainImageArgs[1] = 320;
                            mainImageArgs[2] = 200;
                        }

                        // Media views are requested only when the MediaView class loaded. If
                        // getMediaView throws, both fields are cleared so the facebook branches
                        // are skipped later.
                        if (mediaViewAvailable) {
                            try {
                                portraitNativeMedia = nativeAd.getMediaView();
                                landscapeNativeMedia = nativeAd.getMediaView();
                            } catch (Exception e) {
                                portraitNativeMedia = null;
                                landscapeNativeMedia = null;
                            }
                        } else {
                            portraitNativeMedia = null;
                            landscapeNativeMedia = null;
                        }

                        // For the "Vmax" partner, the media view is cast to VmaxNativeMediaView. A
                        // listener object per orientation is attached, each built around this
                        // instance.
                        if ((adPartner != null) && adPartner.equals("Vmax")
                                && (nativeAd.getMediaView() != null)) {
                            portraitVideoView = (VmaxNativeMediaView) nativeAd.getMediaView();
                            landscapeVideoView = (VmaxNativeMediaView) nativeAd.getMediaView();

                            portraitVideoView.setVmaxNativeVideoViewListener(new PortraitVideoViewListener(this));
                            landscapeVideoView.setVmaxNativeVideoViewListener(new LandscapeVideoViewListener(this));
                        }

                        // When both media views exist, the image slot is left as it is. Otherwise
                        // the medium image fills it, but only when no main image was found above,
                        // so the main image keeps priority.
                        if ((portraitNativeMedia != null) && (landscapeNativeMedia != null)) {
                            Utility.showInfoLog("vmax", "get fb media image");
                        } else if ((mainImageArgs[0] == null) && (nativeAd.getImageMedium() != null) && (nativeAd.getImageMedium().getUrl() != null)
                                && !TextUtils.isEmpty(nativeAd.getImageMedium().getUrl())) {
                            Utility.showInfoLog("vmax", "get other image: Medium");
                            mainImageArgs[0] = nativeAd.getImageMedium().getUrl();
                            mainImageArgs[1] = 320;
                            mainImageArgs[2] = 200;
                        }

                        adTitle = nativeAd.getTitle();
                        ctaText = nativeAd.getCtaText();

                        // The ad-choice badge is downloaded at 15x15. It is shown later only for
                        // the facebook and flurry partners.
                        if ((nativeAd.getAdChoiceIcon() != null) && (nativeAd.getAdChoiceIcon().getUrl() != null)
                                && !TextUtils.isEmpty(nativeAd.getAdChoiceIcon().getUrl())) {

                            adChoiceImageArgs[0] = nativeAd.getAdChoiceIcon().getUrl();
                            adChoiceImageArgs[1] = 15;
                            adChoiceImageArgs[2] = 15;
                        }
                        adDescription = nativeAd.getDescription();

                        LayoutInflater inflater = (LayoutInflater) adView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        // The small portrait layout is used only when both dimensions are at most
                        // 480. Example: 480x800 has a height above 480, so "vmax_icon_480" is
                        // inflated and isLargePortraitScreen becomes true.
                        if (deviceWidth <= 480 && deviceHeight <= 480) {
                            isLargePortraitScreen = false;
                            Utility.showInfoLog("vmax", "Load 240x320 icon popup Ad");
                            p = (RelativeLayout) inflater.inflate(adView.getContext().getResources().getIdentifier("vmax_icon", "layout", adView.getContext().getPackageName()), null);
                        } else {
                            isLargePortraitScreen = true;
                            Utility.showInfoLog("vmax", "Load 320x480 icon popup Ad");
                            p = (RelativeLayout) inflater.inflate(adView.getContext().getResources().getIdentifier("vmax_icon_480", "layout", adView.getContext().getPackageName()), null);
                        }

                        // Example: 480x800 gives landscapeWidth 800 (at least 480) and
                        // landscapeHeight 480 (at most 800), so the small landscape layout is
                        // used. A 1080x1920 display has landscapeHeight 1080, above 800, so the
                        // 480 landscape variant is used.
                        if (landscapeWidth >= 480 && landscapeHeight <= 800) {
                            Utility.showInfoLog("vmax", "Load 320x240 icon popup Ad");
                            isLargeLandscapeScreen = false;
                            l = (RelativeLayout) inflater.inflate(adView.getContext().getResources().getIdentifier("vmax_icon_landscape", "layout", adView.getContext().getPackageName()), null);
                        } else {
                            Utility.showInfoLog("vmax", "Load 480x320 icon popup Ad");
                            isLargeLandscapeScreen = true;
                            l = (RelativeLayout) inflater.inflate(adView.getContext().getResources().getIdentifier("vmax_icon_480_landscape", "layout", adView.getContext().getPackageName()), null);
                        }

                        // Both layouts are inflated with a null parent, so they are detached until
                        // the popup shows one of them. bindLayouts does the rest of the setup and
                        // the reporting.
                        bindLayouts(p, l);

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (nativeAd != null) {
                            NativeAd.refreshTimer(adView);
                        }
                        if (listener != null) {
                            listener.onAttachFailed(e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The outer catch covers failures outside the inner try, such as a null nativeAd in
            // the carousel check or scheduling the delayed runnable.
            e.printStackTrace();
            if (nativeAd != null) {
                NativeAd.refreshTimer(adView);
            }
            if (listener != null) {
                listener.onAttachFailed(e.getMessage());
            }
        }
    }

    /**
     * Acts only when the popup is currently showing. It dismisses the popup, rebuilds media
     * visibility for the landscape layout, and reshows the popup with l as its content.
     */
    public void onOrientationChangedToLandscape() {
        Utility.showInfoLog("vmax", "onOrientationChangedToLandscape icon");
        orientationChanging = true;
        // A popup that is not showing is left alone. The next showPopup then picks the layout for
        // the new orientation by itself.
        if ((adView != null) && (nativeAd != null) && (popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
            Utility.showInfoLog("vmax", "onOrientationChangedToLandscape Popup");
            try {
                // Content ads show the description and hide both media containers and both images.
                // The field references come from bindLayouts, so calling this before setup throws
                // inside the try and is only logged.
                if ((nativeAd.getAdType() != null) && nativeAd.getAdType().equals("CONTENT_AD")) {
                    portraitDesc.setVisibility(View.VISIBLE);
                    landscapeDesc.setVisibility(View.VISIBLE);
                    portraitMediaContainer.setVisibility(View.GONE);
                    landscapeMediaContainer.setVisibility(View.GONE);
                    portraitImage.setVisibility(View.GONE);
                    landscapeImage.setVisibility(View.GONE);
                } else {
                    portraitDesc.setVisibility(View.GONE);
                    landscapeDesc.setVisibility(View.GONE);
                    // For the facebook partner, the landscape media view goes into the landscape
                    // container, and autoplay is switched on through reflection on the MediaView
                    // instance created in the constructor.
                    if ((adPartner != null) && adPartner.equals("facebook") && (portraitNativeMedia != null)
                            && (portraitMediaContainer != null) && (landscapeMediaContainer != null)
                            && (landscapeNativeMedia != null)) {

                        try {
                            // A view can have only one parent, and addView throws if it already
                            // has one. So the media view is first removed from wherever it
                            // currently sits, such as the portrait container.
                            View v = (View) landscapeNativeMedia;
                            if (v.getParent() != null) {
                                ((ViewGroup) v.getParent()).removeView(v);
                            }
                            landscapeMediaContainer.removeAllViews();
                            landscapeMediaContainer.addView((RelativeLayout) landscapeNativeMedia);
                            Class[] paramString1 = new Class[1];
                            paramString1[0] = boolean.class;
                            Method dynamicMethod = mediaViewClass.getDeclaredMethod("setAutoplay", paramString1);
                            dynamicMethod.invoke(mediaViewInstance, true);
                            landscapeMediaContainer.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if ((adPartner != null) && adPartner.equals("Vmax") && (landscapeMediaContainer != null)
                            && (landscapeVideoView != null)) {

                        // The landscape video view is moved into the landscape container, and
                        // playback resumes before it is added. requestFocus then lets it receive
                        // key and touch focus inside the popup.
                        try {
                            Utility.showInfoLog("vmax", "add vmax media view to landscape layout");
                            View videoView = landscapeVideoView;
                            if (videoView.getParent() != null) {
                                ((ViewGroup) videoView.getParent()).removeView(videoView);
                            }
                            landscapeVideoView.handleResumeVideo();
                            landscapeMediaContainer.removeAllViews();
                            landscapeMediaContainer.addView(landscapeVideoView);
                            landscapeVideoView.requestFocus();
                            landscapeMediaContainer.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Without partner media, the main image is queued again for both image
                        // views and made visible. Queuing only adds to imageDownloads; nothing
                        // here starts an ImageLoader.
                        if ((portraitImage != null) && (mainImageArgs[0] != null)) {
                            queueImageDownload((String) mainImageArgs[0], portraitImage, (Integer) mainImageArgs[1], (Integer) mainImageArgs[2]);
                            portraitImage.setVisibility(View.VISIBLE);
                        }
                        if ((landscapeImage != null) && (mainImageArgs[0] != null)) {
                            queueImageDownload((String) mainImageArgs[0], landscapeImage, (Integer) mainImageArgs[1], (Integer) mainImageArgs[2]);
                            landscapeImage.setVisibility(View.VISIBLE);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Replacing the content view also replaces the view that setBackKeyListener attaches
            // its key listener to. That is why the listener is attached again after every reshow.
            popupWindow.setContentView(l);
            showPopupAtCenter();

            setBackKeyListener();
        }
    }

    /**
     * Mirror of onOrientationChangedToLandscape: it moves the portrait media into the portrait
     * container and reshows the popup with p.
     */
    public void onOrientationChangedToPortrait() {
        Utility.showInfoLog("vmax", "onOrientationChangedToPortrait icon");
        orientationChanging = true;
        if (adView != null && (nativeAd != null) && (popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
            Utility.showInfoLog("vmax", "onOrientationChangedToPortrait Popup");
            try {
                if ((nativeAd.getAdType() != null) && nativeAd.getAdType().equals("CONTENT_AD")) {
                    portraitDesc.setVisibility(View.VISIBLE);
                    landscapeDesc.setVisibility(View.VISIBLE);
                    portraitMediaContainer.setVisibility(View.GONE);
                    landscapeMediaContainer.setVisibility(View.GONE);
                    portraitImage.setVisibility(View.GONE);
                    landscapeImage.setVisibility(View.GONE);
                } else {
                    portraitDesc.setVisibility(View.GONE);
                    landscapeDesc.setVisibility(View.GONE);
                    if ((adPartner != null) && adPartner.equals("facebook") && (portraitNativeMedia != null)
                            && (portraitMediaContainer != null) && (landscapeMediaContainer != null)
                            && (landscapeNativeMedia != null)) {

                        try {
                            // Detaches the facebook media from the landscape container, or any
                            // other parent, before adding it to the portrait one.
                            View v = (View) portraitNativeMedia;
                            if (v.getParent() != null) {
                                ((ViewGroup) v.getParent()).removeView(v);
                            }
                            portraitMediaContainer.removeAllViews();
                            portraitMediaContainer.addView((RelativeLayout) portraitNativeMedia);
                            Class[] paramString1 = new Class[1];
                            paramString1[0] = boolean.class;
                            Method dynamicMethod = mediaViewClass.getDeclaredMethod("setAutoplay", paramString1);
                            dynamicMethod.invoke(mediaViewInstance, true);
                            portraitMediaContainer.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if ((adPartner != null) && adPartner.equals("Vmax") && (portraitVideoView != null) && (portraitMediaContainer
                            != null)) {

                        try {
                            Utility.showInfoLog("vmax", "add vmax media view to portrait layout");
                            View videoView = portraitVideoView;
                            if (videoView.getParent() != null) {
                                ((ViewGroup) videoView.getParent()).removeView(videoView);
                            }
                            // Resumes the portrait video before reparenting it. This is needed
                            // because the dismiss listener paused the video for the orientation
                            // that was current at dismiss time.
                            portraitVideoView.handleResumeVideo();
                            portraitMediaContainer.removeAllViews();
                            portraitMediaContainer.addView(portraitVideoView);
                            portraitVideoView.requestFocus();
                            portraitMediaContainer.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        if ((portraitImage != null) && (mainImageArgs[0] != null)) {
                            queueImageDownload((String) mainImageArgs[0], portraitImage, (Integer) mainImageArgs[1], (Integer) mainImageArgs[2]);
                            portraitImage.setVisibility(View.VISIBLE);
                        }
                        if ((landscapeImage != null) && (mainImageArgs[0] != null)) {
                            queueImageDownload((String) mainImageArgs[0], landscapeImage, (Integer) mainImageArgs[1], (Integer) mainImageArgs[2]);
                            landscapeImage.setVisibility(View.VISIBLE);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The portrait layout p becomes the popup content, and the popup is shown again after
            // the same delayed, activity-checked path.
            popupWindow.setContentView(p);
            showPopupAtCenter();
            setBackKeyListener();
        }
    }

    // Shows the popup and registers the clickable views on first show (always for flurry).
    static void showPopupAndRegisterClicks(VmaxNativeIcon icon) {
        // Does nothing under an engine flag or without an ad. Click registration is done only once
        // per instance, since adShown stays true, except for the "flurry" partner, which registers
        // again on every show.
        if ((icon.nativeAd != null) && !isUnityPresent && !isCocos2dPresent) {
            Utility.showDebugLog("vmax", "calling showPopup");
            icon.showPopup();
            if (!icon.adShown || ((icon.adPartner != null) && icon.adPartner.equals("flurry"))) {
                icon.adShown = true;
                icon.registerClickViews();
            }
        }
    }

    /**
     * {url, width, height} for the tappable image outside the popup. bindLayouts builds nothing
     * unless slot 0 is non-null.
     */
    private Object[] popupImageArgs = new Object[3];

    /**
     * Fills iconImageArgs from the first available of icon (48x48), main image (320x200) and
     * medium image (320x200). If none has a non-empty URL, the array keeps its previous contents,
     * which are null on the first run.
     */
    private void prepareIconImage() {
        if ((nativeAd.getIcon() != null) && (nativeAd.getIcon().getUrl() != null)
                && !TextUtils.isEmpty(nativeAd.getIcon().getUrl())) {

            iconImageArgs[0] = nativeAd.getIcon().getUrl();
            iconImageArgs[1] = 48;
            iconImageArgs[2] = 48;
        } else if ((nativeAd.getImageMain() != null) && (nativeAd.getImageMain().getUrl() != null)
                && !TextUtils.isEmpty(nativeAd.getImageMain().getUrl())) {

            iconImageArgs[0] = nativeAd.getImageMain().getUrl();
            iconImageArgs[1] = 320;
            iconImageArgs[2] = 200;
        } else if ((nativeAd.getImageMedium() != null) && (nativeAd.getImageMedium().getUrl() != null)
                && !TextUtils.isEmpty(nativeAd.getImageMedium().getUrl())) {

            iconImageArgs[0] = nativeAd.getImageMedium().getUrl();
            iconImageArgs[1] = 320;
            iconImageArgs[2] = 200;
        }

    }


    /**
     * The three arrays share one shape: slot 0 is the URL string, and slots 1 and 2 are the width
     * and height as boxed Integers. The reads in bindLayouts cast them back, and a null slot 0
     * means the image is absent.
     */
    private Object[] mainImageArgs = new Object[3];
    private Object[] adChoiceImageArgs = new Object[3];
    private Object[] iconImageArgs = new Object[3];

    /**
     * Set in setNativeAd only. initNativeAd leaves it null, and popUp.setLayoutParams then
     * receives that null on the engine path.
     */
    private ViewGroup.LayoutParams iconLayoutParams;

    /**
     * The view handed to onAttachSuccess on the non-engine path. It is created only in
     * setNativeAd.
     */
    private ViewGroup adContainer;


    /**
     * Finds the close view by the "vmaxAdClose" tag anywhere under the given layout and makes it
     * dismiss the popup. A missing view or any exception is silently ignored.
     */
    private void bindCloseButton(View view) {
        try {
            ImageView close = (ImageView) view.findViewWithTag("vmaxAdClose");
            if (close != null) {
                close.setClickable(true);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dismissExpandView();

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens clickUrl when the ad-choice badge in the portrait layout is tapped.
     * Utility.handleChromeandExternalClick decides between a plain Intent and a CustomTabsIntent.
     */
    private class onclickADC implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            if ((clickUrl != null) && !TextUtils.isEmpty(clickUrl)) {
                Uri uriUrl = Uri.parse(clickUrl);

                // The result is either an Intent, used to start an activity, or anything else,
                // which is cast to CustomTabsIntent and launched as a custom tab.
                Object browserRedirect = Utility.handleChromeandExternalClick(context);

                Intent intent;
                boolean isCustomTab;

                if ((browserRedirect != null) && (browserRedirect instanceof Intent)) {
                    intent = ((Intent) browserRedirect);
                    isCustomTab = false;
                } else {
                    intent = ((CustomTabsIntent) browserRedirect).intent;
                    isCustomTab = true;
                }

                // The data is set on the intent in both cases. For a custom tab, launchUrl then
                // passes the same URI again.
                intent.setData(Uri.parse(uriUrl.toString()));
                if (isCustomTab) {
                    ((CustomTabsIntent) browserRedirect).launchUrl(context, Uri.parse(uriUrl.toString()));
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }


    /**
     * Stores the two layouts, looks up their child views by resource name, fills text, queues
     * every image download, applies partner-specific branding and size tweaks, and finally runs an
     * ImageLoader. The listener receives success or failure only when that loader finishes.
     */
    private void bindLayouts(RelativeLayout p, RelativeLayout l) {

        try {

            portraitLayout = p;
            landscapeLayout = l;
            // Only the admob partner tags both roots "Icon". That tag is set here and not read in
            // this class.
            if ((adPartner != null) && adPartner.equals("admob")) {
                portraitLayout.setTag("Icon");
                landscapeLayout.setTag("Icon");
            }

            // IDs are resolved by name with getIdentifier, so a layout missing a view yields null.
            // Calls such as setOnClickListener or setText on that view then throw into the outer
            // catch, which reports an attach failure.
            TextView tempPortraitTitle = (TextView) p.findViewById(adView.getContext().getResources().getIdentifier("vmax_title", "id", adView.getContext().getPackageName()));
            portraitIcon = (ImageView) p.findViewById(adView.getContext().getResources().getIdentifier("vmax_icon", "id", adView.getContext().getPackageName()));
            portraitCTA = (Button) p.findViewById(adView.getContext().getResources().getIdentifier("vmax_cta", "id", adView.getContext().getPackageName()));
            portraitImage = (ImageView) p.findViewById(adView.getContext().getResources().getIdentifier("vmax_image", "id", adView.getContext().getPackageName()));
            portraitAdChoice = (ImageView) p.findViewById(context.getResources().getIdentifier("vmax_adchoice", "id", context.getPackageName()));
            portraitSponsored = (TextView) p.findViewById(context.getResources().getIdentifier("vmax_sponsored", "id", context.getPackageName()));
            portraitAdSource = (TextView) p.findViewById(context.getResources().getIdentifier("adSource", "id", context.getPackageName()));

            // The portrait badge uses the onclickADC class; the landscape badge below gets an
            // inline listener with the same steps.
            portraitAdChoice.setOnClickListener(new onclickADC());

            portraitClose = (ImageView) p.findViewById(adView.getContext().getResources().getIdentifier("vmax_close_iconAd", "id", adView.getContext().getPackageName()));
            // The close buttons clear popupVisible before dismissing, so isPopupVisibleOnScreen
            // turns false at once.
            portraitClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupVisible = false;
                    dismissExpandView();
                }
            });

            // The media container ID is named "fb_media_view", but setMediaLayout and the
            // orientation callbacks use the container for every partner's media.
            portraitMediaContainer = (RelativeLayout) p.findViewById(adView.getContext().getResources().getIdentifier("fb_media_view", "id", adView.getContext().getPackageName()));
            portraitDesc = (TextView) p.findViewById(adView.getContext().getResources().getIdentifier("vmax_desc", "id", adView.getContext().getPackageName()));


            TextView tempLandscapeTitle = (TextView) l.findViewById(adView.getContext().getResources().getIdentifier("vmax_title", "id", adView.getContext().getPackageName()));
            landscapeIcon = (ImageView) l.findViewById(adView.getContext().getResources().getIdentifier("vmax_icon", "id", adView.getContext().getPackageName()));
            landscapeCTA = (Button) l.findViewById(adView.getContext().getResources().getIdentifier("vmax_cta", "id", adView.getContext().getPackageName()));
            landscapeImage = (ImageView) l.findViewById(adView.getContext().getResources().getIdentifier("vmax_image", "id", adView.getContext().getPackageName()));

            // The landscape close view is held only in this local variable. Only portraitClose is
            // kept as a field, because its layout params are adjusted below.
            ImageView landscapeClose = (ImageView) l.findViewById(adView.getContext().getResources().getIdentifier("vmax_close_iconAd", "id", adView.getContext().getPackageName()));
            landscapeClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupVisible = false;
                    dismissExpandView();
                }
            });
            landscapeAdChoice = (ImageView) l.findViewById(context.getResources().getIdentifier("vmax_adchoice", "id", context.getPackageName()));
            landscapeSponsored = (TextView) l.findViewById(context.getResources().getIdentifier("vmax_sponsored", "id", context.getPackageName()));
            landscapeAdSource = (TextView) l.findViewById(context.getResources().getIdentifier("adSource", "id", context.getPackageName()));
            // Same behaviour as onclickADC, for the landscape badge.
            landscapeAdChoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ((clickUrl != null) && !TextUtils.isEmpty(clickUrl)) {
                        Uri uriUrl = Uri.parse(clickUrl);

                        Object browserRedirect = Utility.handleChromeandExternalClick(context);

                        Intent intent;
                        boolean isCustomTab;

                        if ((browserRedirect != null) && (browserRedirect instanceof Intent)) {
                            intent = ((Intent) browserRedirect);
                            isCustomTab = false;
                        } else {
                            intent = ((CustomTabsIntent) browserRedirect).intent;
                            isCustomTab = true;
                        }

                        intent.setData(Uri.parse(uriUrl.toString()));
                        if (isCustomTab) {
                            ((CustomTabsIntent) browserRedirect).launchUrl(context, Uri.parse(uriUrl.toString()));
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            });

            // Found in the landscape layout by the same resource names as the portrait lookups
            // above.
            landscapeMediaContainer = (RelativeLayout) l.findViewById(adView.getContext().getResources().getIdentifier("fb_media_view", "id", adView.getContext().getPackageName()));
            landscapeDesc = (TextView) l.findViewById(adView.getContext().getResources().getIdentifier("vmax_desc", "id", adView.getContext().getPackageName()));

            // adTitle and adDescription go in unchecked. If a NativeAd getter returned null,
            // TextView.setText shows an empty view.
            tempPortraitTitle.setText(adTitle);
            // An empty or null call-to-action hides the portrait button. The landscape button
            // below receives the text whatever its value.
            if ((ctaText != null) && !TextUtils.isEmpty(ctaText)) {
                portraitCTA.setText(ctaText);
            } else {
                portraitCTA.setVisibility(View.GONE);
            }
            portraitDesc.setText(adDescription);

            landscapeTitle = tempLandscapeTitle;
            landscapeTitle.setText(adTitle);
            landscapeCTA.setText(ctaText);
            landscapeDesc.setText(adDescription);

            // Everything else in this method depends on a tap-target image having been chosen.
            // Without one, no views are filled beyond text and the listener is never called from
            // here.
            if (popupImageArgs[0] != null) {
                if (!isUnityPresent && !isCocos2dPresent) {
                    // Under an engine flag no tap-target view is created; the engine show methods
                    // open the popup instead.
                    popUp = new ImageView(context);
                    queueImageDownload((String) popupImageArgs[0], popUp, (Integer) popupImageArgs[1], (Integer) popupImageArgs[2]);
                    popUp.setLayoutParams(iconLayoutParams);

                    // Tapping the image opens the popup; the steps match
                    // showPopupAndRegisterClicks, including the single registration (repeated only
                    // for "flurry").
                    popUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utility.showDebugLog("vmax", "On click on icon");
                            if ((nativeAd != null) && !isUnityPresent && !isCocos2dPresent) {
                                Utility.showDebugLog("vmax", "calling showPopup");
                                showPopup();
                                if (!adShown || ((adPartner != null) && adPartner.equals("flurry"))) {
                                    adShown = true;
                                    registerClickViews();
                                }
                            }
                        }
                    });
                }

                // Both orientation icons use the same iconImageArgs chosen by prepareIconImage.
                // Each view gets its own queued download.
                if ((portraitIcon != null) && (iconImageArgs[0] != null)) {
                    queueImageDownload((String) iconImageArgs[0], portraitIcon, (Integer) iconImageArgs[1], (Integer) iconImageArgs[2]);
                }
                if ((landscapeIcon != null) && (iconImageArgs[0] != null)) {
                    queueImageDownload((String) iconImageArgs[0], landscapeIcon, (Integer) iconImageArgs[1], (Integer) iconImageArgs[2]);
                }

                // Portrait branding. The facebook partner shows the ad-choice badge and hides
                // "sponsored" and the source text. flurry shows the badge and the source text when
                // present. Every other partner shows "sponsored" only.
                if ((adPartner != null) && adPartner.equals("facebook")) {
                    if ((portraitAdChoice != null) && (adChoiceImageArgs[0] != null)) {
                        queueImageDownload((String) adChoiceImageArgs[0], portraitAdChoice, (Integer) adChoiceImageArgs[1], (Integer) adChoiceImageArgs[2]);
                        portraitAdChoice.setVisibility(View.VISIBLE);
                    }
                    if (portraitSponsored != null) {
                        portraitSponsored.setVisibility(View.GONE);
                    }
                    if (portraitAdSource != null) {
                        portraitAdSource.setVisibility(View.GONE);
                    }
                } else if ((adPartner != null) && adPartner.equals("flurry")) {
                    if ((portraitAdChoice != null) && (adChoiceImageArgs[0] != null)) {
                        queueImageDownload((String) adChoiceImageArgs[0], portraitAdChoice, (Integer) adChoiceImageArgs[1], (Integer) adChoiceImageArgs[2]);
                        portraitAdChoice.setVisibility(View.VISIBLE);
                    }
                    if ((portraitAdSource != null) && (nativeAd.getSource() != null)) {
                        portraitAdSource.setVisibility(View.VISIBLE);
                        portraitAdSource.setText(nativeAd.getSource());
                    }
                    if (portraitSponsored != null) {
                        portraitSponsored.setVisibility(View.GONE);
                    }
                } else {
                    if (portraitSponsored != null) {
                        portraitSponsored.setVisibility(View.VISIBLE);
                    }
                    if (portraitAdSource != null) {
                        portraitAdSource.setVisibility(View.GONE);
                    }
                    // A non-admob partner with no special branding gets a 30x30 dp close button
                    // with a fixed right margin. A null partner skips the adjustment entirely.
                    if ((adPartner != null) && !adPartner.equals("admob")) {

                        // Posting defers the change until the view's queue runs it, after the
                        // detached layout is attached. The margin fits the layout variant: 194 dp
                        // on the small portrait layout, 275 dp on the larger one.
                        if (!isLargePortraitScreen) {

                            portraitClose.post(new Runnable() {
                                @Override
                                public void run() {

                                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(Utility
                                            .convertDpToPixel(30), Utility.convertDpToPixel(30));
                                    parms.rightMargin = Utility.convertDpToPixel(194);
                                    portraitClose.setLayoutParams(parms);
                                }
                            });


                        } else {

                            portraitClose.post(new Runnable() {
                                @Override
                                public void run() {
                                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(Utility
                                            .convertDpToPixel(30), Utility.convertDpToPixel(30));
                                    parms.rightMargin = Utility.convertDpToPixel(275);
                                    portraitClose.setLayoutParams(parms);
                                }
                            });
                        }
                    }
                }

                // Landscape branding follows the same three-way choice as the portrait block,
                // using the landscape views.
                if ((adPartner != null) && adPartner.equals("facebook")) {
                    if ((landscapeAdChoice != null) && (adChoiceImageArgs[0] != null)) {
                        queueImageDownload((String) adChoiceImageArgs[0], landscapeAdChoice, (Integer) adChoiceImageArgs[1], (Integer) adChoiceImageArgs[2]);
                        landscapeAdChoice.setVisibility(View.VISIBLE);
                    }
                    if (landscapeSponsored != null) {
                        landscapeSponsored.setVisibility(View.GONE);
                    }

                    if (landscapeAdSource != null) {
                        landscapeAdSource.setVisibility(View.GONE);
                    }
                } else if ((adPartner != null) && adPartner.equals("flurry")) {
                    if ((landscapeAdChoice != null) && (adChoiceImageArgs[0] != null)) {
                        queueImageDownload((String) adChoiceImageArgs[0], landscapeAdChoice, (Integer) adChoiceImageArgs[1], (Integer) adChoiceImageArgs[2]);
                        landscapeAdChoice.setVisibility(View.VISIBLE);
                    }
                    if ((landscapeAdSource != null) && (nativeAd.getSource() != null)) {
                        landscapeAdSource.setVisibility(View.VISIBLE);
                        landscapeAdSource.setText(nativeAd.getSource());
                    }
                    if (landscapeSponsored != null) {
                        landscapeSponsored.setVisibility(View.GONE);
                    }
                } else {
                    if (landscapeSponsored != null) {
                        landscapeSponsored.setVisibility(View.VISIBLE);
                    }
                    if (landscapeAdSource != null) {
                        landscapeAdSource.setVisibility(View.GONE);
                    }
                    if ((adPartner != null) && !adPartner.equals("admob")) {

                        // Widens the landscape title to 275 dp on the small landscape layout or
                        // 435 dp on the larger one, as a deferred update like the close button's.
                        if (!isLargeLandscapeScreen) {
                            landscapeTitle.post(new Runnable() {
                                @Override
                                public void run() {
                                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(Utility
                                            .convertDpToPixel(275), Utility.convertDpToPixel(30));
                                    landscapeTitle.setLayoutParams(parms);
                                }
                            });

                        } else {
                            landscapeTitle.post(new Runnable() {
                                @Override
                                public void run() {
                                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(Utility
                                            .convertDpToPixel(435), Utility.convertDpToPixel(30));
                                    landscapeTitle.setLayoutParams(parms);
                                }

                            });
                        }
                    }
                }

                // The large image is queued for both layouts whenever one was found, even when
                // partner media later replaces it in setMediaLayout.
                if ((portraitImage != null) && (mainImageArgs[0] != null)) {
                    queueImageDownload((String) mainImageArgs[0], portraitImage, (Integer) mainImageArgs[1], (Integer) mainImageArgs[2]);
                }
                if ((landscapeImage != null) && (mainImageArgs[0] != null)) {
                    queueImageDownload((String) mainImageArgs[0], landscapeImage, (Integer) mainImageArgs[1], (Integer) mainImageArgs[2]);
                }


                // On the non-engine path, the tap-target view is added to the container. That
                // container is what onAttachSuccess later receives, once all downloads finish.
                if ((adContainer != null) && !isUnityPresent && !isCocos2dPresent) {
                    adContainer.addView(popUp, iconLayoutParams);
                    // At least the tap-target download is always queued by this point, so this
                    // check fails only if the set was somehow left empty.
                    if ((imageDownloads != null) && (imageDownloads.size() != 0)) {
                        ImageLoader imageLoader = new ImageLoader(imageDownloads);
                        imageLoader.setNativeImageDownloadListener(new NativeImageDownloadListener() {
                            @Override
                            public void onTaskDone() {
                                // Success marks the ad view as a VMAX icon and notifies the ad
                                // before the listener. All three steps are skipped when no
                                // listener is set.
                                if (listener != null) {
                                    if (adView != null) {
                                        adView.isVMAXICON = true;
                                    }
                                    if (nativeAd != null) {
                                        nativeAd.onIconAttached();
                                    }
                                    listener.onAttachSuccess(adContainer);
                                }
                            }

                            @Override
                            public void onTaskError() {
                                if (listener != null) {
                                    listener.onAttachFailed("Native ad rendition error");
                                }
                            }
                        });
                        imageLoader.execute();
                    } else {
                        if (listener != null) {
                            listener.onAttachFailed("Insufficient elements for Native Ad");
                        }
                    }
                } else {
                    // Engine path, or no container: same loader flow, but success reports a null
                    // view, because the engine shows the popup through its own show methods.
                    if ((imageDownloads != null) && (imageDownloads.size() != 0)) {
                        ImageLoader imageLoader = new ImageLoader(imageDownloads);
                        imageLoader.setNativeImageDownloadListener(new NativeImageDownloadListener() {
                            @Override
                            public void onTaskDone() {
                                if (listener != null) {
                                    if (adView != null) {
                                        adView.isVMAXICON = true;
                                    }
                                    if (nativeAd != null) {
                                        nativeAd.onIconAttached();
                                    }
                                    listener.onAttachSuccess(null);
                                }
                            }

                            @Override
                            public void onTaskError() {
                                if (listener != null) {
                                    listener.onAttachFailed("Native ad rendition error");
                                }
                            }
                        });
                        imageLoader.execute();
                    } else {
                        if (listener != null) {
                            listener.onAttachFailed("Insufficient elements for Native Ad");
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (nativeAd != null) {
                NativeAd.refreshTimer(adView);
            }
            if (listener != null) {
                listener.onAttachFailed(e.getMessage());
            }
        }
    }

    /**
     * Collects every queued download for the next ImageLoader. It is created lazily and never
     * cleared, so a second bindLayouts run hands earlier entries to the loader again.
     */
    private HashSet<NativeImageDownload> imageDownloads;

    /**
     * Queues rather than starts a download. Whether two identical requests collapse into one
     * depends on NativeImageDownload's equality, since the collection is a HashSet.
     */
    private void queueImageDownload(String url, ImageView target, int width, int height) {

        if (imageDownloads == null) {
            imageDownloads = new HashSet<>();
        }
        imageDownloads.add(new NativeImageDownload(url, target, width, height));
    }

    /**
     * Package-visible so the static helper can read and set it. After the first show it blocks
     * repeated registerClickViews calls, except in the flurry checks that allow them.
     */
    boolean adShown;

    /**
     * Must run after setContentView, because the key listener goes on the current content view.
     * Focusable-in-touch-mode lets that view receive the back key while the popup has focus.
     */
    private void setBackKeyListener() {
        Utility.showInfoLog("vmax", "native icon ad setBackKeyListnrToPopup");
        if (popupWindow != null) {
            popupWindow.setFocusable(true);
            popupWindow.getContentView().setFocusableInTouchMode(true);
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the ACTION_DOWN of BACK is consumed: it clears popupVisible and
                    // dismisses the popup. Other keys return false, so they propagate as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        popupVisible = false;
                        dismissExpandView();
                        return true;
                    } else {
                        Utility.showInfoLog("vmax", "dismiss");
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Binds a tap on the view tagged "AdChoiceImage" under the given layout to open a fixed
     * privacy page. It is called only for flurry in onConfigurationChanged.
     */
    private void bindAdChoiceClick(View v) {
        try {
            ImageView adchoiceClick = (ImageView) v.findViewWithTag("AdChoiceImage");
            if (adchoiceClick != null) {
                adchoiceClick.setClickable(true);
                adchoiceClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The page opens only when a browser is available and some activity can
                        // handle the address. Otherwise the tap does nothing.
                        if (!TextUtils.isEmpty("http://info.yahoo.com/privacy/us/yahoo/relevantads.html") && IntentUtils.isBrowserAvailable(context) && IntentUtils.isIntentActivityAvailable(context, "http://info.yahoo.com/privacy/us/yahoo/relevantads.html")) {
                            Uri uriUrl = Uri.parse("http://info.yahoo.com/privacy/us/yahoo/relevantads.html");
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(uriUrl.toString()));
                            context.startActivity(i);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    /**
     * The inflated landscape (l) and portrait (p) roots used as popup content. They are null until
     * setup inflates them.
     */
    private RelativeLayout l;
    private RelativeLayout p;

    /**
     * Engine-path setup, reached through setUnityNativeAd or setCocos2dNativeAd. It mirrors
     * setNativeAd but applies customStyleName to the popup background, skips the ad container, and
     * wires video callbacks that call the engine show methods.
     */
    private void initNativeAd() {
        if ((nativeAd.getAdType() != null) && nativeAd.getAdType().equalsIgnoreCase("Inmobi Carousel")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (nativeAd != null) {
                            NativeAd.refreshTimer(adView);
                        }
                        if (listener != null) {
                            listener.onAttachFailed("Cannot Render Inmobi carousel Ads in Vmax Icon format");
                        }
                    } catch (Exception e) {
                    }
                }
            }, 1000);
        } else {

            if (popupWindow != null) {
                // A null customStyleName, meaning setIconStyleName was never called, gives a
                // default ColorDrawable. A non-empty name loads that style. An empty string leaves
                // the drawable set earlier.
                if (customStyleName == null) {
                    popupWindow.setBackgroundDrawable(new ColorDrawable());
                } else if ((customStyleName != null) && !customStyleName.equals("")) {
                    Utility.showInfoLog("vmax", "Set custom Unity icon style");
                    popupWindow.setBackgroundDrawable(new ColorDrawable(adView.getContext().getResources().getIdentifier(customStyleName, "style", adView.getContext().getPackageName())));
                }
            }

            try {
                // The same tap-target selection as setNativeAd. It fails with the same
                // "Insufficient native elements" message when the chosen image type has no URL.
                if (imageType.equals("imageIcon") && (nativeAd.getIcon() != null) && (nativeAd.getIcon().getUrl() != null)
                        && !TextUtils.isEmpty(nativeAd.getIcon().getUrl())) {
                    popupImageArgs[0] = nativeAd.getIcon().getUrl();
                    popupImageArgs[1] = 48;
                    popupImageArgs[2] = 48;

                    prepareIconImage();

                } else if (imageType.equals("imageMain") && (nativeAd.getImageMain() != null) && (nativeAd.getImageMain()
                        .getUrl() != null) && !TextUtils.isEmpty(nativeAd.getImageMain().getUrl())) {
                    popupImageArgs[0] = nativeAd.getImageMain().getUrl();
                    popupImageArgs[1] = 320;
                    popupImageArgs[2] = 200;

                    prepareIconImage();

                } else if (imageType.equals("imageMedium") && (nativeAd.getImageMedium() != null) && (nativeAd
                        .getImageMedium().getUrl() != null) && !TextUtils.isEmpty(nativeAd.getImageMedium().getUrl())) {
                    popupImageArgs[0] = nativeAd.getImageMedium().getUrl();
                    popupImageArgs[1] = 320;
                    popupImageArgs[2] = 200;

                    prepareIconImage();

                } else {
                    if (nativeAd != null) {
                        NativeAd.refreshTimer(adView);
                    }
                    if (listener != null) {
                        listener.onAttachFailed("Cannot display " + imageType + " ,Insufficient native elements.");
                    }
                    return;
                }

                if ((nativeAd.getImageMain() != null) && (nativeAd.getImageMain().getUrl() != null)
                        && !TextUtils.isEmpty(nativeAd.getImageMain().getUrl())) {
                    mainImageArgs[0] = nativeAd.getImageMain().getUrl();
                    mainImageArgs[1] = 320;
                    mainImageArgs[2] = 200;
                }

                if (mediaViewAvailable) {
                    try {
                        portraitNativeMedia = nativeAd.getMediaView();
                        landscapeNativeMedia = nativeAd.getMediaView();
                    } catch (Exception e) {
                        portraitNativeMedia = null;
                        landscapeNativeMedia = null;
                    }
                } else {
                    portraitNativeMedia = null;
                    landscapeNativeMedia = null;
                }

                if ((adPartner != null) && adPartner.equals("Vmax")
                        && (nativeAd.getMediaView() != null)) {
                    portraitVideoView = (VmaxNativeMediaView) nativeAd.getMediaView();
                    landscapeVideoView = (VmaxNativeMediaView) nativeAd.getMediaView();

                    // When the portrait video leaves its own full-screen view, the popup opens
                    // through the matching engine show method, or directly when no engine flag is
                    // set. Registration happens once, or every time for flurry.
                    portraitVideoView.setVmaxNativeVideoViewListener(new VmaxNativeMediaView.VmaxNativeVideoViewListener() {
                        @Override
                        public void onVideoMinimized() {
                            Utility.showInfoLog("vmax", "onVideoMinimized");
                            if (isUnityPresent) {
                                showUnityNativeIconAd();
                            } else if (isCocos2dPresent) {
                                showCocos2dNativeIconAd();
                            } else {
                                if ((nativeAd != null) && !isUnityPresent && !isCocos2dPresent) {
                                    Utility.showDebugLog("vmax", "calling showPopup");
                                    showPopup();
                                    if (!adShown || ((adPartner != null) && adPartner.equals("flurry"))) {
                                        adShown = true;
                                        registerClickViews();
                                    }
                                }
                            }
                        }

                        // Going full screen closes the popup first, then resumes playback, so the
                        // video keeps playing outside it.
                        @Override
                        public void onVideoMaximised() {
                            dismissExpandView();
                            portraitVideoView.handleResumeVideo();

                        }

                        @Override
                        public void didVideoInteracted() {

                            Utility.showInfoLog("vmax", "didVideoInteracted");

                        }
                    });

                    // Same callbacks for the landscape video view.
                    landscapeVideoView.setVmaxNativeVideoViewListener(new VmaxNativeMediaView.VmaxNativeVideoViewListener() {
                        @Override
                        public void onVideoMinimized() {
                            Utility.showInfoLog("vmax", "onVideoMinimized");
                            if (isUnityPresent) {
                                showUnityNativeIconAd();
                            } else if (isCocos2dPresent) {
                                showCocos2dNativeIconAd();
                            } else {
                                if ((nativeAd != null) && !isUnityPresent && !isCocos2dPresent) {
                                    Utility.showDebugLog("vmax", "calling showPopup");
                                    showPopup();
                                    if (!adShown || ((adPartner != null) && adPartner.equals("flurry"))) {
                                        adShown = true;
                                        registerClickViews();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onVideoMaximised() {
                            dismissExpandView();
                            landscapeVideoView.handleResumeVideo();
                        }

                        @Override
                        public void didVideoInteracted() {
                            Utility.showInfoLog("vmax", "didVideoInteracted");
                        }
                    });

                }

                if ((portraitNativeMedia != null) && (landscapeNativeMedia != null)) {
                    Utility.showInfoLog("vmax", "get fb media image");
                } else if ((mainImageArgs[0] == null) && (nativeAd.getImageMedium() != null) && (nativeAd.getImageMedium().getUrl() != null)
                        && !TextUtils.isEmpty(nativeAd.getImageMedium().getUrl())) {
                    Utility.showInfoLog("vmax", "get other image");
                    mainImageArgs[0] = nativeAd.getImageMedium().getUrl();
                    mainImageArgs[1] = 320;
                    mainImageArgs[2] = 200;
                }

                adTitle = nativeAd.getTitle();
                ctaText = nativeAd.getCtaText();

                if ((nativeAd.getAdChoiceIcon() != null) && (nativeAd.getAdChoiceIcon().getUrl() != null)
                        && !TextUtils.isEmpty(nativeAd.getAdChoiceIcon().getUrl())) {

                    adChoiceImageArgs[0] = nativeAd.getAdChoiceIcon().getUrl();
                    adChoiceImageArgs[1] = 15;
                    adChoiceImageArgs[2] = 15;
                }
                adDescription = nativeAd.getDescription();

                LayoutInflater inflater = (LayoutInflater) adView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // The same size thresholds and layout names as setNativeAd, so both setup paths
                // inflate identical variants for a given display.
                if (deviceWidth <= 480 && deviceHeight <= 480) {
                    isLargePortraitScreen = false;
                    Utility.showInfoLog("vmax", "Load 240x320 icon popup Ad");
                    p = (RelativeLayout) inflater.inflate(adView.getContext().getResources().getIdentifier("vmax_icon", "layout", adView.getContext().getPackageName()), null);
                } else {
                    isLargePortraitScreen = true;
                    Utility.showInfoLog("vmax", "Load 320x480 icon popup Ad");
                    p = (RelativeLayout) inflater.inflate(adView.getContext().getResources().getIdentifier("vmax_icon_480", "layout", adView.getContext().getPackageName()), null);
                }

                if (landscapeWidth >= 480 && landscapeHeight <= 800) {
                    Utility.showInfoLog("vmax", "Load 320x240 icon popup Ad");
                    isLargeLandscapeScreen = false;
                    l = (RelativeLayout) inflater.inflate(adView.getContext().getResources().getIdentifier("vmax_icon_landscape", "layout", adView.getContext().getPackageName()), null);
                } else {
                    Utility.showInfoLog("vmax", "Load 480x320 icon popup Ad");
                    isLargeLandscapeScreen = true;
                    l = (RelativeLayout) inflater.inflate(adView.getContext().getResources().getIdentifier("vmax_icon_480_landscape", "layout", adView.getContext().getPackageName()), null);
                }

                bindLayouts(p, l);

            } catch (Exception e) {
                if (nativeAd != null) {
                    NativeAd.refreshTimer(adView);
                }
                if (listener != null) {
                    listener.onAttachFailed(e.getMessage());
                }
            }
        }
    }

    /**
     * Set only inside setMediaLayout, each time the inmobi branch runs. The class is looked up
     * again on every call.
     */
    private boolean inmobiPresent;
    private Class inmobiClass = null;
    private Object inmobiNativeAd = null;

    /**
     * Decides what fills the media area of the current orientation's layout, based on ad type and
     * partner. Options: the description for content ads, facebook MediaView, inmobi primary view,
     * Vmax video, or the plain image. Every exception is caught and logged.
     */
    private void setMediaLayout() {
        Utility.showInfoLog("vmax", "setMediaLayout");
        try {
            if ((nativeAd.getAdType() != null) && nativeAd.getAdType().equals("CONTENT_AD")) {
                portraitDesc.setVisibility(View.VISIBLE);
                landscapeDesc.setVisibility(View.VISIBLE);
                portraitMediaContainer.setVisibility(View.GONE);
                landscapeMediaContainer.setVisibility(View.GONE);
                portraitImage.setVisibility(View.GONE);
                landscapeImage.setVisibility(View.GONE);
            } else {
                portraitDesc.setVisibility(View.GONE);
                landscapeDesc.setVisibility(View.GONE);
                if ((adPartner != null) && adPartner.equals("facebook") && (portraitNativeMedia != null)
                        && (portraitMediaContainer != null) && (landscapeMediaContainer != null)
                        && (landscapeNativeMedia != null)) {

                    try {
                        // Only the current orientation's container is filled. The other is
                        // refreshed by the orientation callbacks when the device rotates.
                        if (adView.getContext().getResources().getConfiguration().orientation == Configuration
                                .ORIENTATION_PORTRAIT) {
                            View v = (View) portraitNativeMedia;
                            if (v.getParent() != null) {
                                ((ViewGroup) v.getParent()).removeView(v);
                            }
                            portraitMediaContainer.removeAllViews();
                            portraitMediaContainer.addView((RelativeLayout) portraitNativeMedia);
                            Class[] paramString1 = new Class[1];
                            paramString1[0] = boolean.class;
                            Method dynamicMethod = mediaViewClass.getDeclaredMethod("setAutoplay", paramString1);
                            dynamicMethod.invoke(mediaViewInstance, true);
                            portraitMediaContainer.setVisibility(View.VISIBLE);
                        } else if (adView.getContext().getResources().getConfiguration().orientation == Configuration
                                .ORIENTATION_LANDSCAPE) {
                            View v = (View) landscapeNativeMedia;
                            if (v.getParent() != null) {
                                ((ViewGroup) v.getParent()).removeView(v);
                            }
                            landscapeMediaContainer.removeAllViews();
                            landscapeMediaContainer.addView((RelativeLayout) landscapeNativeMedia);
                            Class[] paramString1 = new Class[1];
                            paramString1[0] = boolean.class;
                            Method dynamicMethod = mediaViewClass.getDeclaredMethod("setAutoplay", paramString1);
                            dynamicMethod.invoke(mediaViewInstance, true);
                            landscapeMediaContainer.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if ((adPartner != null) && adPartner.equals("inmobi") && (portraitMediaContainer != null)
                        && (landscapeMediaContainer != null)) {

                    try {
                        // Checks by reflection whether the InMobi class exists. A failure leaves
                        // inmobiClass null, and the later getDeclaredMethod call then throws
                        // inside the following try.
                        inmobiClass = Class.forName("com.inmobi.ads.InMobiNative");
                        inmobiPresent = true;
                    } catch (Exception e) {
                        try {
                            Utility.showInfoLog("vmax", "VmaxNativeContentStream check mediaview class exception: " + e.getMessage());
                            inmobiPresent = false;
                            inmobiClass = null;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            return;
                        }
                    }

                    try {
                        if (inmobiPresent) {
                            inmobiNativeAd = nativeAd.getInmobiNativeAd();
                        } else {
                            inmobiNativeAd = null;
                        }

                        // Asks the InMobi ad for its primary view, sized to the container's
                        // current width. That width is 0 before the container has been laid out.
                        if (adView.getContext().getResources().getConfiguration().orientation == Configuration
                                .ORIENTATION_PORTRAIT) {
                            try {
                                Class[] paramString1 = new Class[4];
                                paramString1[0] = Context.class;
                                paramString1[1] = View.class;
                                paramString1[2] = ViewGroup.class;
                                paramString1[3] = int.class;
                                Method dynamicMethod = inmobiClass.getDeclaredMethod("getPrimaryViewOfWidth", paramString1);

                                // The arguments are the context, the whole portrait layout, the
                                // media container and the width, matching the four parameter types
                                // in the signature array.
                                View v = (View) dynamicMethod.invoke(inmobiNativeAd, context, portraitLayout, portraitMediaContainer,
                                        portraitMediaContainer.getWidth());
                                Utility.showInfoLog("vmax", "Inmobi media view to layout");
                                if (v.getParent() != null) {
                                    ((ViewGroup) v.getParent()).removeView(v);
                                }
                                portraitMediaContainer.removeAllViews();
                                portraitMediaContainer.addView(v);
                                portraitMediaContainer.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (adView.getContext().getResources().getConfiguration().orientation == Configuration
                                .ORIENTATION_LANDSCAPE) {
                            try {
                                Class[] paramString1 = new Class[4];
                                paramString1[0] = Context.class;
                                paramString1[1] = View.class;
                                paramString1[2] = ViewGroup.class;
                                paramString1[3] = int.class;
                                Method dynamicMethod = inmobiClass.getDeclaredMethod("getPrimaryViewOfWidth", paramString1);

                                View v = (View) dynamicMethod.invoke(inmobiNativeAd, context, landscapeLayout, landscapeMediaContainer,
                                        landscapeMediaContainer.getWidth());
                                Utility.showInfoLog("vmax", "Inmobi media view to layout");
                                if (v.getParent() != null) {
                                    ((ViewGroup) v.getParent()).removeView(v);
                                }
                                landscapeMediaContainer.removeAllViews();
                                // In landscape, the returned view is cast to RelativeLayout before
                                // it is added. The portrait branch adds it as a plain View.
                                landscapeMediaContainer.addView((RelativeLayout) v);
                                landscapeMediaContainer.setVisibility(View.VISIBLE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if ((adPartner != null) && adPartner.equals("Vmax") && (portraitVideoView != null)
                        && (portraitMediaContainer != null) && (landscapeMediaContainer != null)
                        && (landscapeVideoView != null)) {

                    // Reparents the Vmax video into the container for the current orientation and
                    // resumes it. The dismiss listener paused it when the popup last closed.
                    try {

                        if (adView.getContext().getResources().getConfiguration().orientation == Configuration
                                .ORIENTATION_PORTRAIT) {
                            Utility.showInfoLog("vmax", "add vmax media view to portrait layout");
                            View videoView = portraitVideoView;
                            if (videoView.getParent() != null) {
                                ((ViewGroup) videoView.getParent()).removeView(videoView);
                            }
                            portraitVideoView.handleResumeVideo();
                            portraitMediaContainer.removeAllViews();
                            portraitMediaContainer.addView(portraitVideoView);
                            portraitVideoView.requestFocus();
                            portraitMediaContainer.setVisibility(View.VISIBLE);

                        } else if (adView.getContext().getResources().getConfiguration().orientation == Configuration
                                .ORIENTATION_LANDSCAPE) {
                            Utility.showInfoLog("vmax", "add vmax media view to landscape layout");
                            View videoView = landscapeVideoView;
                            if (videoView.getParent() != null) {
                                ((ViewGroup) videoView.getParent()).removeView(videoView);
                            }
                            landscapeVideoView.handleResumeVideo();
                            landscapeMediaContainer.removeAllViews();
                            landscapeMediaContainer.addView(landscapeVideoView);
                            landscapeVideoView.requestFocus();
                            landscapeMediaContainer.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        Utility.showInfoLog("vmax", "Exception in popup: " + e.getMessage());
                        e.printStackTrace();
                    }


                } else {
                    // The image downloads were already queued in bindLayouts, so this fallback
                    // only makes the image views visible.
                    if ((portraitImage != null) && (mainImageArgs[0] != null)) {
                        portraitImage.setVisibility(View.VISIBLE);
                    }
                    if ((landscapeImage != null) && (mainImageArgs[0] != null)) {
                        landscapeImage.setVisibility(View.VISIBLE);
                    }
                }
            }

        } catch (Exception e) {
            Utility.showInfoLog("vmax", "Exception in popup: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Picks l or p by the current orientation and opens the popup. Media is rebuilt only when the
     * popup is not already showing, so a call while visible just swaps the content and shows it
     * again.
     */
    final void showPopup() {
        try {
            Utility.showInfoLog("vmax", "Inside showPopUp");

            if (popupWindow != null) {
                if (adView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (!popupWindow.isShowing()) {
                        setMediaLayout();
                    }
                    popupWindow.setContentView(l);

                } else if (adView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (!popupWindow.isShowing()) {
                        setMediaLayout();
                    }
                    popupWindow.setContentView(p);
                }

                // Runs even when the orientation is neither landscape nor portrait. In that case
                // the content view stays as it was.
                showPopupAtCenter();

                setBackKeyListener();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the popup centred on the ad view's window after a 100 ms delay. It is skipped when the
     * Activity is finishing or, on API 17 and later, destroyed.
     */
    private void showPopupAtCenter() {
        try {
            Activity activity = null;
            if (adView.getContext() instanceof MutableContextWrapper) {
                activity = (Activity) ((MutableContextWrapper) adView.getContext()).getBaseContext();
            } else {
                activity = (Activity) adView.getContext();
            }

            WeakReference<Activity> mWeakReference;
            mWeakReference = new WeakReference<Activity>(activity);
            boolean isTargetActivityFinished = false;
            // isDestroyed exists only from JELLY_BEAN_MR1. On older versions only isFinishing
            // guards the show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isTargetActivityFinished = mWeakReference.get().isDestroyed();
            }
            Utility.showInfoLog("vmax", "WeakReference Activity isTargetActivityFinished: " + isTargetActivityFinished);

            if ((mWeakReference.get() != null) && !mWeakReference.get().isFinishing() && !isTargetActivityFinished) {
                Utility.showInfoLog("vmax", "WeakReference Activity.");

                // Posting to a new Handler runs the show on the caller's Looper after the delay.
                // Any showAtLocation failure is logged, and popupVisible stays false.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            popupWindow.showAtLocation(adView, Gravity.CENTER, 0, 0);
                            popupVisible = true;
                        } catch (Exception e) {
                            Utility.showInfoLog("vmax", "WeakReference icon Popup showAtLocation ." + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, 100);

            } else {
                Utility.showInfoLog("vmax", "Cannot show icon PopUp on finish of Activity.");
            }
        } catch (Exception e) {
            Utility.showInfoLog("vmax", "WeakReference icon: " + e.getMessage());
        }
    }

    /**
     * Registers the current orientation's whole layout with the NativeAd for interaction. The list
     * holds both CTA buttons whenever portraitCTA exists, so both are passed even though only one
     * layout is registered.
     */
    final void registerClickViews() {
        try {
            List<View> clickableViews = null;
            Utility.showDebugLog("vmax", ("VmaxADView=== ") + adView);
            // The facebook partner registers only the current layout. The other partners do the
            // same, and flurry also binds the tagged close view in that layout.
            if ((adPartner != null) && adPartner.equals("facebook")) {
                if (adView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    clickableViews = new ArrayList<>();
                    if (portraitCTA != null) {
                        clickableViews.add(portraitCTA);
                        clickableViews.add(landscapeCTA);
                    }
                    if (nativeAd != null) {
                        nativeAd.registerViewForInteraction(adView, portraitLayout, portraitLayout, clickableViews);
                    }
                } else if (adView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    clickableViews = new ArrayList<>();
                    if (portraitCTA != null) {
                        clickableViews.add(portraitCTA);
                        clickableViews.add(landscapeCTA);
                    }
                    if (nativeAd != null) {
                        nativeAd.registerViewForInteraction(adView, landscapeLayout, landscapeLayout, clickableViews);
                    }
                }
            } else {
                clickableViews = new ArrayList<>();
                if (portraitCTA != null) {
                    clickableViews.add(portraitCTA);
                    clickableViews.add(landscapeCTA);
                }
                if (adView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (nativeAd != null) {
                        nativeAd.registerViewForInteraction(adView, portraitLayout, portraitLayout, clickableViews);
                    }
                    if ((adPartner != null) && adPartner.equals("flurry")) {
                        bindCloseButton(portraitLayout);
                    }
                } else if (adView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (nativeAd != null) {
                        nativeAd.registerViewForInteraction(adView, landscapeLayout, landscapeLayout, clickableViews);
                    }
                    if ((adPartner != null) && adPartner.equals("flurry")) {
                        bindCloseButton(landscapeLayout);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private PopupWindow popupWindow;

    private int landscapeWidth;
    private int landscapeHeight;


    /**
     * Public dismissal used by the video and close callbacks. It triggers the dismiss listener but
     * does not itself clear popupVisible.
     */
    public void dismissExpandView() {
        Utility.showInfoLog("vmax", "native icon ad dismissExpandView");
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * MediaView class and instance created in the constructor. The instance is the target of every
     * reflective setAutoplay call; the media views placed in containers come from nativeAd.
     */
    private Class mediaViewClass = null;
    private Object mediaViewInstance = null;
    /**
     * Raw media objects from nativeAd.getMediaView(), used only for the facebook partner. They are
     * cast to View or RelativeLayout when added to a container.
     */
    private Object portraitNativeMedia = null;
    private Object landscapeNativeMedia = null;

    /**
     * Reports the flag set after a successful show and cleared by close taps or the back key.
     */
    public boolean isPopupVisibleOnScreen() {
        return popupVisible;
    }

    /**
     * Handles a configuration change while the popup is showing. It dismisses the popup, rebuilds
     * media for the new orientation, reveals the ad-choice action icon when the ad has an
     * ad-choice URL, and reshows the matching layout; flurry gets full click rebinding.
     */
    public void onConfigurationChanged() {
        Utility.showInfoLog("vmax", "onConfigurationChanged icon");
        Utility.showInfoLog("vmax", "onConfigurationChanged icon res config orien: " + adView.getContext().getResources().getConfiguration().orientation);
        orientationChanging = true;
        if ((adView != null) && (nativeAd != null) && (popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();

            if (adView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Utility.showInfoLog("vmax", "onConfigurationChanged landscape");
                setMediaLayout();
                // When an ad-choice URL exists, the view found by the "vmax_adchoice_action" ID is
                // made visible; this call throws if the layout lacks it. The "vmax_adChoiceLayout"
                // container is hidden only when found.
                String url = nativeAd.getAdChoiceUrl();
                if ((url != null) && !TextUtils.isEmpty(url)) {
                    ImageView adChoiceImag = (ImageView) l.findViewById(context.getResources().getIdentifier("vmax_adchoice_action", "id", context.getPackageName()));
                    adChoiceImag.setVisibility(View.VISIBLE);
                    LinearLayout adChoiceLayout = (LinearLayout) l.findViewById(context.getResources()
                            .getIdentifier("vmax_adChoiceLayout", "id", context.getPackageName()));
                    if (adChoiceLayout != null) {
                        adChoiceLayout.setVisibility(View.GONE);
                    }
                }
                popupWindow.setContentView(l);
                // Only flurry re-registers clicks here, and it also binds the privacy tap and the
                // close view on the new layout.
                if ((adPartner != null) && adPartner.equals("flurry")) {
                    registerClickViews();
                    bindAdChoiceClick(l);
                    bindCloseButton(l);
                }
                showPopupAtCenter();
                setBackKeyListener();
            } else if (adView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Utility.showInfoLog("vmax", "onConfigurationChanged portrait");
                setMediaLayout();
                String url = nativeAd.getAdChoiceUrl();
                if ((url != null) && !TextUtils.isEmpty(url)) {
                    ImageView adChoiceImag = (ImageView) p.findViewById(context.getResources().getIdentifier("vmax_adchoice_action", "id", context.getPackageName()));
                    adChoiceImag.setVisibility(View.VISIBLE);
                    LinearLayout adChoiceLayout = (LinearLayout) p.findViewById(context.getResources().getIdentifier("vmax_adChoiceLayout", "id", context.getPackageName()));
                    if (adChoiceLayout != null) {
                        adChoiceLayout.setVisibility(View.GONE);
                    }
                }
                popupWindow.setContentView(p);
                if ((adPartner != null) && adPartner.equals("flurry")) {
                    registerClickViews();
                    bindAdChoiceClick(p);
                    bindCloseButton(p);
                }
                showPopupAtCenter();
                setBackKeyListener();
            }

        }
    }

    /**
     * Engine entry to open the popup when the Unity flag is set. It notifies the ad that the icon
     * was shown, then shows the popup and registers clicks once. There is no flurry
     * re-registration on this path.
     */
    public void showUnityNativeIconAd() {
        if ((nativeAd != null) && isUnityPresent) {
            if (nativeAd != null) {
                nativeAd.onIconShown();
            }
            showPopup();
            if (!adShown) {
                adShown = true;
                registerClickViews();
            }
        }
    }

    /**
     * Builds the ad for a Cocos2d host. It does nothing unless that flag is set.
     */
    public void setCocos2dNativeAd() {
        if (isCocos2dPresent) {
            initNativeAd();
        }
    }

    /**
     * Builds the ad for a Unity host. It does nothing unless that flag is set.
     */
    public void setUnityNativeAd() {

        if (isUnityPresent) {
            initNativeAd();
        }
    }

    /**
     * Cocos2d counterpart of showUnityNativeIconAd, with the same notify, show and
     * single-registration steps.
     */
    public void showCocos2dNativeIconAd() {
        if ((nativeAd != null) && isCocos2dPresent) {
            if (nativeAd != null) {
                nativeAd.onIconShown();
            }
            showPopup();
            if (!adShown) {
                adShown = true;
                registerClickViews();
            }
        }
    }

    /**
     * Stores the name for initNativeAd and applies it to an existing popup at once. A null or
     * empty name reapplies the default popup style.
     */
    public void setIconStyleName(String styleName) {

        iconStyleName = styleName;
        customStyleName = styleName;
        if (popupWindow != null) {
            if ((iconStyleName != null) && !iconStyleName.equals("")) {
                Utility.showInfoLog("vmax", "Set custom icon style");
                popupWindow.setBackgroundDrawable(new ColorDrawable(adView.getContext().getResources().getIdentifier(iconStyleName, "style", adView.getContext().getPackageName())));
            } else {
                popupWindow.setBackgroundDrawable(new ColorDrawable(adView.getContext().getResources().getIdentifier("vmax_iconPopup", "style", adView.getContext().getPackageName())));
            }
        }
    }

    /**
     * Only read during setNativeAd or initNativeAd, so it must be set before them. A later call
     * has no effect on an ad already built.
     */
    public void setImageElement(String imageType) {
        this.imageType = imageType;
    }

    /**
     * Lets the host override the visibility flag, for example after dismissing the popup by a path
     * that does not clear it.
     */
    public void setIsPopupVisibleOnScreen(boolean isPopupVisibleOnScreen) {
        popupVisible = isPopupVisibleOnScreen;
    }

    /**
     * Receives every attach success or failure. Setup reads it when it reports, so a listener set
     * after setNativeAd still gets the asynchronous loader results.
     */
    private NativeViewListener listener;

    public void setNativeViewListener(NativeViewListener listener) {
        this.listener = listener;

    }

    /**
     * Separate from iconStyleName so initNativeAd can tell whether setIconStyleName was ever
     * called: it stays null until that call.
     */
    private String customStyleName = null;
}
