/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that asks the subclass for the
 * next page as the list nears its end. Each scroll reads the first visible position, the item
 * count and the attached child count from the manager. It calls onLoadMore only when isLastPage
 * and isLoading both return false and the item count has reached getVisibleThreshold.
 */
package com.lorbevel.browser.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    String tag = EndlessScrollListener.class.getSimpleName();
    LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {

        this.layoutManager = layoutManager;
    }

    /**
     * Final so subclasses cannot change the trigger logic; it runs for any scroll direction,
     * because dx and dy are not checked.
     */
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        int visibleItemCount = layoutManager.getChildCount();

        // Example: first visible 15, 5 children and 20 items gives 15 + 5 >= 20, so with no load
        // running onLoadMore fires. isLoading must return true once loading starts, or every
        // further scroll event calls it again.
        if (!isLastPage() && !isLoading() && (firstVisibleItem + visibleItemCount >= totalItemCount &&
                visibleItemCount >= 0) && totalItemCount >= getVisibleThreshold()) {
            onLoadMore();
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    /**
     * Called from onScrolled when the end is reached; it should start fetching the next page.
     */
    protected abstract void onLoadMore();

    public abstract int getVisibleThreshold();

    public abstract boolean isLoading();

    public abstract boolean isLastPage();

}
