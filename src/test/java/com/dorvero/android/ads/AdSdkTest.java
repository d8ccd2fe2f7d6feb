/*
 * Robolectric tests of the ad SDK against the local AdServer stub. request starts the server,
 * builds an ad view whose listener appends each callback to the shared events list, caches the ad,
 * and requires the first event to be "ready". waitFor then advances the main looper until a
 * condition holds. The tests cover VAST parsing, native, infeed and icon templates, VAST tracking
 * pings, the interstitial video dialog, the full-screen HTML activity, and the broadcast receivers
 * that share ad data between apps.
 */
package com.dorvero.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorvero.android.ads.api.AdContainer;
import com.dorvero.android.ads.api.FullscreenHtmlAdActivity;
import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.AppInstallReceiver;
import com.dorvero.android.ads.common.DataReceiver;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.common.vast.VastParseTask;
import com.dorvero.android.ads.common.vast.VastParser;
import com.dorvero.android.ads.common.vast.model.VastAd;
import com.dorvero.android.ads.exception.VmaxAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkTest {

    /**
     * Filled by the listener in request; after request, index 0 is always "ready", so each test's
     * later callbacks start at index 1.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Built and set up (created, started, resumed) when the test instance is made; JUnit makes a
     * new instance per test, so each test gets a fresh host.
     */
    private final ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = host.get();

    private VmaxAdView request(String adSpot, int ux) throws Exception {
        // Called on every request; vastAdFiresStartAndQuartilePings also uses its return value as
        // the base URL of the media.
        AdServer.start();
        events.clear();
        final VmaxAdView adView = VmaxAdView.getMutableInstance(activity, adSpot, ux);
        adView.setAdListener(new VmaxAdListener() {
            public void onAdReady(VmaxAdView view) {
                events.add("ready");
            }

            public void onAdError(VmaxAdError error) {
                events.add("error: " + error.getMessage());
            }

            public void onAdMediaEnd(boolean completed, long reward) {
                events.add("end");
            }

            public void onAdClose() {
                events.add("close");
            }
        });
        adView.cacheAd();
        // cacheAd answers through the listener, so the test blocks until the first callback
        // arrives.
        waitFor(() -> !events.isEmpty());
        assertEquals("ready", events.get(0));
        return adView;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds, each sleeping 20 ms of real time so work on other threads can
        // progress, then running 100 ms of main-looper time. That gives about 4 s real and 20 s
        // looper time before giving up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the loop, so a timeout fails the test instead of letting it
        // continue.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void vastInlineAndWrapperParseIntoTheModel() throws Exception {
        // The path is relative to the working directory; "{base}" is expected to stay literal in
        // the model, and tracking events keep the document's order, so the second is
        // firstQuartile.
        VastAd inline = new VastParser("mp4").parse(new String(Files.readAllBytes(Paths.get("stubs/adserver/ads/vast.xml")), "UTF-8")).ads.get(0);
        assertEquals("Dorvero", inline.inline.adSystem);
        assertEquals("{base}ad.mp4", inline.inline.creatives.get(0).linear.mediaFiles.get(0).url);
        assertEquals("firstQuartile", inline.inline.creatives.get(0).linear.trackingEvents.get(1).event);
        // A wrapper ad fills only the wrapper part, leaving inline null.
        VastAd wrapper = new VastParser("mp4").parse("<VAST version=\"2.0\"><Ad id=\"w\"><Wrapper><VASTAdTagURI>http://ads/next.xml</VASTAdTagURI>"
                + "<Impression>http://ads/imp</Impression><Creatives></Creatives></Wrapper></Ad></VAST>").ads.get(0);
        assertNull(wrapper.inline);
        assertEquals("http://ads/next.xml", wrapper.wrapper.adTagUri);
        assertEquals("http://ads/imp", wrapper.wrapper.impressions.get(0));
    }

    @Test
    public void brokenVastReportsItsError() throws Exception {
        VmaxAdView adView = request("native", VmaxAdView.UX_NATIVE);
        // A truncated document; the parse error must reach the ad view's listener as the second
        // event.
        new VastParseTask(adView, null, "mp4").execute(new String[]{"<VAST version=\"3.0\"><Ad><InLine>"});
        waitFor(() -> events.size() > 1);
        assertEquals("error: Error in parsing Vast Ad", events.get(1));
    }

    @Test
    public void nativeAdIsRenderedThroughItsTemplate() throws Exception {
        VmaxAdView adView = request("native", VmaxAdView.UX_NATIVE);
        adView.showAd();
        waitFor(() -> adView.getChildCount() > 0);
        // Ids are looked up by name at runtime, so the layout's ids must keep these names.
        TextView title = adView.findViewById(activity.getResources().getIdentifier("vmax_tv_title_cs", "id", activity.getPackageName()));
        assertEquals("Dorvero Travel", title.getText().toString());
        ImageView icon = adView.findViewById(activity.getResources().getIdentifier("vmax_iv_icon_cs", "id", activity.getPackageName()));
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        // AdServer.requests records each path the server received; showing the native ad must fire
        // its impression URL.
        assertTrue(AdServer.requests.contains("/track?native=impression"));
    }

    @Test
    public void infeedAndIconTemplatesShowTheAd() throws Exception {
        VmaxAdView infeed = request("infeed", VmaxAdView.UX_NATIVE);
        infeed.showAd();
        waitFor(() -> infeed.getChildCount() > 0);
        TextView title = infeed.findViewById(activity.getResources().getIdentifier("vmax_tv_title", "id", activity.getPackageName()));
        assertEquals("Dorvero Travel", title.getText().toString());
        VmaxAdView icon = request("icon", VmaxAdView.UX_NATIVE);
        // The icon ad is placed in the activity's content before showAd, unlike the infeed one.
        activity.setContentView(icon);
        icon.showAd();
        waitFor(() -> icon.getChildCount() > 0);
        // Expects the icon image as the first child of the view's first child group.
        ImageView popUp = (ImageView) ((ViewGroup) icon.getChildAt(0)).getChildAt(0);
        assertTrue(popUp.getDrawable() instanceof BitmapDrawable);
        popUp.performClick();
        // Gives the popup a second of looper time to appear before reading the latest PopupWindow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView popupTitle = (TextView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(activity.getResources().getIdentifier("vmax_title", "id", activity.getPackageName()));
        assertEquals("Dorvero Travel", popupTitle.getText().toString());
    }

    @Test
    public void vastAdFiresStartAndQuartilePings() throws Exception {
        String media = AdServer.start() + "ad.mp4";
        // ShadowMediaPlayer needs a length per source: 8000 ms with no preparation delay puts the
        // quartiles at 2000, 4000 and 6000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media), new ShadowMediaPlayer.MediaInfo(8000, 0));
        VmaxAdView adView = request("vast", VmaxAdView.UX_NATIVE);
        activity.setContentView(adView);
        adView.showAd();
        // thirdQuartile comes last, at 6 s, so waitFor needs at least 60 rounds of 100 ms; the
        // earlier pings are then only asserted.
        waitFor(() -> AdServer.requests.contains("/track?vast=thirdQuartile"));
        assertTrue(AdServer.requests.contains("/track?vast=start"));
        assertTrue(AdServer.requests.contains("/track?vast=impression"));
        assertTrue(AdServer.requests.contains("/track?vast=firstQuartile"));
        assertTrue(AdServer.requests.contains("/track?vast=midpoint"));
    }

    /**
     * Registers the 8 s media, shows a VAST interstitial, and gives it 3 s of looper time before
     * returning the fragment tagged "vmax".
     */
    private DialogFragment showVastInterstitial() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AdServer.start() + "ad.mp4"), new ShadowMediaPlayer.MediaInfo(8000, 0));
        request("vast", VmaxAdView.UX_INTERSTITIAL).showAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("vmax");
    }

    @Test
    public void vastInterstitialPlaysInTheFullScreenDialogAndCloses() throws Exception {
        DialogFragment dialog = showVastInterstitial();
        assertTrue(dialog.getDialog().isShowing());
        // Back on the dialog must close the ad and report "close" right after "ready".
        dialog.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("close", events.get(1));
    }

    @Test
    public void aVastVideoThatStopsOnANetworkErrorIsReportedAsTheAdsFailureNotAsWatched() throws Exception {
        DialogFragment dialog = showVastInterstitial();
        VideoView video = dialog.getDialog().findViewById(activity.getResources().getIdentifier("incontentDialogFragmentVideo", "id", activity.getPackageName()));
        // Plays an I/O error from the dialog's player.
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        shadowOf(Looper.getMainLooper()).idle();
        // The whole list must be exactly these two events, so the failure must not also report the
        // media as ended.
        assertEquals(List.of("ready", "error: VAST ad failed to play"), events);
        assertNull(activity.getFragmentManager().findFragmentByTag("vmax"));
    }

    @Test
    public void aVastDialogRecreatedOnRotationWithoutItsPlayerCloses() throws Exception {
        showVastInterstitial();
        // After recreation the restored dialog has no player; the new activity must hold no "vmax"
        // fragment.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.get().getFragmentManager().findFragmentByTag("vmax"));
    }

    @Test
    public void htmlAdOpensFullScreenAndCloses() throws Exception {
        request("interstitial", VmaxAdView.UX_INTERSTITIAL).showAd();
        // Robolectric only records the started intent, so the test builds the activity from it.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(FullscreenHtmlAdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FullscreenHtmlAdActivity> shown = Robolectric.buildActivity(FullscreenHtmlAdActivity.class, intent).setup();
        FullscreenHtmlAdActivity ad = shown.get();
        Configuration turned = new Configuration(ad.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // assertSame shows the rotation reached the same activity instead of recreating it.
        assertSame(ad, shown.configurationChange(turned).get());
        assertNotNull(AdContainer.getInstance());
        WebView page = ad.findViewById(ad.getResources().getIdentifier("fullscreenWebView", "id", ad.getPackageName()));
        // The ad page must never load mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        ad.findViewById(ad.getResources().getIdentifier("iv_close_button", "id", ad.getPackageName())).performClick();
        assertTrue(ad.isFinishing());
        assertEquals("close", events.get(1));
        // The close button must finish the activity, report "close", and clear the AdContainer
        // instance that was set while the ad showed.
        assertNull(AdContainer.getInstance());
    }

    @Test
    public void sharedAdDataIsStoredAndHandedToARequestingApp() throws Exception {
        // DataReceiver stores the shared JSON; AppInstallReceiver then answers a request by
        // broadcasting it to the requester's package.
        new DataReceiver().onReceive(activity, new Intent("com.dorvero.ads").putExtra("data",
                "{\"ad\":{\"header\":{\"h\":1},\"body\":{\"b\":2}},\"user\":{\"header\":{\"u\":3},\"body\":{\"newInstallUserKeys\":{\"k\":\"v\"}}}}"));
        new AppInstallReceiver().onReceive(activity, new Intent("com.dorvero.ads.REQUEST").putExtra("requesterPackageName", "com.other.app"));
        Intent answer = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.other.app", answer.getPackage());
        // The answer lists "user" before "ad", the reverse of the input, and the comparison is on
        // the exact string, so key order matters.
        assertEquals("{\"user\":{\"header\":{\"u\":3},\"body\":{\"newInstallUserKeys\":{\"k\":\"v\"}}},\"ad\":{\"header\":{\"h\":1},\"body\":{\"b\":2}}}",
                answer.getStringExtra("data"));
    }
}
