/*
 * Receives the Retrofit response for a suggestion-ad request, copies its single ads entry into the
 * adSuggestions list of the owning SearchSuggestionView, and then asks that view to refresh its ad
 * adapter.
 */
package com.lorbevel.browser.activity.suggestion;

import com.lorbevel.browser.beans.AdsSuggestionsSuggestBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class AdsSuggestionCallback implements Callback<AdsSuggestionsSuggestBean> {
    final SearchSuggestionView searchSuggestionView;

    AdsSuggestionCallback(SearchSuggestionView searchSuggestionView) {
        this.searchSuggestionView = searchSuggestionView;
    }

    @Override
    public void onResponse(Call<AdsSuggestionsSuggestBean> call, Response<AdsSuggestionsSuggestBean> apiResponse) {
        // An unsuccessful response leaves the previous list untouched. A successful one always
        // replaces it, so a body with no ads empties the list before the refresh.
        if (apiResponse.isSuccessful()) {
            AdsSuggestionsSuggestBean suggestions = apiResponse.body();
            searchSuggestionView.adSuggestions.clear();
            if(suggestions!=null && suggestions.getAds()!=null) {
                searchSuggestionView.adSuggestions.add(suggestions.getAds());
                new StringBuilder("getAdsSuggestions data")
                        .append(searchSuggestionView.adSuggestions.size());
            }
            searchSuggestionView.refreshAds();
        }
    }

    @Override
    public void onFailure(Call<AdsSuggestionsSuggestBean> call, Throwable th) {
        new StringBuilder("getAdsSuggestions failed").append(th.getMessage());
    }
}
