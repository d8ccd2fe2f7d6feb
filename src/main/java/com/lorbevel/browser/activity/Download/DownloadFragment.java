/*
 * Lists finished downloads and keeps that list current. onCreateView takes the shared
 * DownloadDispatcher, registers this fragment as its progress listener and fills the
 * DownloadedAdapter through refresh, which also shows or hides the empty-state view. Completion,
 * cancellation and restored-connection events rebuild the list, while the other listener events do
 * nothing here. The search action filters the adapter as the query changes, the select and delete
 * actions drive the adapter's selection bar, and onDestroy removes the listener.
 */
package com.lorbevel.browser.activity.Download;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorbevel.browser.download.api.DownloadItem;
import com.myworld.browser.R;

import java.util.List;

// The finished downloads, page 1 of the downloads screen.
public final class DownloadFragment extends Fragment implements DownloadProgressListener {
    /**
     * Shared instance; this fragment joins its listeners in onCreateView and leaves them in
     * onDestroy, so events stop reaching it after destruction.
     */
    private DownloadDispatcher downloadManager;
    private DownloadedAdapter adapter;
    private View emptyView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloaded, group, false);
        setHasOptionsMenu(true);
        emptyView = view.findViewById(R.id.no_item);
        downloadManager = DownloadDispatcher.getInstance(getActivity());
        downloadManager.addListener(this);
        adapter = new DownloadedAdapter(getActivity(), this);
        // refresh uses both adapter and emptyView, so it must run after both are assigned.
        refresh();
        ((ListView) view.findViewById(R.id.downloaded_list)).setAdapter(adapter);
        return view;
    }

    @Override
    public final void onDestroy() {
        downloadManager.removeListener(this);
        super.onDestroy();
    }

    /**
     * Reloads the finished list from the dispatcher; zero items makes the "no item" view visible,
     * any other count hides it.
     */
    final void refresh() {
        List<DownloadItem> items = downloadManager.getFinishedDownloads();
        adapter.setItems(items);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands the chosen items to the dispatcher's updateDownloads; this method does not call
     * refresh itself.
     */
    public final void deleteItems(List<DownloadItem> items) {
        downloadManager.updateDownloads(items);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.download_menu, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Every change to the query re-filters the adapter; returning false leaves the
                // SearchView's default handling in place.
                adapter.getSearchFilter().filter(query);
                return false;
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Both actions open the select-all bar; delete also clears every selection before asking
        // for confirmation, and either one returns true to mark the item handled.
        if (item.getItemId() == R.id.action_select || item.getItemId() == R.id.action_delete) {
            adapter.setupSelectAllBar();
            if (item.getItemId() == R.id.action_delete) {
                adapter.setAllSelected(false);
                adapter.confirmDelete();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDownloadCompleted(long taskId) {
        // refresh touches views, so it is posted to the UI thread rather than run on whatever
        // thread delivers the event.
        getActivity().runOnUiThread(this::refresh);
    }

    @Override
    public final void onConnectionRestored() {
        getActivity().runOnUiThread(this::refresh);
    }

    @Override
    public final void onDownloadCancelled(long taskId) {
        getActivity().runOnUiThread(this::refresh);
    }

    /**
     * These events do not change the finished list, so they are left empty.
     */
    @Override
    public final void onDownloadStarted(long taskId) {
    }

    @Override
    public final void onDownloadPaused(long taskId) {
    }

    @Override
    public final void onProgress(long taskId, double progress) {
    }

    @Override
    public final void onConnectionLost() {
    }

    @Override
    public final void onDownloadPausing(long taskId) {
    }
}
