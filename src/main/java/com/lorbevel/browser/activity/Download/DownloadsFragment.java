/*
 * Shows the downloads held by the shared DownloadDispatcher in a RecyclerView and keeps the list
 * in step with the dispatcher's callbacks. onCreateView fetches the list, hands it to a
 * DownloadingAdapter, registers this fragment as a listener and registers a connectivity receiver.
 * onDestroyView and onDestroy undo those two registrations. Start, pause and progress callbacks
 * patch the matching entry and redraw one row, while completion, cancellation and
 * connection-restored callbacks reload the whole list. The adapter and dispatcher live in static
 * fields so the static helpers can reach them, which means they hold whatever the latest
 * onCreateView set.
 */
package com.lorbevel.browser.activity.Download;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.browser.activity.dialog.DialogHelper;
import com.lorbevel.browser.download.api.DownloadItem;
import com.lorbevel.browser.receiver.NetworkReceiver;
import com.myworld.browser.R;

import java.util.List;

public final class DownloadsFragment extends Fragment implements DownloadProgressListener {
    /**
     * This is the same list object given to the adapter, so in-place edits show once the row is
     * notified; the reload callbacks replace both this field and the adapter's list together.
     */
    List<DownloadItem> items;
    private static DownloadingAdapter downloadAdapter;
    private LinearLayout emptyView;
    private static DownloadDispatcher downloadManager;
    private boolean selectMode=false;
    /**
     * Redraws all rows on any connectivity change without refetching the list; the null check
     * guards the static adapter.
     */
    private final NetworkReceiver networkReceiver = new NetworkReceiver() {
        @Override
        public final void onConnectivityChanged(boolean connected) {
            if (downloadAdapter != null) {
                downloadAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_downloading, group, false);
        setHasOptionsMenu(true);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.downloading_recyclerView);
        emptyView = (LinearLayout) view.findViewById(R.id.no_item);
        // Stored statically so startDownload and the other static helpers can use the dispatcher
        // without an instance.
        downloadManager = DownloadDispatcher.getInstance(getActivity());
        downloadManager.addListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in onDestroyView, which keeps one registration per
        // view.
        getActivity().registerReceiver(networkReceiver, filter);

        items = downloadManager.getAllDownloads();

        downloadAdapter = new DownloadingAdapter(getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        downloadAdapter.setItems(items);
        recyclerView.setAdapter(downloadAdapter);
        downloadAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onCreateView has already set items by now: an empty list shows the placeholder,
        // otherwise the placeholder is hidden and the rows are redrawn.
        updateEmptyView(items.isEmpty());
    }


    @Override
    public final void onPause() {
        super.onPause();
    }


    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }


    @Override
    public final void onDestroy() {
        // The listener is removed here, not in onDestroyView, so callbacks can still arrive
        // between the two, and each of them calls getActivity().
        downloadManager.removeListener(this);
        super.onDestroy();
    }


    //visibility of nothing item based on whether the list is empty or not (if this is not visible, then adapter notifies about the change in item)
    final void updateEmptyView(boolean isListEmpty) {
        if (isListEmpty) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            downloadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.download_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            SearchView searchView = (SearchView) searchItem.getActionView();
            // search_src_text and search_plate are the SearchView's query field and background;
            // restyling them gives black text on a transparent plate.
            EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
            searchEditText.setHint("Search Downloads");
            searchEditText.setTextColor(Color.parseColor("#000000"));
            View searchPlate = searchView.findViewById(R.id.search_plate);
            searchPlate.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public final boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public final boolean onQueryTextChange(String query) {

                    // Each keystroke refilters the adapter, and returning false leaves default
                    // handling to the SearchView.
                    if (downloadAdapter != null) {
                        downloadAdapter.getFilter().filter(query);
                    }
                    return false;
                }

            });

            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // flag stays true for action_select and becomes false for action_delete; for any other
        // item it comes from the superclass, and it is the value returned to the menu system.
        boolean flag = true;
        switch (item.getItemId()) {
            case R.id.action_delete:
                flag = false;
                final Dialog dialog = new Dialog(getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View popupView = inflater.inflate(R.layout.popup_item, null);
                dialog.setContentView(popupView);
                TextView conf = (TextView) popupView.findViewById(R.id.confirm_button);
                TextView can = (TextView) popupView.findViewById(R.id.cancel_popup);
                TextView message = (TextView) popupView.findViewById(R.id.message);
                message.setText("Do you want to delete all downloaded items?");
                // The deletion and the dismissal are done by DeleteConfirmClickListener and
                // DeleteCancelClickListener, which get this fragment and the dialog.
                conf.setOnClickListener(new DeleteConfirmClickListener(this, dialog));
                can.setOnClickListener(new DeleteCancelClickListener(this, dialog));
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                DialogHelper.setDialogWidth(getActivity(), dialog);
                dialog.show();
                break;
            case R.id.action_select:
                // Toggles selection mode. Entering shows the select-all control and calls
                // updateSelection(false); leaving calls updateSelection(true) and hides it. The
                // title flips between "UnSelect" and "Select", and the else-if test is always true
                // when reached.
                if (!selectMode) {
                    downloadAdapter.showSelectAll(); downloadAdapter.updateSelection(false);
                    selectMode = true;
                    item.setTitle("UnSelect");
                }
                else if (selectMode){
                    downloadAdapter.updateSelection(true); downloadAdapter.hideSelectAll();
                    selectMode = false;
                    item.setTitle("Select");
                }
                downloadAdapter.notifyDataSetChanged();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * Forwards the id to the dispatcher's resumeTask; downloadManager is only set once
     * onCreateView has run.
     */
    public static void startDownload(long id) {
        downloadManager.resumeTask(id);
    }

    /**
     * Forwards the id to the dispatcher's pauseTask.
     */
    public static void deleteDownload(long id) {
        downloadManager.pauseTask(id);
    }

    /**
     * Forwards the id to the dispatcher's deleteTask.
     */
    public static void cancelDownload(long id) {
        downloadManager.deleteTask(id);
    }

    /**
     * Passes the list to the dispatcher's updateDownloads; this fragment's items and adapter are
     * not touched here.
     */
    public static void setItems(List<DownloadItem> items) {
        downloadManager.updateDownloads(items);
    }

    @Override
    public final void onDownloadStarted(long id) {
        // Posted with runOnUiThread so the list and adapter are changed on the main thread,
        // whatever thread delivers the callback.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Fetches the current item from the dispatcher, then scans items for the same id.
                // With ids [7, 9, 12] and id 9, position becomes 1 and only row 1 is refreshed;
                // with no match, position stays -1 and nothing changes.
                DownloadItem updateItem = downloadManager.getDownloadItem((int) id);
                int position = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).id == updateItem.id) {
                        position = i;
                        break;
                    }
                }
                if (items != null && !items.isEmpty() && position != -1) {
                    // Only the state is copied; progress and byte counts keep their old values.
                    items.get(position).state = updateItem.state;
                    downloadAdapter.notifyItemChanged(position);
                }

            }
        });
    }

    @Override
    public final void onDownloadPaused(long id) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Same lookup as in onDownloadStarted, and again only the state is copied.
                DownloadItem updateItem = downloadManager.getDownloadItem((int) id);
                int position = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).id == updateItem.id) {
                        position = i;
                        break;
                    }
                }
                if (items != null && !items.isEmpty() && position != -1) {
                    items.get(position).state = updateItem.state;
                    downloadAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public final void onProgress(long id, double progress) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                DownloadItem updateItem = downloadManager.getDownloadItem((int) id);
                int position = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).id == updateItem.id) {
                        position = i;
                        break;
                    }
                }
                if (items != null && !items.isEmpty() && position != -1) {
                    // Copies progress, downloaded bytes, total bytes and state onto the list
                    // entry, then redraws only that row, so frequent progress updates avoid a full
                    // rebind.
                    items.get(position).progress = updateItem.progress;
                    items.get(position).downloadedBytes = updateItem.downloadedBytes;
                    items.get(position).totalBytes = updateItem.totalBytes;
                    items.get(position).state = updateItem.state;
                    downloadAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Left empty; connectivity changes reach the screen only through the receiver's redraw.
     */
    @Override
    public final void onConnectionLost() {
    }

    @Override
    public final void onDownloadCompleted(long id) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // A finished download refetches the whole list instead of patching one entry, then
                // updates the placeholder.
                items = downloadManager.getAllDownloads();
                downloadAdapter.setItems(items);
                updateEmptyView(items.isEmpty());
                downloadAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public final void onDownloadPausing(long taskId) {
    }

    @Override
    public final void onDownloadCancelled(long id) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Same reload as on completion, followed by a "File deleted." toast.
                items = downloadManager.getAllDownloads();
                downloadAdapter.setItems(items);
                downloadAdapter.notifyDataSetChanged();
                updateEmptyView(items.isEmpty());
                Toast.makeText(getActivity(), "File deleted.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onConnectionRestored() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Reloads the same way as the cancellation path and shows a "Files deleted."
                // toast.
                items = downloadManager.getAllDownloads();
                downloadAdapter.setItems(items);
                downloadAdapter.notifyDataSetChanged();
                updateEmptyView(items.isEmpty());
                Toast.makeText(getActivity(), "Files deleted.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
