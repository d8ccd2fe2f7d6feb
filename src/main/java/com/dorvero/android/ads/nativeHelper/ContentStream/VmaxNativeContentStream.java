/*
 * Builds the on-screen view for one native ad and reports the outcome through a
 * NativeViewListener. The constructor probes by reflection for the com.facebook.ads MediaView and
 * com.inmobi InMobiNative classes and records which are present. setNativeAd then takes one of
 * three paths, chosen by the ad's native type. A carousel or an APP_INSTALL_AD/CONTENT_AD is
 * registered directly on a fresh container. Any other type inflates the vmax_content_stream
 * layout, fills in its text, places a network-specific media view or a static image, and queues
 * image downloads into a shared set that an ImageLoader consumes before success or failure is
 * reported.
 */
package com.dorvero.android.ads.nativeHelper.ContentStream;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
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
import com.dorvero.android.ads.api.NativeImageDownloadListener;
import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.nativeads.NativeViewListener;
import com.dorvero.android.ads.nativeads.VmaxNativeMediaView;
import com.dorvero.android.ads.util.Utility;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Each instance wraps one NativeAd and one VmaxAdView; every view field below is reassigned by
 * each call to setNativeAd.
 */
public class VmaxNativeContentStream {
    NativeAd adData;
    Context context;
    private String adNetwork;
    private String title = "";
    private String ctaText = "";
    private String description = "";
    private ImageView iconView;
    private ImageView largeImageView;
    /**
     * Set by the constructor's class probes; they gate whether setNativeAd even asks the ad for
     * network-specific objects.
     */
    private boolean inmobiAvailable;
    private boolean fbMediaAvailable;
    private TextView sponsoredView;
    private TextView adSourceView;
    private ImageView adChoiceView;

    /**
     * The listener is read only while setNativeAd runs and inside callbacks it schedules, so it
     * must be set before setNativeAd to receive onAttachSuccess or onAttachFailed.
     */
    public void setNativeViewListener(NativeViewListener listener)
    {
        this.listener = listener;
    }

    NativeViewListener listener;
    private RelativeLayout mediaContainer;
    private Button ctaButton;
    TextView titleView;
    private ViewGroup.LayoutParams adLayoutParams;
    /**
     * Requests queued by queueImageDownload; stays null until the first request, and both
     * ImageLoader paths treat null and empty alike.
     */
    private HashSet<NativeImageDownload> imageDownloads;
    /**
     * The probe class and a MediaView instance built in the constructor; the instance is the
     * target of the reflective setAutoplay call in setNativeAd.
     */
    private Class mediaViewClass = null;
    private Object mediaViewInstance = null;
    private Class inmobiNativeClass;
    private Object fbMediaView = null;
    private Object inmobiNativeAd = null;
    /**
     * Filled only when the ad network is "Vmax" and the ad supplies a media view.
     */
    private VmaxNativeMediaView vmaxMediaView = null;
    private VmaxAdView adView;
    RelativeLayout adContainer;

    /**
     * The context is taken from the ad view, so all inflation and resource lookups use that view's
     * package.
     */
    public VmaxNativeContentStream(VmaxAdView view, NativeAd nativeAd) {
        this.adData=nativeAd;
        context=view.getContext();
        adNetwork=adData.getAdNetwork();
        adView = view;

        try
        {
            // Class.forName throws when the library is absent; the catch then clears the class,
            // the instance and the flag so later code skips that media path.
            mediaViewClass = Class.forName("com.facebook.ads.MediaView");
            Constructor constructor = mediaViewClass.getConstructor(Context.class);
            mediaViewInstance = constructor.newInstance(context);
            fbMediaAvailable = true;
        }
        catch (Exception e)
        {
            Utility.showInfoLog("vmax","VmaxNativeContentStream check mediaview class exception: " + e.getMessage());
            fbMediaAvailable = false;
            mediaViewClass=null;
            mediaViewInstance=null;
        }

        try
        {
            // Only the class is loaded here; the InMobi ad object itself comes later from
            // adData.getNativeAdObject().
            inmobiNativeClass = Class.forName("com.inmobi.ads.InMobiNative");
            inmobiAvailable = true;

        }
        catch (Exception e)
        {
            Utility.showInfoLog("vmax","VmaxNativeContentStream check mediaview class exception: " + e.getMessage());
            inmobiAvailable = false;
            inmobiNativeClass=null;
        }

    }

    private RelativeLayout contentLayout;

    /**
     * Every failure path ends in onAttachFailed, and the generic path also calls
     * NativeAd.handleAttachFailure. Success may arrive later: after a 1000 ms delay or after the
     * image loader finishes.
     */
    public void setNativeAd()
    {

        try
        {
            // A new 300x250 dp container is created on every call, so views from an earlier call
            // are never reused.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Utility.convertDpToPixel(300.0F), Utility.convertDpToPixel(250.0F));
            adContainer = new RelativeLayout(context);
            adContainer.setLayoutParams(layoutParams);
            try
            {
                Utility.showInfoLog("vmax", "Inside attachNativeAd");

                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                // A null ad or a null type leaves this null, which sends the call to the generic
                // layout branch.
                String adFormatType = null;
                if (adData != null && adData.getNativeAdType() != null) {
                    adFormatType = adData.getNativeAdType();
                }

                // The carousel path registers the bare container as both arguments, with no click
                // list, and renders no layout of its own; its size switches to wrap content.
                if (adFormatType != null && adFormatType.equals("Inmobi Carousel")) {

                    Utility.showInfoLog("vmax", "Attach Inmobi Carousel");
                    ViewGroup.LayoutParams layoutParamsnew = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    adContainer.setLayoutParams(layoutParamsnew);

                    adData.registerViewForInteraction(adView, adContainer, adContainer,null);
                    // Success is reported at once when no downloads are queued; otherwise it waits
                    // for the loader's result.
                    if (imageDownloads == null || imageDownloads.size() == 0)
                    {
                        if (listener != null)
                            listener.onAttachSuccess(adContainer);
                    }
                    else {
                        ImageLoader imageLoader = new ImageLoader(imageDownloads);
                        imageLoader.setNativeImageDownloadListener(new NativeImageDownloadListener() {
                            public void onTaskDone() {
                                if (listener != null) {
                                    listener.onAttachSuccess(adContainer);
                                }
                            }

                            public void onTaskError() {
                                if (listener != null) {
                                    listener.onAttachFailed("Native ad rendition error");
                                }
                            }
                        });
                        // The loader's onTaskDone or onTaskError decides which listener callback
                        // fires.
                        imageLoader.execute(new Void[0]);
                    }
                }
                else if(adFormatType != null && (adFormatType.equals("APP_INSTALL_AD") || adFormatType.equals("CONTENT_AD"))) {
                    // The tag is set before registration so the registered container already
                    // carries it.
                    adContainer.setTag("ContentStream");

                    adData.registerViewForInteraction(adView, adContainer, adContainer,null);

                    // new Handler() binds to the calling thread's Looper, so this path needs a
                    // Looper thread. Success is reported 1000 ms later, and any exception thrown
                    // by the listener there is swallowed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                if (listener != null) {
                                    listener.onAttachSuccess(adContainer);
                                }
                            } catch (Exception e)
                            {

                            }
                        }
                    }, 1000);
                }
                else
                {

                    // Generic path: the inflated layout is later added to the container with these
                    // wrap-content params.
                    this.adLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    this.title = adData.getTitle();
                    this.ctaText = adData.getCtaText();
                    this.description = adData.getDescription();
                    // An empty or null primary description falls back to the secondary one; for
                    // example, a description of "" with a secondary text "Free shipping" shows
                    // "Free shipping".
                    if(description==null || description!=null && description.equals(""))
                    {
                        Utility.showInfoLog("vmax","get second desc");
                        this.description = adData.getSecondaryDescription();
                    }

                    // The media view is fetched only when the MediaView class was found; any
                    // exception from the ad leaves it null.
                    if (fbMediaAvailable)
                    {
                        try
                        {
                            fbMediaView = adData.getMediaView();
                        } catch (Exception e)
                        {
                            fbMediaView=null;
                        }
                    }
                    else
                    {
                        fbMediaView=null;
                    }
                    if(inmobiAvailable)
                    {
                        try
                        {
                            inmobiNativeAd = adData.getNativeAdObject();
                        } catch (Exception e)
                        {
                            inmobiNativeAd=null;
                        }
                    }else
                    {
                        inmobiNativeAd=null;
                    }
                    // The cast assumes a "Vmax" ad's media view is a VmaxNativeMediaView.
                    if(adNetwork!= null && adNetwork.equals("Vmax") && adData.getMediaView()!=null)
                        vmaxMediaView = (VmaxNativeMediaView)adData.getMediaView();


                    // The layout and every id below are resolved by name at runtime. If the name
                    // is missing, getIdentifier returns 0, inflate throws, and the outer catch
                    // reports the failure.
                    this.contentLayout = ((RelativeLayout)inflater.inflate(this.context.getResources().getIdentifier( "vmax_content_stream", "layout", this.context.getPackageName()), null));
                    try
                    {


                        RelativeLayout layout = this.contentLayout;

                        this.contentLayout = layout;

                        this.titleView = ((TextView)this.contentLayout.findViewById(this.context.getResources().getIdentifier( "vmax_tv_title_cs", "id", this.context.getPackageName())));
                        this.iconView = ((ImageView)this.contentLayout.findViewById(this.context.getResources().getIdentifier( "vmax_iv_icon_cs", "id", this.context.getPackageName())));
                        this.ctaButton = ((Button)this.contentLayout.findViewById(this.context.getResources().getIdentifier( "vmax_cta_cs", "id", this.context.getPackageName())));
                        this.largeImageView = ((ImageView)this.contentLayout.findViewById(this.context.getResources().getIdentifier( "vmax_iv_largeimg_cs", "id", this.context.getPackageName())));
                        this.adChoiceView = ((ImageView)this.contentLayout.findViewById(this.context.getResources().getIdentifier( "vmax_adchoice", "id", this.context.getPackageName())));
                        this.sponsoredView = ((TextView)this.contentLayout.findViewById(this.context.getResources().getIdentifier( "vmax_sponsored", "id", this.context.getPackageName())));
                        this.adSourceView = ((TextView)this.contentLayout.findViewById(this.context.getResources().getIdentifier( "adSource", "id", this.context.getPackageName())));
                        // The ad-choice icon opens the ad's ad-choice URL. Utility returns either
                        // a plain Intent, which is started directly, or a CustomTabsIntent, which
                        // launches the URL itself.
                        adChoiceView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri openClickUri = null;

                                openClickUri = Uri.parse(adData.getAdChoiceUrl());

                                boolean isLaunchSelf = false;
                                Intent openIntent = null;
                                Object customTabIntentBuilderObject = Utility.handleChromeandExternalClick(context);
                                if (customTabIntentBuilderObject != null && customTabIntentBuilderObject instanceof Intent) {
                                    isLaunchSelf = true;
                                    openIntent = (Intent) customTabIntentBuilderObject;

                                } else {
                                    openIntent = ((CustomTabsIntent) customTabIntentBuilderObject).intent;
                                }

                                // The URL goes onto the intent as data on both paths, including
                                // the custom-tab intent's own intent.
                                openIntent.setData(Uri.parse(openClickUri.toString()));
                                if (!isLaunchSelf) {
                                    ((CustomTabsIntent) customTabIntentBuilderObject).launchUrl(context, Uri.parse(openClickUri.toString()));
                                } else {
                                    context.startActivity(openIntent);
                                }
                            }
                        });

                        // One container, found by the id "fb_media_view", hosts the media of every
                        // network handled below.
                        this.mediaContainer = ((RelativeLayout)this.contentLayout.findViewById(this.context.getResources().getIdentifier( "fb_media_view", "id", this.context.getPackageName())));
                        TextView descView = (TextView)this.contentLayout.findViewById(this.context.getResources().getIdentifier( "vmax_tv_desc_cs", "id", this.context.getPackageName()));

                        this.titleView.setText(this.title);


                        // TextUtils.isEmpty already treats null as empty, so a missing or blank
                        // CTA hides the button entirely.
                        if ((this.ctaText != null) && (!TextUtils.isEmpty(this.ctaText))) {
                            this.ctaButton.setText(this.ctaText);
                        } else {
                            this.ctaButton.setVisibility(View.GONE);
                        }

                        descView.setText(this.description);


                        // The icon is queued at 48x48 only when both the view and a non-empty URL
                        // exist; it is not shown until the loader runs.
                        if ((this.iconView != null) && (adData.getIcon() != null) && (adData.getIcon().getUrl() != null) && (!TextUtils.isEmpty(adData.getIcon().getUrl())))
                        {
                            queueImageDownload(adData.getIcon().getUrl(), this.iconView, 48, 48);
                        }

                        // Media choice runs in order: facebook, inmobi, flurry, Vmax, then static
                        // images. The first branch whose network name and objects match wins, and
                        // a failure inside a branch only prints the trace and moves on.
                        if (fbMediaView != null && mediaContainer != null && adNetwork != null && adNetwork.equals("facebook"))
                        {
                            Utility.showInfoLog("vmax", "add fb media view to layout");
                            try
                            {
                                View view = (View) fbMediaView;
                                Utility.showInfoLog("vmax", "add fb media view to layout");
                                // A view that still has a parent throws when added elsewhere, so
                                // it is detached first; the container is also cleared so only one
                                // media view remains.
                                if (view.getParent() != null)
                                {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                }
                                mediaContainer.removeAllViews();
                                mediaContainer.addView((RelativeLayout) fbMediaView);
                                // Facebook MediaView is only reachable through reflection
                                Class[] parameterTypes = new Class[1];
                                parameterTypes[0] = Boolean.TYPE;
                                // getDeclaredMethod finds only methods declared on MediaView
                                // itself. setAutoplay(true) is invoked on the instance created in
                                // the constructor.
                                Method setAutoplay = mediaViewClass.getDeclaredMethod("setAutoplay", parameterTypes);
                                setAutoplay.invoke(mediaViewInstance, true);
                                mediaContainer.setVisibility(View.VISIBLE);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        } else if (inmobiNativeAd != null && mediaContainer != null && adNetwork != null && adNetwork.equals("inmobi"))
                        {
                            Utility.showInfoLog("vmax", "add fb media view to layout");
                            try
                            {
                                // The reflective signature is (Context, View, ViewGroup, int), and
                                // the width argument is 300 dp converted to pixels.
                                Class[] parameterTypes = new Class[4];
                                parameterTypes[0] = Context.class;
                                parameterTypes[1] = View.class;
                                parameterTypes[2] = ViewGroup.class;
                                parameterTypes[3] = Integer.TYPE;
                                Method primaryView = inmobiNativeClass.getDeclaredMethod("getPrimaryViewOfWidth", parameterTypes);
                                View primaryViewReturn = (View) primaryView.invoke(inmobiNativeAd, context, contentLayout, mediaContainer, Utility.convertDpToPixel(300.0F));
                                Utility.showInfoLog("vmax", "Inmobi media view to layout");
                                // The InMobi view may come back already attached, so it is
                                // detached before being added.
                                if (primaryViewReturn.getParent() != null)
                                {
                                    ((ViewGroup) primaryViewReturn.getParent()).removeView(primaryViewReturn);
                                }
                                mediaContainer.removeAllViews();
                                mediaContainer.addView(primaryViewReturn);
                                mediaContainer.setVisibility(View.VISIBLE);
                            } catch (Exception e)
                            {

                                e.printStackTrace();
                            }
                        } else if(adNetwork != null && adNetwork.equals("flurry") && adData.getMediaView()!=null)
                        {
                            Utility.showInfoLog("vmax", "add flurry media view to layout");
                            try
                            {
                                // The flurry path reads the media view straight from the ad, since
                                // it is not cached in a field.
                                View view = (View) adData.getMediaView();

                                if (view.getParent() != null)
                                {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                }
                                mediaContainer.removeAllViews();
                                mediaContainer.addView(view);
                                mediaContainer.setVisibility(View.VISIBLE);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else if (vmaxMediaView != null && mediaContainer != null && adNetwork != null && adNetwork.equals("Vmax"))
                        {
                            Utility.showInfoLog("vmax", "add vmax media view to layout");
                            try
                            {
                                View view = (View) vmaxMediaView;

                                if (view.getParent() != null)
                                {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                }
                                mediaContainer .removeAllViews();
                                mediaContainer .addView(vmaxMediaView);
                                mediaContainer .setVisibility(View.VISIBLE);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            // Static fallback: the large image is preferred, and the cover image
                            // is used only when there is no fbMediaView; both are queued at
                            // 320x200. With neither, the method reports failure and returns before
                            // the layout is added or registered.
                            if ((adData.getLargeImage() != null) && (adData.getLargeImage().getUrl() != null) && (!TextUtils.isEmpty(adData.getLargeImage().getUrl())))
                            {
                                queueImageDownload(adData.getLargeImage().getUrl(), this.largeImageView, 320, 200);
                            }
                            else if (fbMediaView==null && (adData.getCoverImage() != null) && (adData.getCoverImage().getUrl() != null) && (!TextUtils.isEmpty(adData.getCoverImage().getUrl())))
                            {
                                queueImageDownload(adData.getCoverImage().getUrl(), this.largeImageView, 320, 200);
                            }
                            else
                            {
                                if (listener != null) {
                                    listener.onAttachFailed("Insufficient elements for Native Ad");
                                }
                                return;
                            }

                            // The large image view becomes visible only once an image has been
                            // queued for it.
                            this.largeImageView.setVisibility(View.VISIBLE);
                        }

                        // Attribution depends on the network. "facebook" and "flurry" show the
                        // ad-choice icon at 15x15 and set "sponsored" to INVISIBLE, which keeps
                        // its space. "flurry" also shows the ad source text. Every other network
                        // shows "sponsored", hides the source, and narrows the title.
                        if(adNetwork.equals("facebook"))
                        {
                            if ((this.adChoiceView != null) && (adData.getAdChoiceIcon() != null) && (adData.getAdChoiceIcon().getUrl() != null) && (!TextUtils.isEmpty(adData.getAdChoiceIcon().getUrl()))) {
                                queueImageDownload(adData.getAdChoiceIcon().getUrl(), this.adChoiceView, 15, 15);
                                this.adChoiceView.setVisibility(View.VISIBLE);
                            }
                            if ((this.sponsoredView != null)) {
                                this.sponsoredView.setVisibility(View.INVISIBLE);
                            }
                            if(adSourceView!=null)
                                adSourceView.setVisibility(View.GONE);
                        }
                        else if(adNetwork.equals("flurry"))
                        {
                            if ((this.adChoiceView != null) && (adData.getAdChoiceIcon() != null) && (adData.getAdChoiceIcon().getUrl() != null) && (!TextUtils.isEmpty(adData.getAdChoiceIcon().getUrl()))) {
                                queueImageDownload(adData.getAdChoiceIcon().getUrl(), this.adChoiceView, 15, 15);
                                this.adChoiceView.setVisibility(View.VISIBLE);
                            }
                            if ((adSourceView != null) && (adData.getAdSource() != null)) {
                                this.adSourceView.setVisibility(View.VISIBLE);
                                this.adSourceView.setText(adData.getAdSource());
                            }
                            if ((this.sponsoredView != null)) {
                                this.sponsoredView.setVisibility(View.INVISIBLE);
                            }
                        } else
                        {
                            if ((this.sponsoredView != null)) {
                                this.sponsoredView.setVisibility(View.VISIBLE);
                            }
                            if(adSourceView!=null)
                                adSourceView.setVisibility(View.GONE);
                            // Posted to the title's queue so it runs after the current layout
                            // work; -2 is WRAP_CONTENT for the height, and the width is fixed at
                            // 233 dp.
                            titleView.post(new Runnable() {
                                @Override
                                public void run() {
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utility.convertDpToPixel(233.0F), -2);
                                    titleView.setLayoutParams(layoutParams);
                                }
                            });

                        }

                        // Adding happens after all text, media and visibility changes, so the
                        // container receives a fully prepared layout.
                        adContainer.addView(this.contentLayout, this.adLayoutParams);

                        try {
                            // Only the CTA button is passed as a clickable view, and the content
                            // layout serves as both registered views; a registration failure is
                            // printed and does not stop the attach.
                            List<View> listToRegisterClicks = new ArrayList<View>();
                            if (ctaButton != null)
                                listToRegisterClicks.add(ctaButton);

                            if (adData != null) {
                                adData.registerViewForInteraction(adView, contentLayout, contentLayout, listToRegisterClicks);
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Here an empty queue counts as failure. For example, a "Vmax" ad with a
                        // media view and no icon URL queues nothing, because the Vmax branch and
                        // the default attribution branch add no downloads, so onAttachFailed
                        // fires.
                        if (imageDownloads == null || imageDownloads.size() == 0)
                        {
                            if (listener != null)
                                listener.onAttachFailed("Insufficient elements for Native Ad");
                        }
                        else {
                            ImageLoader imageLoader = new ImageLoader(imageDownloads);
                            imageLoader.setNativeImageDownloadListener(new NativeImageDownloadListener() {
                                public void onTaskDone() {
                                    if (listener != null) {
                                        listener.onAttachSuccess(adContainer);
                                    }
                                }

                                public void onTaskError() {
                                    if (listener != null) {
                                        listener.onAttachFailed("Native ad rendition error");
                                    }
                                }
                            });
                            imageLoader.execute(new Void[0]);
                        }
                    } catch (Exception e)
                    {
                        // A failure while building the layout notifies both the ad framework and
                        // the listener, passing the exception message, which may be null.
                        if (adData != null) {
                            NativeAd.handleAttachFailure(this.adView);
                        }

                        if (this.listener != null) {
                            this.listener.onAttachFailed(e.getMessage());
                        }
                    }
                }

            }catch (Exception e)
            {
                // Failures outside the generic layout block get the same handling.
                e.printStackTrace();
                if (adData != null) {
                    NativeAd.handleAttachFailure(this.adView);
                }

                if (this.listener != null) {
                    this.listener.onAttachFailed(e.getMessage());
                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
            if (adData != null) {
                NativeAd.handleAttachFailure(this.adView);
            }

            if (this.listener != null) {
                this.listener.onAttachFailed(e.getMessage());
            }
        }
    }

    /**
     * Only records the request; nothing is downloaded until an ImageLoader is built over the set
     * and executed in setNativeAd. The set is created on the first call.
     */
    private void queueImageDownload(String url, ImageView imageView, final int width, final int height)
    {
        if(imageDownloads==null)
        {
            imageDownloads=new HashSet<>();
        }
        NativeImageDownload imgDownload=new NativeImageDownload(url,imageView,width,height);
        imageDownloads.add(imgDownload);

    }

}
