package com.lorbevel.browser.activity.suggestion;

import com.lorbevel.browser.beans.AdsSuggestionsExpress;

import network.ApiCallback;
import network.ApiResponse;

final class ExpressSuggestionCallback implements ApiCallback {
    final SearchSuggestionView searchSuggestionView;

    ExpressSuggestionCallback(SearchSuggestionView searchSuggestionView) {
        this.searchSuggestionView = searchSuggestionView;
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        if (apiResponse.isSuccessful()) {
            AdsSuggestionsExpress express = (AdsSuggestionsExpress) apiResponse.body();
            if(express!=null) {
                AdsSuggestionsExpress.AdsBean.AdBean bean=express.getAds().getAd();
                searchSuggestionView.adUrl=bean.getRurl();
                searchSuggestionView.adBrand=bean.getBrand();
                new StringBuilder("getAdsSuggestionsExpress data")
                        .append(searchSuggestionView.adUrl);
            }
        }
    }

    @Override
    public void onFailure(Throwable th) {
        new StringBuilder("getAdsSuggestionsExpress failed").append(th.getMessage());
    }
}
