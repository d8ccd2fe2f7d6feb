/*
 * Shows in-progress downloads in a RecyclerView list, binding each DownloadItem to a row with
 * progress, sizes, an estimated time left, a pause/resume control and a delete button that pass
 * actions to static DownloadsFragment methods. setItems stores a copy of the list and refreshes
 * the view. DownloadFilter narrows that list by file name or URL, keeping an unfiltered snapshot
 * under a lock because android.widget.Filter computes results on a worker thread and publishes
 * them on the UI thread. A select-all bar in the host Activity toggles a position-based selection,
 * and its delete action hands the selected items to DownloadsFragment and re-attaches the fragment
 * so the list is rebuilt.
 */
package com.lorbevel.browser.activity.Download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbevel.browser.activity.dialog.DialogHelper;
import com.lorbevel.browser.download.api.DownloadItem;
import com.lorbevel.browser.utils.NetworkUtils;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadingAdapter extends RecyclerView.Adapter {

    private static final String TAG = DownloadingAdapter.class.getSimpleName();
    /**
     * Guards originalItems, which the filter's worker thread reads and setItems resets from the UI
     * thread.
     */
    private final Object lock = new Object();
    Context context;
    DownloadsFragment fragment;
    /**
     * Unfiltered snapshot taken by the filter on its first run; null means no snapshot has been
     * taken yet for the current list.
     */
    List<DownloadItem> originalItems;
    /**
     * Shared by every bind, so a bind that computes no new estimate reuses whatever speed the
     * previous bind left here.
     */
    double speed = 0;
    /**
     * lastDownloadLength, lastTime and lastItemId record the item seen by the previous bind, so
     * two consecutive binds of the same id can turn their byte and time differences into a speed.
     */
    private double lastDownloadLength;
    /**
     * Keys are positions in the current, possibly filtered, items list, not download ids.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Stays null until setItems runs, so setItems must be called before the RecyclerView asks for
     * the item count.
     */
    private List<DownloadItem> items = null;
    private DownloadFilter filter;
    private CheckBox selectAllCheckBox;
    private TextView selectAllText;
    private Toolbar selectAllBar;
    private long lastTime, currentTime, lastItemId;

    public DownloadingAdapter(Context context, DownloadsFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.lastItemId = 0;
        this.selectedItems = new SparseBooleanArray();
    }

    /**
     * Replaces the shown list with a copy and drops the filter snapshot, so the next filtering
     * pass snapshots the new list instead of stale data.
     */
    public void setItems(List<DownloadItem> items) {
        if (this.items != null)
            this.items.clear();
        this.items = new ArrayList<>(items);
        synchronized (lock) {
            originalItems = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_downloading_items, parent, false);
        return new DownloadingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, int position) {
        final DownloadingViewHolder holder = (DownloadingViewHolder) h;
        // Position indexes the current items list, which publishResults may have swapped for a
        // filtered one.
        final DownloadItem item = items.get(position);

        holder.fileName.setText(item.fileName);

        // Progress is treated as a percentage; the cast truncates, so 42.9 shows as 42.
        holder.progressBar.setMax(100);
        holder.progressBar.setProgress((int) item.progress);

        holder.downloadedSize.setText(NetworkUtils.formatFileSize(item.downloadedBytes));
        holder.fullSize.setText(NetworkUtils.formatFileSize(item.totalBytes));


        String timeLeftLb = "";
        // When a speed source is available, time left is the remaining kilobytes divided by speed
        // times 16; for example 6400 KB left at a speed of 4 gives 6400 / 64 = 100, passed to
        // formatDuration.
        if (NetworkUtils.isSpeedAvailable(context)) {
            speed = NetworkUtils.getNetworkSpeed(context);
            if (speed > 0) {
                double restTime = (item.totalBytes / 1024.0 - item.downloadedBytes / 1024.0) / (speed * 16L);
                // Clamped to at least 1 so the label never shows a zero duration while bytes
                // remain.
                if (restTime < 1.0d) {
                    restTime = 1.0d;
                }
                timeLeftLb = NetworkUtils.formatDuration((int) restTime) + " left";
            }
        } else {
            // Estimate the speed from the progress since the previous bind of the same item
            currentTime = System.currentTimeMillis();
            // Only a bind of the same id as the previous one produces a new estimate, in bytes per
            // millisecond; if a different item was bound in between, speed keeps its old value.
            if (lastItemId == item.id) {
                speed = (item.downloadedBytes - lastDownloadLength) / (currentTime - lastTime);
                new StringBuilder("item.downloadLength=").append(item.downloadedBytes).append(" lastdownloadLength=").append(lastDownloadLength).append(" currentTime=").append(currentTime).append(" lasttime=").append(lastTime).append(" speed=").append(speed);
            }
            // Recorded after the estimate so the next bind of this item measures against this one.
            lastItemId = item.id;
            lastDownloadLength = item.downloadedBytes;
            lastTime = System.currentTimeMillis();
            if (speed > 0) {
                // Remaining kilobytes over the estimated speed: 10,240,000 total and 5,120,000
                // downloaded leave 5000 KB, and at 500 bytes/ms that gives 10.
                double restTime = ((item.totalBytes / 1024.0) - (item.downloadedBytes / 1024.0)) / speed;
                if (restTime < 1.0d)
                    restTime = 1.0d;
                new StringBuilder("item.totalBytes=").append(item.totalBytes).append(" downloadLength=").append(item.downloadedBytes).append(" restTime=").append(restTime).append(" speed=").append(speed);
                timeLeftLb = NetworkUtils.formatDuration((int) restTime) + " left";
            }
        }
        // Without a network the row always offers Resume, whatever the item's state, and the tap
        // handler below only refreshes.
        if (NetworkUtils.isNetworkAvailable(context)) {
            // status 2: running, 3: paused, 0: connecting
            if (item.state == 2) {
                holder.pauseResumeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                holder.pauseResumeText.setText(" Pause ");
                holder.pauseResumeImage.setEnabled(true);
                holder.timeLeftText.setText(timeLeftLb);
            } else if (item.state == 3) {
                holder.pauseResumeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_resume));
                holder.pauseResumeText.setText("Resume");
                holder.pauseResumeText.setEnabled(true);
                holder.timeLeftText.setText("");
            } else if (item.state == 0) {
                holder.pauseResumeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                holder.pauseResumeText.setText("Resume");
                holder.pauseResumeText.setEnabled(true);
                holder.timeLeftText.setText("Connecting..");
            } else {
                holder.pauseResumeText.setText("Downloading..");
                holder.pauseResumeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                holder.pauseResumeImage.setEnabled(false);
                holder.pauseResumeText.setEnabled(false);
                holder.timeLeftText.setText(timeLeftLb);
            }
        } else {
            holder.pauseResumeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_resume));
            holder.pauseResumeText.setText("Resume");
            holder.timeLeftText.setText("Wait for Net Connection!");
        }
        // A switch on a String throws on null, so fileType must be set on every item; unmatched
        // types fall to the documents icon.
        switch (item.fileType) {


            case "zip":
                holder.mediaTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_images));
                break;
            case "mp4":
            case "3gp":
                holder.mediaTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_videos));
                break;
            case "mp3":
            case "mpeg":
            case "x-wav":
                holder.mediaTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audio));
                break;
            case "apk":
                holder.mediaTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_apk));
                break;

            default:
                holder.mediaTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_documents));
                break;

        }
        // The action is chosen by the icon currently shown: if it matches ic_resume the download
        // is started, otherwise deleteDownload is called with the item id.
        holder.resumePauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    final Drawable downloadImg = context.getResources().getDrawable(R.drawable.ic_resume);
                    // Drawables are compared through their ConstantState because each getDrawable
                    // call returns a new object.
                    if (holder.pauseResumeImage.getDrawable().getConstantState().equals(downloadImg.getConstantState())) {
                        DownloadsFragment.startDownload(item.id);
                    } else {
                        DownloadsFragment.deleteDownload(item.id);
                    }
                } else {
                    // Rebinding redraws every row, which shows the no-network labels again.
                    notifyDataSetChanged();
                }
            }
        });
        // Opens a per-item confirm dialog whose confirm button calls cancelDownload for this row's
        // id before closing.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.popup_item, null);
                dialog.setContentView(view);
                TextView confirmDelete = (TextView) view.findViewById(R.id.confirm_button);
                TextView cancelPopup = (TextView) view.findViewById(R.id.cancel_popup);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView message = (TextView) view.findViewById(R.id.message);
                title.setText(item.fileName);
                message.setText("Do you want to delete this file?");
                confirmDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownloadsFragment.cancelDownload(item.id);
                        dialog.dismiss();
                    }
                });
                cancelPopup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // A transparent window background lets the popup layout's own shape show instead
                // of the default dialog frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live array, so callers see and change the adapter's own selection.
     */
    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    /**
     * Casts the context to Activity to find the select_all toolbar; it also fills the bar, text
     * and checkbox fields that updateSelection and showDeleteConfirm rely on.
     */
    public void showSelectAll() {
        this.selectAllBar = (Toolbar) ((Activity) this.context).findViewById(R.id.select_all);
        this.selectAllText = (TextView) this.selectAllBar.findViewById(R.id.select_all_text);
        this.selectAllCheckBox = (CheckBox) this.selectAllBar.findViewById(R.id.select_all_checkbox);
        TextView deleteButton = (TextView) this.selectAllBar.findViewById(R.id.delete_button);
        this.selectAllBar.setVisibility(View.VISIBLE);
        this.selectAllText.setVisibility(View.VISIBLE);
        this.selectAllCheckBox.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        // A tap on the bar toggles the selection based on the checkbox state at that moment.
        this.selectAllBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelection(selectAllCheckBox.isChecked());
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DownloadingAdapter.this.showDeleteConfirm();
            }
        });
    }

    /**
     * Nulls selectAllBar after hiding it, so updateSelection and the delete confirm must not run
     * again until showSelectAll is called.
     */
    public void hideSelectAll() {
        this.selectAllBar = (Toolbar) ((Activity) this.context).findViewById(R.id.select_all);
        this.selectAllText = (TextView) this.selectAllBar.findViewById(R.id.select_all_text);
        this.selectAllCheckBox = (CheckBox) this.selectAllBar.findViewById(R.id.select_all_checkbox);
        TextView deleteButton = (TextView) this.selectAllBar.findViewById(R.id.delete_button);
        this.selectAllBar.setVisibility(View.GONE);
        this.selectAllText.setVisibility(View.GONE);
        this.selectAllCheckBox.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        this.selectAllBar = null;
    }

    /**
     * Acts as a toggle: if the checkbox reports checked, the selection is emptied and the box
     * unchecked; otherwise every position 0 to size-1 is selected, so with 5 rows the text reads
     * "5 selected".
     */
    public void updateSelection(boolean ck) {
        if (ck) {
            this.selectedItems.clear();
            this.selectAllCheckBox.setChecked(false);
            this.selectAllText.setText("0 selected");
        } else {
            this.selectedItems.clear();
            for (int i = 0; i < this.items.size(); i++) {
                this.selectedItems.put(i, true);
            }
            this.selectAllCheckBox.setChecked(true);
            this.selectAllText.setText(String.valueOf(this.items.size() + " selected"));
        }
        this.selectAllBar.invalidate();
        // Rebinds all rows so they can reflect the new selection.
        notifyDataSetChanged();
    }

    /**
     * Asks before deleting the whole selection; the fonts are loaded from assets each time the
     * dialog opens.
     */
    public void showDeleteConfirm() {
        final Dialog dialog = new Dialog(context);
        LayoutInflater layoutinflater = ((Activity) context).getLayoutInflater();
        View deleteConfirmLayout = layoutinflater.inflate(R.layout.popup_item, null);
        dialog.setContentView(deleteConfirmLayout);
        Typeface MediumTFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "Roboto-Medium.ttf");
        TextView dialogTitle = (TextView) deleteConfirmLayout.findViewById(R.id.title);
        dialogTitle.setTypeface(MediumTFont);
        Typeface RegularTFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "Roboto-Regular.ttf");
        TextView dialogActionText = (TextView) deleteConfirmLayout.findViewById(R.id.message);
        dialogActionText.setTypeface(RegularTFont);
        TextView confirmDelete = (TextView) deleteConfirmLayout.findViewById(R.id.confirm_button);
        confirmDelete.setTypeface(MediumTFont);
        TextView cancelPopup = (TextView) deleteConfirmLayout.findViewById(R.id.cancel_popup);
        cancelPopup.setTypeface(MediumTFont);
        dialogActionText.setText("Do you want to delete downloads?");
        confirmDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects items by their selected positions in the current items list, so the
                // selection must have been made against the list that is shown now.
                final List<DownloadItem> dis = new ArrayList<>();
                SparseBooleanArray selectedItems = getSelectedItems();
                for (int i = 0; i < selectedItems.size(); i++) {
                    int key = selectedItems.keyAt(i);
                    dis.add(items.get(key));
                }
                // DownloadsFragment receives the chosen items; the bar is then reset to its
                // unselected, hidden state.
                DownloadsFragment.setItems(dis);
                selectAllText.setText("Select all");
                selectAllText.setVisibility(View.GONE);
                selectAllCheckBox.setChecked(false);
                selectAllBar.setVisibility(View.GONE);
                // Re-attach the fragment to refresh its list
                fragment.getFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
                dialog.dismiss();
            }
        });
        cancelPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DialogHelper.setDialogWidth(context, dialog);
        dialog.show();
    }

    /**
     * Created lazily and reused, so every caller shares one DownloadFilter.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new DownloadFilter();
        }
        return this.filter;
    }

    /**
     * Caches the row's child views once per inflated layout so binding does not repeat
     * findViewById lookups.
     */
    public final class DownloadingViewHolder extends RecyclerView.ViewHolder {
        public TextView fileName, fullSize, pauseResumeText, downloadedSize, timeLeftText;
        public ImageView pauseResumeImage, mediaTypeImage;
        public ProgressBar progressBar;
        public LinearLayout resumePauseLayout, deleteLayout;

        public DownloadingViewHolder(View itemView) {
            super(itemView);
            fileName = (TextView) itemView.findViewById(R.id.downloading_file_name);
            fullSize = (TextView) itemView.findViewById(R.id.downloading_file_fullsize);
            pauseResumeText = (TextView) itemView.findViewById(R.id.pause_resume_text);
            downloadedSize = (TextView) itemView.findViewById(R.id.downloading_file_downloaded_size);
            pauseResumeImage = (ImageView) itemView.findViewById(R.id.pause_resume_image);
            mediaTypeImage = (ImageView) itemView.findViewById(R.id.downloadingmedia_type);
            progressBar = (ProgressBar) itemView.findViewById(R.id.downloading_progress_bar);
            resumePauseLayout = (LinearLayout) itemView.findViewById(R.id.resume_pause_layout);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.delete_layout);
            timeLeftText = (TextView) itemView.findViewById(R.id.time_left_text);
        }
    }

    /**
     * Matches the typed text case-insensitively against each item's file name and URL, working
     * from the originalItems snapshot so narrowing the query again still sees every item.
     */
    public final class DownloadFilter extends Filter {
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            String filterString;
            String check;
            Filter.FilterResults results = new Filter.FilterResults();
            // The snapshot is taken on the first pass after setItems; later passes filter this
            // same copy rather than the already filtered items.
            if (DownloadingAdapter.this.originalItems == null) {
                synchronized (DownloadingAdapter.this.lock) {
                    DownloadingAdapter.this.originalItems = new ArrayList<>(DownloadingAdapter.this.items);
                }
            }
            // An empty or null query returns a fresh copy of the whole snapshot, which undoes any
            // earlier filtering.
            if (constraint == null || constraint.length() == 0) {
                ArrayList<DownloadItem> list;
                synchronized (DownloadingAdapter.this.lock) {
                    list = new ArrayList<>(DownloadingAdapter.this.originalItems);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Both query and fields are lowercased, so "Song" matches a file named "My
                // SONG.mp3".
                filterString = constraint.toString().toLowerCase();
                ArrayList<DownloadItem> list2;
                synchronized (DownloadingAdapter.this.lock) {
                    list2 = new ArrayList<>(DownloadingAdapter.this.originalItems);
                }
                // The snapshot is copied under the lock and then scanned outside it, so setItems
                // is not blocked during the loop.
                int count = list2.size();
                ArrayList<DownloadItem> newValues = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    check = list2.get(i).fileName;
                    String urlCheck = list2.get(i).url;
                    if (check != null) {
                        check = check.toLowerCase();
                        if (check.contains(filterString)) {
                            // The contains check keeps an item only once when both its name and
                            // its URL match.
                            if (!newValues.contains(list2.get(i))) {
                                newValues.add(list2.get(i));
                            }
                        } else {
                            // Each space-separated word is also checked against the query; a match
                            // adds the item the same way.
                            for (String check1 : check.split(" ")) {
                                if (check1.contains(filterString)) {
                                    if (!newValues.contains(list2.get(i))) {
                                        newValues.add(list2.get(i));
                                    }
                                }
                            }
                        }
                    }
                    // The URL is tested separately, so an item whose name does not match is still
                    // kept when its URL contains the query.
                    if (urlCheck != null) {
                        urlCheck = urlCheck.toLowerCase();
                        if (urlCheck.contains(filterString)) {
                            if (!newValues.contains(list2.get(i))) {
                                newValues.add(list2.get(i));
                            }
                        } else {
                            for (String str : urlCheck.split(" ")) {
                                if (str.contains(filterString)) {
                                    if (!newValues.contains(list2.get(i))) {
                                        newValues.add(list2.get(i));
                                    }
                                }
                            }
                        }
                    }
                }
                new StringBuilder("new values size ").append(filterString).append("  ").append(newValues.size());
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        /**
         * Runs on the UI thread and replaces items with the result list, so positions used by
         * binding and selection now refer to the filtered list.
         */
        protected void publishResults(CharSequence prefix, Filter.FilterResults filterResults) {
            DownloadingAdapter.this.items = (List) filterResults.values;
            DownloadingAdapter.this.notifyDataSetChanged();
        }
    }


}
