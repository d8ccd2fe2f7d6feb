package com.lorbevel.browser.activity.QuickAccess;

import com.lorbevel.browser.beans.ValidateAppNewBean;

import e.d_2;
import e.l;

final class A2Closure9 implements d_2 {

    @Override
    public final void a(Throwable throwable) {
    }

    @Override
    public final void a(l apiresponse) {
        ValidateAppNewBean.Response response = (ValidateAppNewBean.Response) apiresponse.c();
        new StringBuilder("Response ").append(response);
    }

    A2Closure9(QuickAccessManager quickaccessmanager) {
        manager = quickaccessmanager;
    }

    final QuickAccessManager manager;
}
