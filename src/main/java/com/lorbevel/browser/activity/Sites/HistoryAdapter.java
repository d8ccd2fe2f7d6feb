/*
 * Backs a RecyclerView of browsing history where rows whose URL is the text "HEAD" act as day
 * headers and every other row is a page belonging to the nearest header above it. Tapping a
 * header's day area moves its pages out of items into collapsedGroups, and tapping again moves
 * them back, so at any time a header's pages are either visible or stored in its group. Once
 * initSelectionToolbar runs, selectionToolbar is non-null and the adapter is in selection mode. In
 * that mode binding shows checkboxes, taps toggle selection instead of returning a URL, and delete
 * passes selected pages, visible or hidden, to HistoryFragment.
 */
package com.lorbevel.browser.activity.Sites;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevel.browser.app.BrowserApplication;
import com.lorbevel.browser.activity.dialog.DialogHelper;
import com.lorbevel.browser.beans.HistoryBean;
import com.lorbevel.browser.tasks.FaviconLoader;
import com.lorbevel.browser.tasks.QueueingExecutor;
import com.lorbevel.browser.utils.BitmapHelper;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Guards the copies of unfilteredItems made in SearchFilter.performFiltering, which Filter
     * runs on a worker thread.
     */
    private final Object lock = new Object();
    /**
     * Rows currently shown, headers and pages mixed in display order; SearchFilter.publishResults
     * replaces this reference wholesale with a new list.
     */
    List<HistoryBean> items;
    // Items hidden under each collapsed day header, keyed by the header title
    HashMap<String, List<HistoryBean>> collapsedGroups;
    /**
     * Snapshot of items taken on the first filter call; every later search, including an empty
     * phrase, starts from this snapshot rather than from the current items.
     */
    List<HistoryBean> unfilteredItems;
    /**
     * Null until initSelectionToolbar runs; binding and click handlers test it for null to decide
     * whether selection mode is on.
     */
    Toolbar selectionToolbar;
    TextView selectAllText;
    private SearchFilter filter;
    private Bitmap defaultIcon;
    private Activity activity;
    /**
     * Adapter position of the last long-pressed row, recorded by the long-click listeners and read
     * back through getPendingPosition.
     */
    private int pendingPosition;
    private CheckBox selectAllCheckbox;
    private TextView deleteButton;
    HistoryFragment callback;
    Toolbar toolbar;
    TabLayout tabLayout;

    /**
     * Seeds one empty group per day title. Each header's title must be one of these four keys,
     * because binding, toggling, counting and deleting all call get with it and use the result
     * directly. An empty group means that header is expanded.
     */
    public HistoryAdapter(List<HistoryBean> items, Activity activity, HistoryFragment historyFragment) {
        this.items = items;
        this.activity = activity;
        this.callback = historyFragment;
        this.defaultIcon = BitmapHelper.getBitmapFromDrawable(activity, R.drawable.ic_webpage, false);
        collapsedGroups = new HashMap<>();
        collapsedGroups.put("Today", new ArrayList<>());
        collapsedGroups.put("Yesterday", new ArrayList<>());
        collapsedGroups.put("Two Days Ago", new ArrayList<>());
        collapsedGroups.put("Old History", new ArrayList<>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType 1 inflates a page row and anything else a header, matching the 1 and 0 returned
        // by getItemViewType.
        if (viewType == 1) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_item, parent, false);
            holder = new ItemViewHolder(row);
        } else {
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_header, parent, false);
            holder = new HeaderViewHolder(header);
        }
        return holder;
    }

    /**
     * Returns null instead of throwing when position is at or past the end or items is null.
     */
    public HistoryBean getItem(int position) {
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks a header and 1 a page; the only test is whether the URL equals "HEAD".
        return items.get(position).getUrl().equals("HEAD") ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryBean item = items.get(position);

        if ((collapsedGroups == null) || (item == null))
            return;
        if (item.getUrl().equals("HEAD")) {
            final HeaderViewHolder header = (HeaderViewHolder) holder;
            final HistoryBean bean = item;
            header.bean = bean;
            header.headerTitle.setText(bean.getTitle());
            // The down arrow shows while the group is empty, that is while this header's pages sit
            // visible in items.
            if (collapsedGroups.get(bean.getTitle()).isEmpty()) {
                header.expandToggle.setImageResource(R.drawable.list_launch_arrow_mtrl_down);
            } else {
                header.expandToggle.setImageResource(R.drawable.list_launch_arrow_mtrl);
            }
            // Checkboxes appear only in selection mode and mirror the header's own isIsSelected
            // flag.
            if (selectionToolbar != null) {
                header.checkbox.setVisibility(View.VISIBLE);
                header.checkbox.setChecked(bean.isIsSelected());
            } else {
                header.checkbox.setVisibility(View.GONE);
            }

            header.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, so other long-press
                    // handling on the view can still run after the position is recorded.
                    setPendingPosition(header.getPosition());
                    return false;
                }
            });
            header.daysLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapse: move every row after this header, up to the next header or the
                    // end, into its group. Example: items [Today-head, a, b, Yesterday-head, c];
                    // clicking Today gives start 0, removes a and b so count is 2, and notifies
                    // removal of positions 1 and 2, leaving [Today-head, Yesterday-head, c].
                    if (collapsedGroups.get(bean.getTitle()).isEmpty()) {
                        int start = items.indexOf(header.bean);
                        int count = 0;
                        while (items.size() > start + 1 && !items.get(start + 1).getUrl().equals("HEAD")) {
                            collapsedGroups.get(bean.getTitle()).add(items.remove(start + 1));
                            count++;
                        }
                        notifyItemRangeRemoved(start + 1, count);

                        header.expandToggle.setImageResource(R.drawable.list_launch_arrow_mtrl);
                    } else {
                        // Expand: reinsert the stored rows right after the header in their saved
                        // order, then clear the group so it reads as expanded. With the header at
                        // 0 and two stored rows, index runs from 1 to 3, and the insert notice
                        // starts at 1 with count 3 - 0 - 1 = 2.
                        int index = items.indexOf(header.bean) + 1;
                        int startIndex = index - 1;
                        for (HistoryBean bean2 : collapsedGroups.get(bean.getTitle())) {
                            items.add(index, bean2);
                            index++;
                        }
                        notifyItemRangeInserted(startIndex + 1, index - startIndex - 1);

                        header.expandToggle.setImageResource(R.drawable.list_launch_arrow_mtrl_down);
                        collapsedGroups.get(bean.getTitle()).clear();
                    }

                }
            });
            header.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode a tap toggles the header and, through toggleSelection,
                    // every page under it, then refreshes the bar's count.
                    if (selectionToolbar != null) {
                        toggleSelection(header.getPosition());
                        selectionToolbar.setTitle(countSelected() + " Selected");
                        selectionToolbar.invalidate();
                        notifyDataSetChanged();
                    } else {
                        String url = items.get(header.getPosition()).getUrl();
                        // Header rows always carry "HEAD" as their URL, so outside selection mode
                        // a header tap returns here and the activity stays open.
                        if ("HEAD".equals(url)) return;
                        Intent bookmarkIntent = new Intent();
                        bookmarkIntent.putExtra("URL", url);
                        activity.setResult(Activity.RESULT_OK, bookmarkIntent);
                        activity.finish();
                    }
                }
            });
        } else {
            final ItemViewHolder bHolder = (ItemViewHolder) holder;
            // A stored favicon is decoded from its bytes; otherwise a FaviconLoader for this item
            // is queued on the shared QueueingExecutor with defaultIcon handed to it.
            if (item.getBitmap() != null) {
                byte[] data = item.getBitmap();
                Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
                bHolder.icon.setImageBitmap(image);
            } else {
                if (!bHolder.url.equals("HEAD")) {
                    new FaviconLoader(bHolder.icon,
                            item, defaultIcon,
                            BrowserApplication.from(activity)).executeOnExecutor(QueueingExecutor.getInstance());
                }
            }
            bHolder.title.setText(item.getTitle());
            bHolder.url.setText(item.getUrl());

            // As for headers, the checkbox is shown only in selection mode and mirrors the page's
            // selected flag.
            if (selectionToolbar != null) {
                bHolder.checkbox.setVisibility(View.VISIBLE);
                bHolder.checkbox.setChecked(item.isIsSelected());
            } else {
                bHolder.checkbox.setVisibility(View.GONE);
            }

            bHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    setPendingPosition(bHolder.getPosition());
                    return false;
                }
            });

            bHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (selectionToolbar != null) {
                        toggleSelection(bHolder.getPosition());
                        selectionToolbar.setTitle(countSelected() + " Selected");
                        selectionToolbar.invalidate();
                        notifyDataSetChanged();
                    } else {
                        String bookmark = items.get(bHolder.getPosition()).getUrl();
                        if (!bookmark.contains("://")) bookmark = "https://" + bookmark;
                        Intent bookmarkIntent = new Intent();
                        bookmarkIntent.putExtra("URL", bookmark);
                        activity.setResult(Activity.RESULT_OK, bookmarkIntent);
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * Counts selected pages, both visible rows and those hidden in collapsed groups; a header
     * contributes only its hidden pages, never its own flag. Example: Today collapsed with three
     * hidden pages, two of them selected, plus one selected visible page elsewhere gives 3.
     */
    private int countSelected() {
        int selected = 0;
        for (HistoryBean bean : items) {
            if (bean.getUrl().equals("HEAD")) {
                for (HistoryBean seen : collapsedGroups.get(bean.getTitle())) {
                    if (seen.isIsSelected()) {
                        selected++;
                    }
                }
            } else {
                if (bean.isIsSelected()) {
                    selected++;
                }
            }
        }
        return selected;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Drops the long-press listener so a recycled view does not report its old holder's
        // position before it is bound again.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    /**
     * Creates one SearchFilter on first request and hands back the same instance afterwards.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new SearchFilter();
        }
        return filter;
    }

    /**
     * Flips the row at position. For a header the new state is pushed to its pages: the visible
     * rows up to the next header when expanded, or the hidden group when collapsed. Requires
     * initSelectionToolbar to have run, since the end of this method writes to selectAllCheckbox
     * and selectAllText.
     */
    public void toggleSelection(int position) {
        boolean setSelected = !items.get(position).isIsSelected();
        if (setSelected) {
            if (items.get(position).getUrl().equals("HEAD")) {
                if (collapsedGroups.get(items.get(position).getTitle()).isEmpty()) {
                    int i = 0;
                    for (i = position + 1; i < items.size(); i++) {
                        if (items.get(i).getUrl().equals("HEAD")) {
                            break;
                        } else {
                            items.get(i).setIsSelected(true);
                        }
                    }
                } else {
                    for (HistoryBean bean : collapsedGroups.get(items.get(position).getTitle())) {
                        bean.setIsSelected(true);
                    }
                }
            } else {
                items.get(position).setIsSelected(true);
            }
        } else {
            if (items.get(position).getUrl().equals("HEAD")) {
                if (collapsedGroups.get(items.get(position).getTitle()).isEmpty()) {
                    int i = 0;
                    for (i = position + 1; i < items.size(); i++) {
                        if (items.get(i).getUrl().equals("HEAD")) {
                            break;
                        } else {
                            items.get(i).setIsSelected(false);
                        }
                    }
                } else {
                    for (HistoryBean bean : collapsedGroups.get(items.get(position).getTitle())) {
                        bean.setIsSelected(false);
                    }
                }
            } else {
                items.get(position).setIsSelected(false);
            }
        }
        // Recomputes each header's own flag: a header ends up selected only when all its hidden
        // pages and all visible pages after it are selected. Each header's result is written when
        // the next header is reached, and the last one after the loop. Example: Today-head, a
        // selected, b unselected gives Today false.
        int headerIndex = -1;
        boolean selected = true;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUrl().equals("HEAD")) {
                if (headerIndex >= 0) items.get(headerIndex).setIsSelected(selected);
                selected = allSelected(collapsedGroups.get(items.get(i).getTitle()));
                headerIndex = i;
                continue;
            }
            if (selected) {
                selected = items.get(i).isIsSelected();
            }
        }
        if (headerIndex >= 0) items.get(headerIndex).setIsSelected(selected);
        notifyDataSetChanged();
        // Counts visible rows, headers included, so the select-all box is checked only when every
        // row on screen is selected; pages hidden in groups do not enter this test.
        int counter = 0;
        for (HistoryBean bean : items) {
            if (bean.isIsSelected()) {
                counter++;
            }
        }
        if (counter == items.size()) {
            selectAllCheckbox.setChecked(true);
        } else {
            selectAllCheckbox.setChecked(false);
        }
        selectAllText.setText(countSelected() + " Selected");
    }

    /**
     * Returns true for an empty list, so a header with nothing hidden is judged by its visible
     * pages alone.
     */
    private boolean allSelected(List<HistoryBean> beans) {
        for (HistoryBean bean : beans) {
            if (!bean.isIsSelected()) return false;
        }
        return true;
    }

    /**
     * Enters selection mode: finds the selection bar and its controls in the activity, hides the
     * normal toolbar and tab layout, and wires the bar and the delete button. Must run before
     * toggleSelection or selectAll, which use the fields set here.
     */
    public void initSelectionToolbar() {
        selectionToolbar = (Toolbar) activity.findViewById(R.id.select_all);
        selectAllText = (TextView) selectionToolbar.findViewById(R.id.select_all_text);
        selectAllCheckbox = (CheckBox) selectionToolbar.findViewById(R.id.select_all_checkbox);
        deleteButton = (TextView) selectionToolbar.findViewById(R.id.delete_button);
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        tabLayout = (TabLayout) activity.findViewById(R.id.tab_layout);
        toolbar.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        selectionToolbar.setVisibility(View.VISIBLE);
        selectionToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the box's current state: when it is checked every selection is cleared,
                // otherwise everything is selected.
                selectAll(selectAllCheckbox.isChecked());
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog deleteDialog = new Dialog(activity);
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                View lEnterLocationLayout = layoutInflater.inflate(R.layout.popup_item, null);
                deleteDialog.setContentView(lEnterLocationLayout);

                TextView title = (TextView) lEnterLocationLayout.findViewById(R.id.title);
                TextView message = (TextView) lEnterLocationLayout.findViewById(R.id.message);
                TextView confirmButton = (TextView) lEnterLocationLayout.findViewById(R.id.confirm_button);
                TextView cancelButton = (TextView) lEnterLocationLayout.findViewById(R.id.cancel_popup);

                Typeface myFont = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "Roboto-Medium.ttf");
                title.setTypeface(myFont);
                message.setTypeface(Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "Roboto-Regular.ttf"));
                confirmButton.setTypeface(myFont);
                cancelButton.setTypeface(myFont);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gathers selected pages the same way countSelected counts them, visible
                        // rows plus hidden group members, and hands them to the fragment; header
                        // rows are never added to the list.
                        HistoryFragment fragment = callback;
                        List<HistoryBean> deletedItems = new ArrayList<>();
                        for (HistoryBean bean : items) {
                            if (bean.getUrl().equals("HEAD")) {
                                for (HistoryBean seen : collapsedGroups.get(bean.getTitle())) {
                                    if (seen.isIsSelected()) {
                                        deletedItems.add(seen);
                                    }
                                }
                            } else {
                                if (bean.isIsSelected()) {
                                    deletedItems.add(bean);
                                }
                            }
                        }
                        fragment.deleteHistories(deletedItems);
                        // Returns the screen to normal mode; the detach and attach that follow
                        // rebuild the fragment's view and run, together with the dismiss, only
                        // while the fragment has a fragment manager.
                        selectAllText.setText("Select all");
                        selectionToolbar.setVisibility(View.GONE);
                        toolbar.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        if (callback.getFragmentManager() != null) {
                            callback.getFragmentManager().beginTransaction().detach(callback).attach(callback).commit();
                            deleteDialog.dismiss();
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });

                // The dialog is sized and shown only when it has a window.
                if (deleteDialog.getWindow() != null) {
                    deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    DialogHelper.setDialogWidth(activity, deleteDialog);
                    deleteDialog.show();
                }
            }
        });
    }

    /**
     * true clears and false sets the flag on every visible row, headers included, and on every
     * hidden page, then syncs the select-all box; the label reads "Select all" when the count is
     * zero and "N Selected" otherwise.
     */
    public void selectAll(boolean deselect) {
        if (deselect) {
            for (HistoryBean bean : items) {
                bean.setIsSelected(false);
                if (bean.getUrl().equals("HEAD")) {
                    for (HistoryBean seen : collapsedGroups.get(bean.getTitle())) {
                        seen.setIsSelected(false);
                    }
                }
            }
            selectAllCheckbox.setChecked(false);
        } else {
            for (HistoryBean bean : items) {
                bean.setIsSelected(true);
                if (bean.getUrl().equals("HEAD")) {
                    for (HistoryBean seen : collapsedGroups.get(bean.getTitle())) {
                        seen.setIsSelected(true);
                    }
                }
            }
            selectAllCheckbox.setChecked(true);
        }
        if (countSelected() == 0)
            selectAllText.setText("Select all");
        else
            selectAllText.setText(countSelected() + " Selected");
        selectionToolbar.invalidate();
        notifyDataSetChanged();
    }

    /**
     * bean is this header's own row, reassigned on each bind; the click handlers look up the
     * header's current index in items from it.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout daysLayout;
        TextView headerTitle;
        ImageView expandToggle;
        CheckBox checkbox;
        HistoryBean bean = new HistoryBean();

        public HeaderViewHolder(View view) {
            super(view);
            headerTitle = (TextView) view.findViewById(R.id.header_title);
            expandToggle = (ImageView) view.findViewById(R.id.btn_expand_toggle);
            daysLayout = (LinearLayout) view.findViewById(R.id.daysLayout);
            checkbox = (CheckBox) view.findViewById(R.id.bookmark_checkbox);

        }
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        TextView url;
        CheckBox checkbox;

        public ItemViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.bookmark_title);
            icon = (ImageView) view.findViewById(R.id.bookmark_icon);
            url = (TextView) view.findViewById(R.id.bookmark_url);
            checkbox = (CheckBox) view.findViewById(R.id.bookmark_checkbox);
        }
    }

    /**
     * Matches rows whose lowercased title or URL contains the lowercased phrase; header rows are
     * tested like any other row, and the matching list replaces items when published.
     */
    public final class SearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence phrase) {
            FilterResults result = new FilterResults();

            // Keep a copy of the unfiltered list on first use
            if (unfilteredItems == null) {
                synchronized (lock) {
                    unfilteredItems = new ArrayList<HistoryBean>(items);
                }
            }
            // A null or empty phrase yields a fresh copy of the full snapshot.
            if (phrase == null || phrase.length() == 0) {
                List<HistoryBean> list;
                synchronized (lock) {
                    list = new ArrayList<HistoryBean>(unfilteredItems);
                }
                result.values = list;
                result.count = list.size();
            } else {
                String filterString = phrase.toString().toLowerCase();

                List<HistoryBean> values;
                synchronized (lock) {
                    values = new ArrayList<HistoryBean>(unfilteredItems);
                }

                final int count = values.size();

                List<HistoryBean> newValues = new ArrayList<HistoryBean>();
                for (int i = 0; i < count; i++) {
                    final String name = values.get(i).getTitle();
                    final String url = values.get(i).getUrl();

                    if (name != null) {
                        final String nameString = name.toLowerCase();
                        if (nameString.contains(filterString)) {
                            // The contains check keeps a row from being added twice when both its
                            // title and its URL match.
                            if (!newValues.contains(values.get(i)))
                                newValues.add(values.get(i));
                        } else {
                            final String[] words = nameString.split(" ");
                            final int wordCount = words.length;

                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].contains(filterString)) {
                                    if (!newValues.contains(values.get(i)))
                                        newValues.add(values.get(i));
                                    break;
                                }
                            }

                        }
                    }
                    if (url != null) {
                        final String nameString = url.toLowerCase();
                        if (nameString.contains(filterString)) {
                            if (!newValues.contains(values.get(i)))
                                newValues.add(values.get(i));
                        } else {
                            final String[] words = nameString.split(" ");
                            final int wordCount = words.length;

                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].contains(filterString)) {
                                    if (!newValues.contains(values.get(i)))
                                        newValues.add(values.get(i));
                                    break;
                                }
                            }
                        }
                    }
                }
                StringBuilder sBuilder = new StringBuilder();
                sBuilder.append("new values size ").append(filterString).append("  ")
                        .append(newValues.size());
                result.values = newValues;
                result.count = newValues.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // NOTE: this function is *always* called from the UI thread.
            items = (List<HistoryBean>) results.values;
            // A full refresh is used because the new list can differ from the old one at any
            // position.
            notifyDataSetChanged();
        }
    }

}
