/*
 * Lists saved bookmarks from BookmarkManager in a RecyclerView, with an empty-state view and an
 * options menu for search, delete and select. A long press opens a dialog with Edit, Delete and
 * Select, each acting on the adapter's current position. Edit stacks a BookmarkEditFragment over
 * the activity content. Delete goes to the host activity as BookmarkEditListener, which removes
 * the bookmark from storage and calls refresh back here. deleteSelectedBookmarks and refresh keep
 * the adapter in step with storage and re-run showEmpty after each change.
 */
package com.lorbevel.browser.activity.Sites;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevel.browser.activity.dialog.DialogHelper;
import com.lorbevel.browser.beans.BookMarkBean;
import com.lorbevel.browser.listeners.ItemLongClickListener;
import com.lorbevel.browser.listeners.RecyclerItemClickListener;
import com.lorbevel.browser.manager.BookmarkManager;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkFragment extends Fragment {

    BookmarkAdapter adapter;
    private RecyclerView bookmarkList;
    private View emptyView;
    private BookmarkManager bookmarkManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_bookmark, container, false);
        setHasOptionsMenu(true);
        bookmarkList = rootView.findViewById(R.id.bookmark_list);
        emptyView = rootView.findViewById(R.id.no_item);
        ((TextView) rootView.findViewById(R.id.no_history_msg)).setText("Add your favourite pages");
        bookmarkManager = BookmarkManager.getInstance(getActivity());
        bookmarkList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A null result from the manager becomes an empty list, so the adapter never holds null.
        List<BookMarkBean> bookmarks = bookmarkManager.getAllBookmarks();
        adapter = new BookmarkAdapter(bookmarks == null ? new ArrayList<BookMarkBean>() : bookmarks, getActivity(), this);
        bookmarkList.setAdapter(adapter);
        // The long-press callback carries no position; the menu reads its target from
        // adapter.getPosition() instead.
        bookmarkList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), bookmarkList, new ItemLongClickListener() {
            @Override
            public void onItemLongClick() {
                showItemMenu();
            }
        }));
        // Sets the initial empty-state visibility from the adapter's count.
        showEmpty();
        return rootView;
    }

    private void showEmpty() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    final void showItemMenu() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.contextmenu_popup);
        ListView listView = dialog.findViewById(R.id.listView);
        ArrayAdapter<String> items = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        items.add("Edit");
        items.add("Delete");
        items.add("Select");
        listView.setAdapter(items);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // The bookmark is read once before the switch, so every option acts on the same
                // item.
                BookMarkBean bookmark = adapter.getBookmark(adapter.getPosition());
                switch (which) {
                    case 0:
                        BookmarkEditFragment editFragment = new BookmarkEditFragment();
                        editFragment.setBookmark(bookmark);
                        // Added rather than replaced, so the list stays underneath;
                        // SitesActivity.onBookmarkSaved pops this "Edit" back-stack entry.
                        getFragmentManager().beginTransaction().add(android.R.id.content, editFragment).addToBackStack("Edit").commit();
                        break;
                    case 1:
                        ((BookmarkEditFragment.BookmarkEditListener) getActivity()).onBookmarkDeleted(bookmark);
                        break;
                    case 2:
                        // Selection mode starts first, then the long-pressed row becomes its first
                        // selected item.
                        adapter.initSelectionBar();
                        adapter.toggleSelection(adapter.getPosition());
                        break;
                }
                dialog.dismiss();
            }
        });
        DialogHelper.setDialogWidth(getActivity(), dialog);
        dialog.show();
    }

    /**
     * Collects the bookmark objects before removing any, because removing by position while
     * walking the positions would shift them. With positions 1 and 3 selected, removing index 1
     * first would move the old index 3 to 2. Each removal therefore looks the object up again with
     * indexOf.
     */
    public final void deleteSelectedBookmarks(SparseBooleanArray selected) {
        List<BookMarkBean> deleted = new ArrayList<>();
        for (int i = 0; i < selected.size(); i++) {
            deleted.add(adapter.getBookmark(selected.keyAt(i)));
        }
        for (BookMarkBean bookmark : deleted) {
            bookmarkManager.removeBookmark(bookmark);
            adapter.removeBookmark(adapter.bookmarks.indexOf(bookmark));
        }
        // Clears the selection so no stale positions remain after the list has shrunk.
        selected.clear();
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    /**
     * Called after storage has already changed. Deleted bookmarks are removed by their current
     * index in the adapter; edited ones are passed to updateBookmark.
     */
    public final void refresh(BookMarkBean bookmark, boolean deleted) {
        if (deleted) {
            adapter.removeBookmark(adapter.bookmarks.indexOf(bookmark));
            adapter.notifyDataSetChanged();
        } else {
            adapter.updateBookmark(bookmark);
        }
        showEmpty();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sites_menu_item, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Filters on every keystroke; returning false leaves the SearchView's own handling
                // in place, and submitting does nothing more.
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both actions enter selection mode first. Delete then calls selectAll and shows the
        // adapter's delete dialog. Select only redraws the rows.
        switch (item.getItemId()) {
            case R.id.action_delete:
                adapter.initSelectionBar();
                adapter.selectAll(false);
                adapter.showDeleteDialog();
                return true;
            case R.id.action_select:
                adapter.initSelectionBar();
                adapter.notifyDataSetChanged();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
