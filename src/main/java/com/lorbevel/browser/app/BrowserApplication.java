package com.lorbevel.browser.app;

import android.app.Application;
import android.content.Context;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.BrowserMainActivityMembersInjector;
import com.lorbevel.browser.activity.dialog.LoadingDialog;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

public class BrowserApplication extends Application {

    private static BrowserApplication instance;
    private final Bus bus = new Bus();
    private MembersInjector<BrowserMainActivity> mainActivityInjector;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainActivityInjector = BrowserMainActivityMembersInjector.create(() -> bus, LoadingDialog::new);
    }

    public static BrowserApplication getInstance() {
        return instance;
    }

    public static BrowserApplication getInstance(Context context) {
        return (BrowserApplication) context.getApplicationContext();
    }

    public void inject(Object target) {
        if (target instanceof BrowserMainActivity) {
            mainActivityInjector.injectMembers((BrowserMainActivity) target);
        }
    }
}
