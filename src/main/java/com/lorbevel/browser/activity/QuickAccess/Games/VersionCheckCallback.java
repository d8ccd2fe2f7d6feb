/*
 * Receives the result of the games request sent from GamesFragment.updateVersions and writes it
 * into that fragment's fields. A 200 response replaces the repository's in-memory games and the
 * database rows with the new list, redraws the adapter and tells the activity the home content is
 * loaded; any other outcome only stops the refresh spinner.
 */
package com.lorbevel.browser.activity.QuickAccess.Games;

import android.util.Log;
import android.view.View;

import com.lorbevel.browser.beans.GamesDataBean;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

final class VersionCheckCallback implements Callback {

    final GamesFragment fragment;

    VersionCheckCallback(GamesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handles network response from API call
     */
    @Override
    public final void onResponse(Call call, Response apiResponse) {
        List<GamesDataBean.DataBean> list;
        try {
            // Any exception inside, such as a null body or data list, is caught and printed, and
            // the spinner keeps whatever state it had at that point.
            if (apiResponse.code() == 200) {
                GamesDataBean gamesDataBean = (GamesDataBean)apiResponse.body();
                Log.i(fragment.TAG, "getGamesItems Success " + gamesDataBean.getError());
                list = gamesDataBean.getData();
                Log.i(fragment.TAG, "getGamesItems List Size " + list.size());
                if(fragment.cacheManager!=null) {
                    if (fragment.cacheManager != null && fragment.cacheManager.getGames() != null && fragment.cacheManager.getGames().size() > 0) {
                        fragment.cacheManager.getGames().clear();
                    }
                    // Memory is cleared and the database emptied before saveGames receives the
                    // fresh list, so old games are not kept alongside it.
                    BlueSkyDatabaseHelper.getInstance(fragment.context).clearGames();
                    fragment.cacheManager.saveGames(fragment.context, list);
                }
                fragment.adapter.setItems(list);
                fragment.adapter.notifyDataSetChanged();
                fragment.activityListener.onHomeLoaded();
                fragment.swipeRefreshLayout.setRefreshing(false);
                fragment.progressBar.setVisibility(View.GONE);
            } else {
                // Non-200 codes are logged and only the swipe spinner is stopped; the progress bar
                // and adapter keep their state.
                Log.i(fragment.TAG, "getGamesItems Error " + apiResponse.code());
                fragment.swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles network error from API call
     */
    @Override
    public final void onFailure(Call call, Throwable e) {
        fragment.swipeRefreshLayout.setRefreshing(false);
    }

}
