/*
 * Handles the reply to a language-and-topic news request made by the fragment's
 * loadNewsByLanguage. It turns each returned item into a NewsDataBean and hands the batch to the
 * fragment's adapter. It reads and writes the fragment's fields directly: the page number decides
 * whether the list is replaced or extended, the retry counter drives re-requests, and the loading,
 * end-of-list and spinner state are reset here. Unsuccessful replies are retried in the saved
 * language, with English as the last attempt.
 */
package com.lorbevel.browser.activity.QuickAccess.News;

import android.view.View;
import android.widget.Toast;

import com.lorbevel.browser.beans.NewsDataBean;
import com.lorbevel.browser.beans.NewsPointBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

final class NewsFetchCallback implements Callback {
    final NewsTopicFragment fragment;
    final boolean showToast;

    NewsFetchCallback(NewsTopicFragment fragment) {
        this.fragment = fragment;
        showToast = false;
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // Cleared before any parsing, so the flag is reset even when the code below throws
            // into the outer catch.
            fragment.isLoading = false;
            if (response.isSuccessful()) {
                NewsPointBean model = (NewsPointBean) response.body();
                new StringBuilder("Response ").append(model);
                fragment.newsItems = model.getItems();
                ArrayList<NewsDataBean> newsDataBeanList = new ArrayList<>();
                for (int i = 0; i < fragment.newsItems.size(); i++) {
                    // Each item is converted in its own try, so an item with an empty image list
                    // (get(0) throws) is skipped and the rest of the page still loads.
                    try {
                        NewsDataBean newsDataBean = new NewsDataBean();
                        newsDataBean.setPostId(fragment.newsItems.get(i).getMwu());
                        newsDataBean.setImageUrl(fragment.newsItems.get(i).getImages().get(0));
                        newsDataBean.setImageUrlSmall(fragment.newsItems.get(i).getImages().get(0));
                        newsDataBean.setSource(fragment.newsItems.get(i).getPn());
                        newsDataBean.setTitle(fragment.newsItems.get(i).getHl());
                        newsDataBean.setPublishedDate(fragment.newsItems.get(i).getDl());
                        newsDataBeanList.add(newsDataBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Page 1, from the first load or a pull-to-refresh, replaces the adapter contents;
                // any later page is appended.
                if (fragment.pageNumber == 1) {
                    fragment.newsAdapter.setItems(newsDataBeanList);
                } else {
                    fragment.newsAdapter.addMoreItems(newsDataBeanList);
                }
                fragment.newsAdapter.notifyDataSetChanged();
                fragment.swipeRefreshLayout.setRefreshing(false);
                fragment.progressBar.setVisibility(View.GONE);
                if (fragment.needsActivityCallback && fragment.appContext instanceof NewsTopicActivity) {
                    ((NewsTopicActivity) fragment.appContext).onNewsEmpty();
                    fragment.needsActivityCallback = false;
                }
                // With pageLimit 10, the reply for page 10 marks the end of paging and removes the
                // adapter's trailing loading row.
                if (fragment.pageNumber >= fragment.pageLimit) {
                    NewsTopicFragment.markReachedEnd(fragment);
                    fragment.newsAdapter.removeLoadingItem();
                }
                if (showToast) {
                    Toast.makeText(fragment.appContext, "Content Updated.", Toast.LENGTH_SHORT).show();
                }
                new StringBuilder("List ").append(fragment.newsItems);
            } else if (fragment.retryCount < fragment.maxRetryCount) {
                fragment.retryCount++;
                new StringBuilder(" getPublicVibeNews").append(response.code()).append("Re-Try Count ").append(fragment.retryCount);
                fragment.loadNewsByLanguage(fragment.prefs.getNewsLanguage().toLowerCase());
            } else if (fragment.retryCount == fragment.maxRetryCount) {
                fragment.retryCount++;
                fragment.loadNewsByLanguage("english");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A network failure is not retried; it only clears the loading flag and hides both
        // spinners.
        fragment.isLoading = false;
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.progressBar.setVisibility(View.GONE);
        new StringBuilder("NewsTopic Failed ").append(t.getMessage());
    }
}
