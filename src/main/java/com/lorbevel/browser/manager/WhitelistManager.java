/*
 * Keeps ad-whitelisted domains in an in-memory map keyed by domain, filled from the app database
 * by a background single-thread executor when the singleton is built. isWhitelisted answers false
 * until that load has assigned the map. removeDomain deletes matching database rows and the map
 * entry. The two download methods fetch hosts and whitelist files from the network and save them
 * to local storage without reloading the map.
 */
package com.lorbevel.browser.manager;

import android.content.Context;

import okhttp3.ResponseBody;

import com.lorbevel.browser.beans.AdsWhiteListBean;
import com.lorbevel.browser.network.NetworkApiClient;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.lorbevel.browser.utils.StorageUtils;

import retrofit2.Call; import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manages whitelist of a domain for Ads
 *
 */

public class WhitelistManager {

    public static final String TAG = WhitelistManager.class.getSimpleName();
    static  WhitelistManager instance;
    private final ExecutorService executor;
    Context context;
    BlueSkyDatabaseHelper database;
    List<AdsWhiteListBean> whitelist;
    Map<String, AdsWhiteListBean> domainMap;
    private NetworkApiClient network;

    private WhitelistManager(Context context) {
        this.context = context;
        network = NetworkApiClient.getInstance(context);
        executor = Executors.newSingleThreadExecutor();
        // Loading is asynchronous, so domainMap stays null until the loader finishes.
        executor.execute(new WhitelistLoader(context));
    }

    public static WhitelistManager getInstance(Context context){
        if(instance == null){
            instance = new WhitelistManager(context);
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        executor.shutdownNow();
        super.finalize();
    }

    public final boolean isWhitelisted(String domainStr) {
        // Uses an exact string match on the domain.
        return domainMap != null && domainMap.containsKey(domainStr);
    }

    /**
     * Expects the loader to have assigned domainMap. Each matching row is deleted, and removing
     * the same key again for later rows does nothing. When no rows match, nothing changes.
     */
    public final synchronized void removeDomain(String domainStr) {
        database = BlueSkyDatabaseHelper.getInstance(context);
        List<AdsWhiteListBean> list = database.getAdsWhiteListByDomain(domainStr);
        if (list.size() > 0) {
            for (AdsWhiteListBean item : list) {
                database.deleteAdsWhiteList(item);
                domainMap.remove(domainStr);
            }
        }
    }

    public final void downloadHosts() {
        Callback<ResponseBody> hosts =  new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a successful response body is written to hosts.txt. Failures and
                // unsuccessful responses write nothing.
                if(response.isSuccessful()){
                    StorageUtils.saveToFile(context,response.body(),"hosts.txt");
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                // failures are ignored
            }
        };

        network.getDomainHostFile2(hosts);
    }

    public final void downloadWhitelist() {
        Callback<ResponseBody> whiteList =  new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Same handling as the hosts download, but the body is written to whitelist.txt.
                if(response.isSuccessful()){
                    StorageUtils.saveToFile(context,response.body(),"whitelist.txt");
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                // failures are ignored
            }
        };

        network.getWhiteListHostFile2(whiteList);
    }

    private final class WhitelistLoader implements Runnable
    {

        private final Context context;

        WhitelistLoader(Context context)
        {
            this.context = context;
            // Also sets the outer database field, which removeDomain later reassigns.
            database = BlueSkyDatabaseHelper.getInstance(context);
        }

        @Override
        public final void run()
        {
            // Builds the map under the manager's lock and assigns it in one step.
            synchronized (WhitelistManager.this) {
                Map<String, AdsWhiteListBean> currentWhitelist = new HashMap<>();
                whitelist = database.getAdsWhiteList();
                if (whitelist != null && !whitelist.isEmpty()) {
                    for (AdsWhiteListBean pair : whitelist) {
                        // Stores a new bean that holds only the domain, not the database object.
                        // Duplicate domains collapse into one entry.
                        AdsWhiteListBean adsWhiteListBean = new AdsWhiteListBean((pair.getDomain()));
                        currentWhitelist.put(pair.getDomain(), adsWhiteListBean);
                    }
                }
                domainMap = currentWhitelist;
            }
        }
    }
}
