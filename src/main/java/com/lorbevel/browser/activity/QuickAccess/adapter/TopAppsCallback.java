/*
 * Handles the reply to the top-apps network request for a TopAppsFragment, using the fragment's
 * package-visible fields for the repository, context, adapter and views. When the reply's error
 * code is 0 and data is present, it clears the repository's in-memory list and the database table,
 * saves the new apps, and wraps each app as an AppItemBean whose type depends on whether it has a
 * category. Those items go to the adapter before the spinner and progress bar are stopped and the
 * host is told. An exception anywhere on that path is caught and printed, and a transport failure
 * only stops the spinner.
 */
package com.lorbevel.browser.activity.QuickAccess.adapter;

import android.content.Context;
import android.view.View;

import com.lorbevel.browser.beans.AppItemBean;
import com.lorbevel.browser.beans.TopAppsBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback is used as a raw type, so the response body has to be cast to TopAppsBean by hand.
 */
final class TopAppsCallback implements Callback {
    final TopAppsFragment fragment;

    TopAppsCallback(TopAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Call call, Response apiresponse) {
        try {
            List<TopAppsBean.QuickAccess> newTopApps;
            ArrayList<AppItemBean> list = new ArrayList<>();

            // If the body is null, the next line throws, and control goes to the catch block at
            // the end.
            TopAppsBean bean = (TopAppsBean) apiresponse.body();
            if (bean.getErrorCode() == 0) {
                String tag = fragment.logTag;
                new StringBuilder("getTopApps Success ").append(bean.getErrorCode());
                newTopApps = bean.getData();
                if (newTopApps != null) {
                    ContentRepository repository = fragment.appManager;
                    Context context = fragment.hostContext;
                    // Drop the cached and stored apps before saving the fresh list
                    if (repository.getTopApps() != null && repository.getTopApps().size() > 0) {
                        repository.getTopApps().clear();
                    }
                    // The stored table is cleared whenever data is non-null, even when the
                    // in-memory list was already empty.
                    BlueSkyDatabaseHelper.getInstance(context).clearTopApps();
                    // The raw cast works only if getData returned an ArrayList; any other List
                    // type throws ClassCastException, which is caught below.
                    fragment.appManager.saveTopApps(fragment.hostContext, (ArrayList) newTopApps);
                    for (int i = 0; i < newTopApps.size(); i++) {
                        // An app with a non-empty category becomes type 1, and a null or empty
                        // category gives type 0; for example, "Games" gives 1 and "" gives 0.
                        if (newTopApps.get(i).getCategory() != null && !newTopApps.get(i).getCategory().isEmpty()) {
                            list.add(new AppItemBean(1, newTopApps.get(i)));
                        } else {
                            list.add(new AppItemBean(0, newTopApps.get(i)));
                        }
                    }

                }
                // An empty result, from null data or zero apps, keeps the adapter's current items.
                if (!list.isEmpty()){
                    fragment.adapter.setItems(list,fragment.viewType);
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.swipeRefresh.setRefreshing(false);
                fragment.progressBar.setVisibility(View.GONE);
                // The host is notified only when the error code is 0, after the views are updated.
                fragment.mainCallback.onTopAppsLoaded();
            } else {
                String tag = fragment.logTag;
                new StringBuilder("getTopApps Error ").append(bean.getErrorCode());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call call, Throwable throwable) {
        // A failed request leaves the progress bar and the adapter items as they are.
        String tag = fragment.logTag;
        fragment.swipeRefresh.setRefreshing(false);
    }
}
