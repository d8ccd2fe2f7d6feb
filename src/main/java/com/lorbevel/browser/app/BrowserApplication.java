/*
 * Sets up process-wide services when the Android application starts and hands them to activities
 * and fragments. onCreate stores the instance in a static field, initializes Firebase events,
 * registers a low-importance notification channel and builds the main-activity injector, so
 * getInstance() and getAppComponent() return null until it has run. Every injector is given the
 * same Otto Bus, so screens share one event channel. Database access and its executor come from
 * BlueSkyDatabaseHelper.
 */
package com.lorbevel.browser.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.BrowserMainActivityMembersInjector;
import com.lorbevel.browser.activity.dialog.LoadingDialog;
import com.lorbevel.browser.activity.tabs.NormalTabFragment;
import com.lorbevel.browser.activity.tabs.NormalTabFragment_MembersInjector;
import com.lorbevel.browser.activity.tabs.SecretTabFragment;
import com.lorbevel.browser.activity.tabs.SecretTabFragment_MembersInjector;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.lorbevel.browser.analytics.FirebaseEvents;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

public class BrowserApplication extends Application {

    /**
     * Set in onCreate and null before it runs.
     */
    private static BrowserApplication instance;
    private final Bus bus = new Bus();
    private MembersInjector<BrowserMainActivity> mainActivityInjector;
    // held weakly: a destroyed activity is let go
    private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseEvents.initialize(this);
        ((android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                new android.app.NotificationChannel("VENUS_CHANNEL_ID", "Downloads", android.app.NotificationManager.IMPORTANCE_LOW));
        // Built once and reused for every BrowserMainActivity, while each fragment inject call
        // builds a fresh injector around the same bus.
        mainActivityInjector = BrowserMainActivityMembersInjector.create(() -> bus, LoadingDialog::new);
    }

    public static BrowserApplication getInstance() {
        return instance;
    }

    /**
     * Casts the application context, so it throws ClassCastException when another Application
     * class is in use; from(Context) does the same.
     */
    public static BrowserApplication getInstance(Context context) {
        return (BrowserApplication) context.getApplicationContext();
    }

    public static BrowserApplication from(Context context) {
        return (BrowserApplication) context.getApplicationContext();
    }

    public void registerActivity(Activity activity) {
        activities.add(activity);
    }

    public static BrowserApplication getAppComponent() {
        return instance;
    }

    public static Executor getExecutor() {
        return BlueSkyDatabaseHelper.getExecutor();
    }

    public static BlueSkyDatabaseHelper getDatabase(Context context) {
        return BlueSkyDatabaseHelper.getInstance(context);
    }

    public void inject(NormalTabFragment fragment) {
        NormalTabFragment_MembersInjector.create(() -> bus).injectMembers(fragment);
    }

    public void inject(SecretTabFragment fragment) {
        SecretTabFragment_MembersInjector.create(() -> bus).injectMembers(fragment);
    }

    /**
     * Only BrowserMainActivity targets get members injected; any other object passes through with
     * nothing done.
     */
    public void inject(Object target) {
        if (target instanceof BrowserMainActivity) {
            mainActivityInjector.injectMembers((BrowserMainActivity) target);
        }
    }
}
