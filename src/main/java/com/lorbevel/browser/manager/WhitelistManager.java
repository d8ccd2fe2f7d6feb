package com.lorbevel.browser.manager;

import android.content.Context;

import c.ad;

import com.lorbevel.browser.beans.AdsWhiteListBean;
import com.lorbevel.browser.network.NetworkApiClient;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.lorbevel.browser.utils.StorageUtils;

import e.d_2;
import e.l;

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
        return domainMap != null && domainMap.containsKey(domainStr);
    }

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
        d_2<ad> hosts =  new d_2<ad>() {
            @Override
            public void a(l<ad> response) {
                if(response.b()){
                    StorageUtils.saveToFile(context,response.c(),"hosts.txt");
                }
            }
            @Override
            public void a(Throwable error) {
                // failures are ignored
            }
        };

        network.fetchHosts(hosts);
    }

    public final void downloadWhitelist() {
        d_2<ad> whiteList =  new d_2<ad>() {
            @Override
            public void a(l<ad> response) {
                if(response.b()){
                    StorageUtils.saveToFile(context,response.c(),"whitelist.txt");
                }
            }
            @Override
            public void a(Throwable error) {
                // failures are ignored
            }
        };

        network.fetchWhitelist(whiteList);
    }

    private final class WhitelistLoader implements Runnable
    {

        private final Context context;

        WhitelistLoader(Context context)
        {
            this.context = context;
            database = BlueSkyDatabaseHelper.getInstance(context);
        }

        @Override
        public final void run()
        {
            synchronized (WhitelistManager.this) {
                Map<String, AdsWhiteListBean> currentWhitelist = new HashMap<>();
                whitelist = database.getAdsWhiteList();
                if (whitelist != null && !whitelist.isEmpty()) {
                    for (AdsWhiteListBean pair : whitelist) {
                        AdsWhiteListBean adsWhiteListBean = new AdsWhiteListBean((pair.getDomain()));
                        currentWhitelist.put(pair.getDomain(), adsWhiteListBean);
                    }
                }
                domainMap = currentWhitelist;
            }
        }
    }
}
