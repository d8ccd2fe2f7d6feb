/*
 * Runs the app as one Robolectric test: play turns each step string into one AppDriver call, and
 * print reports the driver's current screen after every step. print also lists only the ad server
 * requests added since its previous call, tracked by the static count in adRequests.
 */
package com.lorbevel.browser;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;


/**
 * The start command: runs the app from its manifest's launcher activity under Robolectric, plays the steps given in
 * -Dtaps (separated by '|') in order, prints each screen and saves the last one to target/screen.png. A step is a text
 * to tap, or type:TEXT, menu:TITLE, back, launch, kill, id:NAME, hold:TEXT, loaded:TITLE, download:URL, push:key=value,..., notification:TEXT.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp")
public class AppLauncher {
    /**
     * Starts at 0, so the first print lists every ad request made during start.
     */
    private static int adRequests;

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        print(driver.start(), driver);
        String taps = System.getProperty("taps", "");
        // An unset property, or a doubled separator, yields empty steps, which are skipped below.
        for (String step : taps.split("\\|")) {
            if (!step.isEmpty()) {
                // Bare commands and prefixed steps echo as written; any other text shows as a
                // quoted tap, e.g. tap "Get Started".
                System.out.println("> " + (step.matches("\\w+:.*|back|launch|kill") ? step : "tap \"" + step + "\""));
                print(play(driver, step), driver);
            }
        }
        driver.screenshot(new File("target/screen.png"));
        System.out.println("screenshot: target/screen.png");
    }

    private static Activity play(AppDriver driver, String step) throws Exception {
        // The kind is the word before the first colon only if that prefix is all word characters,
        // so type:hello gives type while Get Started stays whole; with no colon indexOf is -1, so
        // value is the whole step.
        String kind = step.matches("\\w+:.*") ? step.substring(0, step.indexOf(':')) : step;
        String value = step.substring(step.indexOf(':') + 1);
        switch (kind) {
            case "type": return driver.type(value);
            case "menu": return driver.menu(value);
            case "back": return driver.back();
            case "launch": return driver.launch();
            case "kill": return driver.kill();
            case "id": return driver.id(value);
            case "hold": return driver.hold(value);
            case "loaded": return driver.loaded(value);
            case "download": return driver.download(value);
            case "push": return driver.push(value);
            case "notification": return driver.notification(value);
            default: return driver.tap(step);
        }
    }

    private static void print(Activity activity, AppDriver driver) {
        // The activity the step returned is replaced by driver.current() after settle, so the
        // report shows whichever screen is current at that point.
        driver.settle();
        activity = driver.current();
        System.out.println("== " + activity.getClass().getName() + (activity.isDestroyed() ? " (closed, its process ended)" : ""));
        for (String text : driver.texts()) {
            System.out.println("   " + text);
        }
        for (String text : driver.dialogTexts()) {
            System.out.println("   dialog: " + text);
        }
        String toast = driver.newToast();
        if (toast != null) {
            System.out.println("   toast: " + toast);
        }
        for (String notification : driver.notifications()) {
            System.out.println("   notification: " + notification);
        }
        WebView web = driver.webView();
        if (web != null && web.getUrl() != null) {
            System.out.println("   web page: " + web.getUrl());
        }
        // Math.min keeps the slice start inside the snapshot: a count of 5 with 3 entries gives an
        // empty slice and resets the count to 3.
        List<String> requests = new ArrayList<>(AdServer.requests);
        for (String request : requests.subList(Math.min(adRequests, requests.size()), requests.size())) {
            System.out.println("   ad server: " + request);
        }
        adRequests = requests.size();
    }
}
