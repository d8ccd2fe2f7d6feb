/*
 * Receives the Retrofit response for an express-ad request and stores the ad's redirect URL and
 * brand on the owning SearchSuggestionView, where the Enter and editor-action handlers read them
 * to open the ad instead of running a search.
 */
package com.lorbevel.browser.activity.suggestion;

import com.lorbevel.browser.beans.AdsSuggestionsExpress;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class ExpressSuggestionCallback implements Callback<AdsSuggestionsExpress> {
    final SearchSuggestionView searchSuggestionView;

    ExpressSuggestionCallback(SearchSuggestionView searchSuggestionView) {
        this.searchSuggestionView = searchSuggestionView;
    }

    @Override
    public void onResponse(Call<AdsSuggestionsExpress> call, Response<AdsSuggestionsExpress> apiResponse) {
        if (apiResponse.isSuccessful()) {
            AdsSuggestionsExpress express = apiResponse.body();
            // A missing level anywhere in the body leaves adUrl and adBrand as they were, so a
            // value from an earlier response survives until the view clears it.
            if(express!=null && express.getAds()!=null && express.getAds().getAd()!=null) {
                AdsSuggestionsExpress.AdsBean.AdBean bean=express.getAds().getAd();
                searchSuggestionView.adUrl=bean.getRurl();
                searchSuggestionView.adBrand=bean.getBrand();
                new StringBuilder("getAdsSuggestionsExpress data")
                        .append(searchSuggestionView.adUrl);
            }
        }
    }

    @Override
    public void onFailure(Call<AdsSuggestionsExpress> call, Throwable th) {
        new StringBuilder("getAdsSuggestionsExpress failed").append(th.getMessage());
    }
}
