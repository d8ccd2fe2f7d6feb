package com.lorbevel.browser.activity.suggestion;

import com.lorbevel.browser.beans.AdsSuggestionsSuggestBean;

import network.ApiCallback;
import network.ApiResponse;

final class AdsSuggestionCallback implements ApiCallback {
    final SearchSuggestionView searchSuggestionView;

    AdsSuggestionCallback(SearchSuggestionView searchSuggestionView) {
        this.searchSuggestionView = searchSuggestionView;
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        if (apiResponse.isSuccessful()) {
            AdsSuggestionsSuggestBean suggestions = (AdsSuggestionsSuggestBean) apiResponse.body();
            if(suggestions!=null) {
                searchSuggestionView.adSuggestions.add(suggestions.getAds());
                new StringBuilder("getAdsSuggestions data")
                        .append(searchSuggestionView.adSuggestions.size());
            }
        }
    }

    @Override
    public void onFailure(Throwable th) {
        new StringBuilder("getAdsSuggestions failed").append(th.getMessage());
    }
}
