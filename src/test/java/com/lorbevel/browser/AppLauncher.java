package com.lorbevel.browser;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command: runs the app from its manifest's launcher activity under Robolectric, taps the texts given in
 * -Dtaps (separated by '|') in order, prints each screen and saves the last one to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        print(driver.start(), driver);
        String taps = System.getProperty("taps", "");
        for (String text : taps.split("\\|")) {
            if (!text.isEmpty()) {
                System.out.println("> tap \"" + text + "\"");
                print(driver.tap(text), driver);
            }
        }
        driver.screenshot(new File("target/screen.png"));
        System.out.println("screenshot: target/screen.png");
    }

    private static void print(Activity activity, AppDriver driver) {
        driver.settle();
        System.out.println("== " + activity.getClass().getName());
        for (String text : driver.texts()) {
            System.out.println("   " + text);
        }
    }
}
