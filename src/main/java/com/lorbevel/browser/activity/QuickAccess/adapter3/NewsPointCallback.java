/*
 * Handles the response to a typed-news request sent by TabCategoryFragment.loadNewsPoint. It turns
 * each returned item into a NewsDataBean and writes the results straight into the fragment's
 * package-private fields. On success it replaces the fragment's newsItems, refreshes the adapter,
 * hides the spinners and may mark the end of paging. On an unsuccessful HTTP status it asks the
 * fragment to request again, counting attempts in the fragment's shared retryCount. A transport
 * failure only stops the spinners.
 */
package com.lorbevel.browser.activity.QuickAccess.adapter3;

import android.view.View;
import android.widget.Toast;

import com.lorbevel.browser.beans.NewsDataBean;
import com.lorbevel.browser.beans.NewsPointBean;
import com.lorbevel.browser.utils.DateUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

final class NewsPointCallback implements Callback {
    final boolean showToast;
    final TabCategoryFragment fragment;

    NewsPointCallback(TabCategoryFragment fragment) {
        this.fragment = fragment;
        showToast =false;
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // Cleared before any branch runs, so the error and retry paths reset the flag too.
            fragment.isLoading = false;
            if (response.isSuccessful()) {
                NewsPointBean receivedData = (NewsPointBean) response.body();

                List<NewsPointBean.ItemsEntity> buckets = receivedData.getItems();

                // The list is cleared rather than appended to, so each successful response
                // replaces what the fragment showed before.
                if (fragment.newsItems != null) {
                    fragment.newsItems.clear();
                }

                for (int i = 0; i < buckets.size(); i++) {
                    // This per-item catch skips a malformed entry and keeps adding the rest. An
                    // example is an item whose image list is empty, so get(0) throws.
                    try {
                        NewsDataBean newsDataBean = new NewsDataBean();
                        newsDataBean.setPostId(buckets.get(i).getMwu());
                        // The first image serves as both the full-size and the small image URL.
                        newsDataBean.setImageUrl(buckets.get(i).getImages().get(0));
                        newsDataBean.setImageUrlSmall(buckets.get(i).getImages().get(0));
                        newsDataBean.setSource(buckets.get(i).getPn());
                        newsDataBean.setTitle(buckets.get(i).getHl());
                        newsDataBean.setPublishedDate(buckets.get(i).getDl());
                        newsDataBean.setPublishedDateinmillis(DateUtils.getMillisFromDate(buckets.get(i).getDl()));

                        fragment.newsItems.add(newsDataBean);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Tabs and news go to the adapter together only on the first page, and only once
                // topTabs has been loaded.
                if (fragment.pageNumber == 1 && fragment.topTabs != null) {
                    fragment.adapter.setData(fragment.topTabs, fragment.newsItems);
                }

                fragment.adapter.notifyDataSetChanged();
                fragment.swipeRefresh.setRefreshing(false);
                fragment.progressBar.setVisibility(View.GONE);

                if (fragment.pageNumber >= fragment.maxPages) {
                    fragment.reachedEnd = true;
                }

                if (showToast) {
                    Toast.makeText(fragment.context, "Content Updated.", Toast.LENGTH_SHORT).show();
                }

            } else {
                // refreshNews sets retryCount to 1, and maxNewsRetries is 3. Failing responses at
                // counts 1 and 2 retry in the user's language. The failure at count 3 retries once
                // with the English feed. A failure at count 4 only stops the spinners.
                if (fragment.retryCount < fragment.maxNewsRetries) {
                    fragment.retryCount++;
                    fragment.loadNewsPoint( fragment.prefs.getNewsLanguage().toLowerCase());
                } else if (fragment.retryCount == fragment.maxNewsRetries) {
                    // Last attempt falls back to the English feed
                    fragment.retryCount++;
                    fragment.loadNewsPoint( "english");
                } else {
                    fragment.swipeRefresh.setRefreshing(false);
                    fragment.progressBar.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {

        // No retry happens here: a transport failure only ends the refresh indicator and hides the
        // progress bar.
        fragment.swipeRefresh.setRefreshing(false);
        fragment.progressBar.setVisibility(View.GONE);
    }
}
