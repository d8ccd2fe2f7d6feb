package com.lorbevel.browser.activity.QuickAccess.Games;

import android.util.Log;
import android.view.View;

import com.lorbevel.browser.beans.GamesDataBean;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;

import e.d_2;
import e.l;

import java.util.List;

final class VersionCheckCallback implements d_2 {

    final GamesFragment fragment;

    VersionCheckCallback(GamesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handles network response from API call
     */
    @Override
    public final void a(l apiResponse) {
        List<GamesDataBean.DataBean> list;
        try {
            if (apiResponse.a() == 200) {
                GamesDataBean gamesDataBean = (GamesDataBean)apiResponse.c();
                Log.i(fragment.TAG, "getGamesItems Success " + gamesDataBean.getError());
                list = gamesDataBean.getData();
                Log.i(fragment.TAG, "getGamesItems List Size " + list.size());
                if(fragment.cacheManager!=null) {
                    if (fragment.cacheManager != null && fragment.cacheManager.getGames() != null && fragment.cacheManager.getGames().size() > 0) {
                        fragment.cacheManager.getGames().clear();
                    }
                    BlueSkyDatabaseHelper.getInstance(fragment.context).clearGames();
                    fragment.cacheManager.saveGames(fragment.context, list);
                }
                fragment.adapter.setItems(list);
                fragment.adapter.notifyDataSetChanged();
                fragment.activityListener.onGamesLoaded();
                fragment.swipeRefreshLayout.b();
                fragment.progressBar.setVisibility(View.GONE);
            } else {
                Log.i(fragment.TAG, "getGamesItems Error " + apiResponse.a());
                fragment.swipeRefreshLayout.b();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles network error from API call
     */
    @Override
    public final void a(Throwable e) {
        fragment.swipeRefreshLayout.b();
    }

}
