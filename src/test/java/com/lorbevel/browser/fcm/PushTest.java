/*
 * Robolectric tests for push messages, token upload and topic subscription, app validation, and
 * topic profiles built from visited URLs, all checked against the AppDriver's server log. receive
 * flattens a Bundle into comma-separated key=value pairs, hands them to the driver as a push and
 * returns the first notification posted. serverReceived polls the server's request log for a
 * substring. JUnit builds a new instance for each test, so the driver, application and settings
 * fields are fresh per test.
 */
package com.lorbevel.browser.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorbevel.browser.AppDriver;
import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.category.UrlTopicExtractor;
import com.lorbevel.browser.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final AppDriver driver = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = AppSettings.getInstance(app);

    @Test
    public void messageIsShownOnItsChannelAndItsDeliveryAcked() throws Exception {
        Bundle data = message("7");
        // With the dr field set, a delivery receipt is expected after the message is shown.
        data.putString("dr", "true");
        Notification shown = receive(data);

        // The channel id is the package name with "Notification.CHANNEL" appended.
        assertEquals(app.getPackageName() + "Notification.CHANNEL", shown.getChannelId());
        assertEquals("Monsoon arrives", shown.extras.getString(Notification.EXTRA_TITLE));
        // Advances the looper 600 s so any delayed delivery report has fallen due before the log
        // is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.SECONDS);
        assertTrue(serverReceived("noti/pushReceivedNew pushId=7"));
    }

    @Test
    public void tappingItOpensItsTargetAndReportsTheOpen() throws Exception {
        Bundle data = message("8");
        // The or field asks for an open report once the notification is tapped.
        data.putString("or", "true");
        data.putString("launch_url", "http://news.example/monsoon");
        receive(data);

        // The driver taps the notification with this title and returns the activity it opened.
        BrowserMainActivity main = (BrowserMainActivity) driver.notification("Monsoon arrives");
        assertEquals("http://news.example/monsoon", shadowOf(main.getTabManager().getCurrentTab().getWebView()).getLastLoadedUrl());
        assertTrue(serverReceived("noti/pushOpenedNew pushId=8"));
    }

    @Test
    public void theInstallsTokenIsStoredUploadedAndSubscribed() throws Exception {
        // A known app id and the first-use mark are stored before start, so the uploaded JSON is
        // expected to carry id 5.
        settings.setAppId(5);
        settings.markFirstTimeUsed();
        driver.start();

        String token = FirebaseInstanceId.getInstance().getToken();
        // Only a prefix up to the token is matched, so whatever follows it in the request doesn't
        // matter.
        assertTrue(serverReceived("ver/updateGCM {\"id\":5,\"gcmId\":\"" + token));
        assertEquals(token, settings.getDeviceGcmId());
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(java.util.Arrays.asList("campaign", "global", "allindia")));
    }

    @Test
    public void aMainScreenMadeAnewByARotationUploadsTheTokenOnce() throws Exception {
        settings.setAppId(5);
        settings.markFirstTimeUsed();
        // recreate() rebuilds the main screen as a rotation would, before the token is issued.
        driver.launch().recreate();
        FirebaseInstanceId.issueOnInstall(app);
        driver.settle();
        assertTrue(serverReceived("ver/updateGCM"));
        // Exactly one upload is expected even though the screen was built twice.
        assertEquals(1, AppDriver.server().received().stream().filter(line -> line.contains("ver/updateGCM")).count());
    }

    @Test
    public void theAppIsValidatedOnItsFirstRunAndAgainOnALaterLaunch() throws Exception {
        driver.start();
        for (String text : new String[]{"Get Started", "India", "Continue", "Delhi NCR Region", "Continue"}) driver.tap(text);
        // Settles up to 50 times until onboarding has stored a nonzero app id.
        for (int i = 0; i < 50 && settings.getAppId() == 0; i++) driver.settle();
        int id = settings.getAppId();
        assertTrue(id > 0);

        // A second driver start stands for a later launch, whose validation request must carry the
        // same id.
        new AppDriver().start();
        assertTrue(serverReceived("ver/validateApp {\"id\":" + id + ","));
    }

    @Test
    public void visitedTopicsBecomeTheTopProfiles() {
        // Two sports URLs and one shopping URL give sports a count of 2 as profile one and
        // shopping profile two.
        UrlTopicExtractor.collectTopics("https://www.cricbuzz.com/", app);
        UrlTopicExtractor.collectTopics("https://www.cricinfo.com/", app);
        UrlTopicExtractor.collectTopics("https://www.flipkart.com/", app);

        assertEquals("sports", settings.getProfileOne());
        assertEquals(Integer.valueOf(2), settings.getProfileOneCount());
        assertEquals("shopping", settings.getProfileTwo());
    }

    private Bundle message(String pushId) {
        Bundle data = new Bundle();
        data.putString("title", "Monsoon arrives");
        data.putString("description", "Rain across the south");
        data.putString("pushId", pushId);
        data.putString("sab", "false");
        // The send time is the current time, formatted in the US locale.
        data.putString("sft", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date()));
        return data;
    }

    private Notification receive(Bundle data) {
        StringBuilder message = new StringBuilder();
        // Pairs follow the bundle's key order, and only entries after the first get a leading
        // comma. For example, title Monsoon arrives and pushId 7 give "title=Monsoon
        // arrives,pushId=7".
        for (String key : data.keySet()) message.append(message.length() == 0 ? "" : ",").append(key).append('=').append(data.getString(key));
        driver.push(message.toString());
        // get(0) throws if no notification was posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    /**
     * Matches by substring. It checks up to 50 times with 100 ms real sleeps, about 5 s, and never
     * idles the looper while waiting.
     */
    private static boolean serverReceived(String request) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (String line : AppDriver.server().received()) {
                if (line.contains(request)) return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
