/*
 * Singleton that passes ad-suggestion requests and ad reports to the shared network client, and
 * turns the returned ad entries into suggestion beans. The static requestAds and reportAds methods
 * use the static network field, which only the constructor sets, so getInstance must have run
 * before either is called.
 */
package com.lorbevel.browser.manager;

import android.content.Context;

import com.lorbevel.browser.beans.AdsSuggestionsSuggestBean;
import com.lorbevel.browser.beans.SuggestionBean;
import com.lorbevel.browser.network.NetworkApiClient;

import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

public class AdsSuggestionManager {

    public static final String TAG = AdsSuggestionManager.class.getSimpleName();
    private static AdsSuggestionManager instance;
    private static Context appContext;
    private static NetworkApiClient network;

    private AdsSuggestionManager(Context context) {
        appContext = context;
        network = NetworkApiClient.getInstance(appContext);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static AdsSuggestionManager getInstance(Context context) {
        if(instance == null) {
            instance = new AdsSuggestionManager(context);
        }
        return instance;
    }

    public static void requestAds(Callback callback, String apikey,String zone){
        network.getAdsSuggestionsSuggest2(callback,apikey,zone );
    }

    public static void reportAds(Callback callback, String token,String id){
        network.getAdsSuggestionsExpress2(callback, token,id);
    }

    /**
     * Iterates over a copy of the input list and maps each ad to one suggestion in input order,
     * with image id 0. For example, three ads give three suggestions, and an empty list gives an
     * empty one. Every entry needs a non-null getAd().
     */
    public final synchronized List<SuggestionBean> convertToSuggestions(final List<AdsSuggestionsSuggestBean.AdsBean> adslist) {
        List<AdsSuggestionsSuggestBean.AdsBean> adsCopy = new ArrayList<>(adslist);
        List<SuggestionBean> suggestions = new ArrayList<>();
        for (AdsSuggestionsSuggestBean.AdsBean adsBean : adsCopy) {
            SuggestionBean suggestion = new SuggestionBean();
            suggestion.setUrl(adsBean.getAd().getDurl());
            suggestion.setTitle(adsBean.getAd().getBrand());
            suggestion.setRedirectUrl(adsBean.getAd().getRurl());
            suggestion.setImageUrl(adsBean.getAd().getImage());
            suggestion.setImageId(0);
            suggestions.add(suggestion);
        }
        return suggestions;
    }

}
