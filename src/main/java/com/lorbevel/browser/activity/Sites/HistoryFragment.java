/*
 * Shows browsing history in a RecyclerView, with header rows for today, yesterday, two days ago
 * and older entries. reloadHistory reads every entry from HistoryManager, reverses the order,
 * inserts header beans and hands the list to HistoryAdapter; when the list is empty it shows a
 * message instead. A long press opens a popup to delete, share or select the adapter's pending
 * row. The options menu offers delete-all with confirmation and selection mode, and the search
 * view feeds its text to the adapter's filter. Deletions go to HistoryManager by URL and are
 * followed by a full reload.
 */
package com.lorbevel.browser.activity.Sites;

import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.browser.activity.dialog.DialogHelper;
import com.lorbevel.browser.beans.HistoryBean;
import com.lorbevel.browser.listeners.ItemLongClickListener;
import com.lorbevel.browser.listeners.RecyclerItemClickListener;
import com.lorbevel.browser.manager.HistoryManager;
import com.lorbevel.browser.utils.DateUtils;
import com.lorbevel.browser.utils.NetworkUtils;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public final class HistoryFragment extends Fragment {

  private HistoryManager historyStore;
  /**
   * Rebuilt by every reloadHistory call, header entries included; the adapter receives this same
   * list object.
   */
  List<HistoryBean> histories;
  private TextView confirmButton;
  private TextView cancelButton;
  private TextView messageText;
  private SearchView searchView;
  private MenuItem searchItem;
  HistoryAdapter adapter;
  private RecyclerView historyList;
  RecyclerView.LayoutManager layoutManager;
  LinearLayout emptyView;
  TextView emptyMessage;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    final View historyView = inflater.inflate(R.layout.activity_bookmark, container, false);

    setHasOptionsMenu(true);

    historyList = historyView.findViewById(R.id.bookmark_list);
    emptyView = historyView.findViewById(R.id.no_item);
    emptyMessage = historyView.findViewById(R.id.no_history_msg);

    historyStore = HistoryManager.getInstance(getActivity());

    layoutManager = new LinearLayoutManager(getActivity());

    historyList.setLayoutManager(layoutManager);

    emptyView = historyView.findViewById(R.id.no_item);

    // histories is still null at this point; the adapter gets its data when reloadHistory assigns
    // adapter.items.
    adapter = new HistoryAdapter(histories, getActivity(), this);

    historyList.setAdapter(adapter);

    registerForContextMenu(historyList);
    reloadHistory();
    // The long-press callback carries no position, so each popup action reads the row from
    // adapter.getPendingPosition().
    historyList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), historyList, new ItemLongClickListener() {
      @Override
      public void onItemLongClick() {

        try {
          if (getActivity() != null) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.contextmenu_popup);
            ListView listView = (ListView) dialog.findViewById(R.id.listView);
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
            adapter.add("Delete");
            adapter.add("Share");
            adapter.add("Select");
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int currentPosition;
                // If reading the pending position throws, -1 is used instead.
                try {
                  currentPosition = HistoryFragment.this.adapter.getPendingPosition();
                } catch (Exception ex) {
                  ex.getLocalizedMessage();
                  currentPosition = -1;
                }
                // Cases follow the order in which the labels were added: 0 is Delete, 1 is Share
                // and 2 is Select.
                switch (position) {
                  case 0:
                    deleteHistory(currentPosition);

                    break;
                  case 1:
                    HistoryBean historyBean = HistoryFragment.this.adapter.getItem(currentPosition);

                    if (historyBean != null) {
                      // Sends the title as the subject and the URL as the text through a chooser,
                      // and only when the pending row yields an item.
                      Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                      shareIntent.setType("text/plain");
                      shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                      shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, historyBean.getTitle());
                      shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, historyBean.getUrl());
                      startActivity(Intent.createChooser(shareIntent, "Share link!"));
                      HistoryFragment.this.adapter.notifyDataSetChanged();
                    }
                    break;

                  case 2:
                    // Enters selection mode and marks the pressed row in one step.
                    HistoryFragment.this.adapter.initSelectionToolbar();
                    HistoryFragment.this.adapter.toggleSelection(currentPosition);
                    HistoryFragment.this.adapter.notifyDataSetChanged();
                    break;
                }

                dialog.dismiss();
              }
            });
            dialog.setCanceledOnTouchOutside(true);
            DialogHelper.setDialogWidth(getActivity(), dialog);

            if (dialog.getWindow() != null)
              dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }));

    return historyView;
  }

  /**
   * Reverses the store's order, so the last stored entry comes first. A single pass then inserts a
   * header before the first entry of each time band. sectionType runs 1 Today, 2 Yesterday, 3 Two
   * Days Ago and 4 Old History, and only rises, so each header is added once. For example, entries
   * t1, t2 (today) and y1 (yesterday) give Today, t1, t2, Yesterday, y1.
   */
  private void reloadHistory() {
    List<HistoryBean> tempList = historyStore.getHistories();
    histories = new ArrayList<>();
    for (int i = tempList.size() - 1; i >= 0; i--) {
      histories.add(tempList.get(i));
    }

    int sectionType = 0;

    // insert a header entry before the first item of each day section
    for (int i = 0; i < histories.size(); i++) {
      HistoryBean historyBean = histories.get(i);
      // Band limits are compared strictly, so an entry whose time equals a day-start boundary
      // falls into no band and triggers no header.
      if (historyBean.getVisitedTime() < DateUtils.getTwoDaysAgoStart()) {
        if (sectionType < 4) {
          sectionType = 4;
          HistoryBean newBean = new HistoryBean("HEAD", "Old History");
          // Inserting at i pushes the current entry to i+1, so the next pass visits it again and
          // finds its band's header already added. The Old History branch then stops the scan.
          histories.add(i, newBean);
          break;
        }
      } else if (historyBean.getVisitedTime() > DateUtils.getTwoDaysAgoStart()
          && historyBean.getVisitedTime() < DateUtils.getYesterdayStart()) {
        if (sectionType < 3) {
          sectionType = 3;
          HistoryBean newBean = new HistoryBean("HEAD", "Two Days Ago");
          histories.add(i, newBean);
        }
      } else if (historyBean.getVisitedTime() > DateUtils.getYesterdayStart()
          && historyBean.getVisitedTime() < DateUtils.getTodayStart()) {
        if (sectionType < 2) {
          sectionType = 2;
          HistoryBean newBean = new HistoryBean("HEAD", "Yesterday");
          histories.add(i, newBean);
        }
      } else if (historyBean.getVisitedTime() > DateUtils.getTodayStart()) {
        if (sectionType <= 0) {
          sectionType = 1;
          HistoryBean newBean = new HistoryBean("HEAD", "Today");
          histories.add(i, newBean);
        }
      }
    }

    // Resets collapsedGroups with an empty list for each header title; these keys are the same
    // strings used for the header beans above.
    adapter.items = histories;
    adapter.collapsedGroups.clear();
    adapter.collapsedGroups.put("Today", new ArrayList<HistoryBean>());
    adapter.collapsedGroups.put("Yesterday", new ArrayList<HistoryBean>());
    adapter.collapsedGroups.put("Two Days Ago", new ArrayList<HistoryBean>());
    adapter.collapsedGroups.put("Old History", new ArrayList<HistoryBean>());

    // An empty result hides the list and shows the "no history" view instead.
    if (histories == null || histories.size() == 0) {
      historyList.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
      emptyMessage.setText("There is no history");
    } else {
      historyList.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      adapter.notifyDataSetChanged();

    }
  }

  /**
   * Deletes each entry by URL, reloads once at the end, and reports the size of the list passed
   * in.
   */
  public final void deleteHistories(List<HistoryBean> histories1) {
    for (HistoryBean h : histories1) {
      historyStore.deleteHistory(h.getUrl());
    }
    reloadHistory();
    Toast.makeText(getActivity(), histories1.size() + " items deleted.", Toast.LENGTH_SHORT).show();
  }

  /**
   * Deletes from the store by the URL of the adapter item at this position, removes the row
   * locally, and then rebuilds everything from the store.
   */
  public final void deleteHistory(int currentPosition) {
    if (historyStore != null)
      historyStore.deleteHistory(adapter.getItem(currentPosition).getUrl());
    if (adapter.items != null && adapter.items.size() > currentPosition)
      adapter.items.remove(currentPosition);
    reloadHistory();
    Toast.makeText(getActivity(), "one item deleted.", Toast.LENGTH_SHORT).show();
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_delete:
        if (getActivity() != null) {
          final Dialog dialog = new Dialog(getActivity());
          View view = getActivity().getLayoutInflater().inflate(R.layout.popup_item, null);
          dialog.setContentView(view);
          confirmButton = (TextView) view.findViewById(R.id.confirm_button);
          cancelButton = (TextView) view.findViewById(R.id.cancel_popup);

          // Both button colours depend on a device-variant check.
          if (NetworkUtils.isMicromaxVariant()) {
            confirmButton.setTextColor(getResources().getColor(R.color.micromax_orange));
            cancelButton.setTextColor(getResources().getColor(R.color.micromax_orange));
          } else {
            confirmButton.setTextColor(getResources().getColor(R.color.my_world_red));
            cancelButton.setTextColor(getResources().getColor(R.color.my_world_red));
          }
          messageText = (TextView) view.findViewById(R.id.message);
          messageText.setText("Do you want to delete all history items?");
          confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Passes the whole current list, header rows included, then closes the popup.
              deleteHistories(histories);
              adapter.notifyDataSetChanged();
              dialog.dismiss();
            }
          });
          cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.dismiss();
            }
          });

          if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
          DialogHelper.setDialogWidth(getActivity(), dialog);
          dialog.show();
        }
        break;
      // Enters selection mode without marking any row.
      case R.id.action_select:
        adapter.initSelectionToolbar();
        adapter.notifyDataSetChanged();
        break;
    }
    // Always falls through to super, even for the items handled above.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.sites_menu_item, menu);
    searchItem = menu.findItem(R.id.action_search);
    if (searchItem != null) {
      // Sets a hint and black text on the search field and makes its underline plate transparent.
      searchView = (SearchView) searchItem.getActionView();
      EditText searchEditText = searchView.findViewById(R.id.search_src_text);
      searchEditText.setHint("Search History");
      searchEditText.setTextColor(Color.parseColor("#000000"));
      View plate = searchView.findViewById(R.id.search_plate);
      if (getActivity() != null) {
        plate.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
      }
      // Every text change, including clearing the field, reruns the adapter filter; returning
      // false keeps the SearchView's default handling.
      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
          if (adapter != null)
            adapter.getFilter().filter(query);
          return false;
        }
        @Override public boolean onQueryTextSubmit(String query) { return false; }
      });
      if (getActivity() != null) {
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        SearchableInfo info = null;

        if (searchManager != null) {
          // Takes searchable configuration from the hosting activity; null is set if the search
          // service is unavailable.
          info = searchManager.getSearchableInfo(getActivity().getComponentName());
        }
        searchView.setSearchableInfo(info);
      }
    }
  }
}
