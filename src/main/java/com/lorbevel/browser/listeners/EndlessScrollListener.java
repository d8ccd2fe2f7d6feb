package com.lorbevel.browser.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.m {

    String tag = EndlessScrollListener.class.getSimpleName();
    LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {

        this.layoutManager = layoutManager;
    }

    @Override
    public final void a(RecyclerView recyclerView, int dx, int dy) {
        super.a(recyclerView, dx, dy);
        int firstVisibleItem = layoutManager.p();
        int totalItemCount = layoutManager.z();
        int visibleItemCount = layoutManager.k();

        if (!isLastPage() && !isLoading() && (firstVisibleItem + visibleItemCount >= totalItemCount &&
                visibleItemCount >= 0) && totalItemCount >= getVisibleThreshold()) {
            onLoadMore();
        }
    }

    @Override
    public final void a(RecyclerView recyclerView, int newState) {
        super.a(recyclerView, newState);
    }

    protected abstract void onLoadMore();

    public abstract int getVisibleThreshold();

    public abstract boolean isLoading();

    public abstract boolean isLastPage();

}
