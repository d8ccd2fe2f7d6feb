/*
 * Receives the result of the app-validation call as a Retrofit callback, casting a successful body
 * to ValidateAppNewBean.Response; failures are ignored.
 */
package com.lorbevel.browser.activity.QuickAccess;

import com.lorbevel.browser.beans.ValidateAppNewBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class ValidateAppNewCallback implements Callback {

    @Override
    public final void onFailure(Call call, Throwable throwable) {
    }

    @Override
    public final void onResponse(Call call, Response apiresponse) {
        // body() is null for non-2xx responses, and casting null succeeds, so response can be null
        // here.
        ValidateAppNewBean.Response response = (ValidateAppNewBean.Response) apiresponse.body();
        new StringBuilder("Response ").append(response);
    }

    ValidateAppNewCallback(QuickAccessManager quickaccessmanager) {
        manager = quickaccessmanager;
    }

    final QuickAccessManager manager;
}
