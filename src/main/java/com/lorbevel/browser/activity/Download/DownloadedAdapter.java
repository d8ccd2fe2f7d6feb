/*
 * Backs a list of downloaded items for DownloadFragment and adds a multi-select mode and a text
 * search. setItems replaces the visible list. DownloadFilter narrows that list by file name or
 * URL, searching a snapshot kept in allItems that is guarded by lock because filtering runs on a
 * worker thread. setupSelectAllBar must run before any selection call: it swaps the toolbar and
 * tabs for the select-all bar, wires its delete button and makes the row checkboxes appear.
 * Selection is stored by position in the current visible list, and confirmDelete maps those
 * positions back to items and hands them to the fragment.
 */
package com.lorbevel.browser.activity.Download;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevel.browser.activity.dialog.DialogHelper;
import com.lorbevel.browser.download.api.DownloadItem;
import com.lorbevel.browser.utils.NetworkUtils;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadedAdapter extends BaseAdapter {

    Toolbar toolbar;
    TabLayout tabLayout;
    /**
     * Unfiltered snapshot that the filter searches. Null means the next filter run takes a fresh
     * copy of visibleItems.
     */
    List<DownloadItem> allItems;
    /**
     * Guards allItems, which is shared between setItems on the main thread and performFiltering on
     * the filter's worker thread.
     */
    private final Object lock = new Object();
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }
    private CheckBox selectAllCheckBox;
    /**
     * Holds the checked positions in visibleItems. A position is either present with true or
     * absent; false is never stored.
     */
    private SparseBooleanArray selectedPositions;
    private Toolbar selectAllBar;
    private TextView selectedCountText;
    private DownloadFilter downloadFilter;
    private DownloadFragment fragment;
    private Activity activity;
    /**
     * getCount reads this without a null check, so setItems must run before the list asks for
     * rows.
     */
    private List<DownloadItem> visibleItems = null;
    private String TAG = DownloadedAdapter.class.getSimpleName();


    public DownloadedAdapter(Activity activity,DownloadFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        selectedPositions = new SparseBooleanArray();
    }

    public final void setItems (List<DownloadItem> items){
        if (this.visibleItems != null) {
            this.visibleItems.clear();
        }
        // The caller's list is copied rather than held, and clearing allItems makes the next
        // filter snapshot these new items instead of the old set.
        this.visibleItems = new ArrayList<DownloadItem>(items);
        synchronized (lock) {
            allItems = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
       return visibleItems.size();
    }

    private DownloadItem getItemAt(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list is filtered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is not reused.
        final View itemLayout = LayoutInflater.from (parent.getContext ())
                .inflate (R.layout.adapter_downloaded, parent, false);
        ViewHolder holder = new ViewHolder(itemLayout);
        DownloadItem downloadItem = getItemAt (position);

        holder.fileNameText.setText (downloadItem.fileName);
        holder.fileSizeText.setText (NetworkUtils.formatFileSize(downloadItem.totalBytes));
        // The icon is picked from fileType: mp4 and 3gp get the video icon; mpeg, x-wav and mp3
        // get the audio icon; zip gets the images icon; apk gets its own; anything else gets the
        // documents icon. A null fileType throws in a string switch.
        switch (downloadItem.fileType){
            case "mp4":
            case "3gp":
                holder.mediaTypeIcon.setImageDrawable(ActivityCompat.getDrawable(activity, R.drawable.ic_videos));
                break;
            case "mpeg":
            case "x-wav":
            case "mp3":
                holder.mediaTypeIcon.setImageDrawable(ActivityCompat.getDrawable(activity, R.drawable.ic_audio));
                break;
            case "zip":
                holder.mediaTypeIcon.setImageDrawable(ActivityCompat.getDrawable(activity, R.drawable.ic_images));
                break;
            case "apk":
                holder.mediaTypeIcon.setImageDrawable(ActivityCompat.getDrawable(activity, R.drawable.ic_apk));
                break;
            default:
                holder.mediaTypeIcon.setImageDrawable(ActivityCompat.getDrawable(activity, R.drawable.ic_documents));
        }
        // Checkboxes appear only after setupSelectAllBar has set selectAllBar, and their ticked
        // state comes from selectedPositions for this position.
        if (selectAllBar != null) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(selectedPositions.get(position));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v ) {
                toggleSelection(position);

            }
        });

        return itemLayout;
    }

    public final SparseBooleanArray getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Enters selection mode by hiding the toolbar and tabs and showing the select-all bar, its
     * count text, checkbox and delete button. toggleSelection and setAllSelected use the views
     * found here, so this must run first.
     */
    public final void setupSelectAllBar(){
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        tabLayout = (TabLayout) activity.findViewById(R.id.tab_layout);
        toolbar.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        selectAllBar = (Toolbar) activity.findViewById(R.id.select_all);
        selectedCountText = (TextView) selectAllBar.findViewById(R.id.select_all_text);
        selectAllCheckBox = (CheckBox) selectAllBar.findViewById(R.id.select_all_checkbox);
        TextView deleteButton = (TextView) selectAllBar.findViewById(R.id.delete_button);
        selectAllBar.setVisibility(View.VISIBLE);
        selectedCountText.setVisibility(View.VISIBLE);
        selectAllCheckBox.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        // A tap anywhere on the bar passes the checkbox's current state to setAllSelected.
        selectAllBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v ) {
                setAllSelected(selectAllCheckBox.isChecked());
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v ) {
               confirmDelete();
            }
        });
    }

    public final void toggleSelection(int position){
        // SparseBooleanArray.get returns false for an absent key, so an unselected row becomes
        // selected and a selected row is removed.
        boolean select = selectedPositions.get(position) ==false;
        if (select) {
            selectedPositions.put(position, true);
        } else {
            selectedPositions.delete(position);
        }
        notifyDataSetChanged();
        // For example, with 3 visible rows and two already selected, selecting the third gives 3
        // == 3 and ticks select-all. Unticking any row drops the count to 2 and clears the tick.
        if (selectedPositions.size()==visibleItems.size())
            selectAllCheckBox.setChecked(true);
        else
            selectAllCheckBox.setChecked(false);
        selectedCountText.setText(selectedPositions.size()+" selected");
    }

    /**
     * A true state clears every selection and unticks the box, while false selects positions
     * 0..n-1 and ticks it. From the bar click, a ticked box therefore clears all selections and an
     * unticked one selects all rows.
     */
    public final void setAllSelected(boolean selectState) {
        if (selectState)
        {
            selectedPositions.clear();
            selectAllCheckBox.setChecked(false);
            selectedCountText.setText("0 selected");
        }
        else {
            selectedPositions.clear();
            for (int selectedButton = 0; selectedButton < visibleItems.size(); selectedButton++) {
                selectedPositions.put(selectedButton, true);
            }
            selectAllCheckBox.setChecked(true);
            selectedCountText.setText(getItemCount()+" selected");
        }
        selectAllBar.invalidate();
        notifyDataSetChanged();
    }

    /**
     * Counts visibleItems one by one, which gives the same number as visibleItems.size().
     */
    private int getItemCount() {
        int count = 0;
        for (int selectedButton = 0; selectedButton < visibleItems.size(); selectedButton++) {
           count++;
        }
        return count;
    }

    /**
     * Shows a confirm dialog. On confirm, each selected position is looked up in visibleItems and
     * the items go to DownloadFragment.deleteItems. The normal toolbar and tabs then return, and
     * the fragment is detached and re-attached so it rebuilds its list.
     */
    public final void confirmDelete() {
        final Dialog dialog = new Dialog(activity);
        final View purchaseDialogLayout = activity.getLayoutInflater().inflate(R.layout.popup_item, null);
        dialog.setContentView(purchaseDialogLayout);

        Typeface mediumTypeFace = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "Roboto-Medium.ttf");
        TextView alertTitle = (TextView) purchaseDialogLayout.findViewById(R.id.title);
        alertTitle.setTypeface(mediumTypeFace);

        Typeface regularTypeFace = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "Roboto-Regular.ttf");
        TextView alertText = (TextView) purchaseDialogLayout.findViewById(R.id.message);
        alertText.setTypeface(regularTypeFace);
        TextView confirmButton = (TextView) purchaseDialogLayout.findViewById(R.id.confirm_button);
        confirmButton.setTypeface(mediumTypeFace);
        TextView cancelButton = (TextView) purchaseDialogLayout.findViewById(R.id.cancel_popup);
        cancelButton.setTypeface(mediumTypeFace);
        alertText.setText("Do you want to delete downloads?");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DownloadItem> downloads = new ArrayList<>();
                SparseBooleanArray selectedItems = getSelectedPositions();
                // keyAt walks the selected positions in ascending order, so keys {0, 2} collect
                // the first and third visible items.
                for (int i=0;i<selectedItems.size();i++){
                    downloads.add(getItemAt(selectedItems.keyAt(i)));
                }
                fragment.deleteItems(downloads);
                selectedCountText.setText("Select all");
                selectedCountText.setVisibility(View.GONE);
                selectAllCheckBox.setChecked(false);
                selectAllBar.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                // Detach and re-attach the fragment to refresh its content
                fragment.getFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Removes the default window background so that only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DialogHelper.setDialogWidth(activity, dialog);
        dialog.show();
    }


    /**
     * Created on first use and reused afterwards, so every search goes through one filter
     * instance.
     */
    public final Filter getSearchFilter() {
        if (downloadFilter == null) {
            downloadFilter = new DownloadFilter();
        }
        return downloadFilter;
    }
    public final class DownloadFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The first run after setItems snapshots the current visible list as the base for
            // every later query. Narrowing or widening a query then always searches the full set,
            // not the previous result.
            if (allItems == null) {
                synchronized (lock) {
                    allItems = new ArrayList<>(visibleItems);
                }
            }

            // A null or empty query restores a copy of the full snapshot.
            if (prefix == null || prefix.length() == 0) {
                final List<DownloadItem> list;
                synchronized (lock) {
                    list = new ArrayList<>(allItems);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Matching is a case-insensitive substring test: the query "Pdf" becomes "pdf" and
                // matches a file named "Report.PDF".
                final String prefixString = prefix.toString().toLowerCase();

                final List<DownloadItem> values;
                synchronized (lock) {
                    values = new ArrayList<>(allItems);
                }

                final int count = values.size();
                final List<DownloadItem> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    final String value0 = values.get(i).fileName;
                    final String value1 = values.get(i).url;

                    if (value0 != null) {
                        final String valueText = value0.toLowerCase();
                        if (valueText.contains(prefixString)) {
                            // The contains check on the result list adds an item only once, even
                            // when both its name and its URL match.
                            if (!newValues.contains(values.get(i))) {
                                newValues.add(values.get(i));
                            }
                        } else {
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].contains(prefixString)) {
                                    if (!newValues.contains(values.get(k))) {
                                        newValues.add(values.get(k));
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // The URL is tested the same way, so an item whose URL matches is kept even
                    // when its name does not.
                    if (value1 != null) {
                        final String valueText = value1.toLowerCase();
                        if (valueText.contains(prefixString)) {
                            if (!newValues.contains(values.get(i))) {
                                newValues.add(values.get(i));
                            }
                        } else {
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].contains(prefixString)) {
                                    if (!newValues.contains(values.get(k))) {
                                        newValues.add(values.get(k));
                                    }
                                    break;
                                }
                            }
                        }
                    }

                }

                new StringBuilder("new values size ").append(prefixString).append("  ").append(newValues.size());
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // Replaces the visible list with the filter's result, so selection positions now index
            // this filtered list.
            visibleItems = (List<DownloadItem>) results.values;
            notifyDataSetChanged();
        }
    }


    /**
     * Looks up the four row views of adapter_downloaded once for each inflated row.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        public TextView fileNameText;
        public TextView fileSizeText;
        public ImageView  mediaTypeIcon;
        public CheckBox checkBox;

        public ViewHolder(View itemView) {
            super (itemView);
            fileNameText =  itemView.findViewById(R.id.file_name);
            fileSizeText =  itemView.findViewById(R.id.file_size);
            mediaTypeIcon =  itemView.findViewById(R.id.media_type);
            checkBox = itemView.findViewById(R.id.downloaded_checkbox);
        }
    }

}
