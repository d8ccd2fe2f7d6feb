/*
 * Pairs a type code with a QuickAccess entry; both getAsOtherApp and getAsSponsoredApp return that
 * same object, whatever the type.
 */
package com.lorbevel.browser.beans;

public class AppItemBean {

    private int type;
    private TopAppsBean.QuickAccess app;

    public AppItemBean(int type, TopAppsBean.QuickAccess app) {
        this.type = type;
        this.app = app;
    }

    public int getType() {
        return type;
    }

    public TopAppsBean.QuickAccess getAsOtherApp() {
        return app;
    }

    public TopAppsBean.QuickAccess getAsSponsoredApp() {
        return app;
    }
}
