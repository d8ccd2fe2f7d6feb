/*
 * Shows editable title and URL fields for one bookmark and writes the trimmed edits back into that
 * same bean on save. setBookmark must be called before the view is created for the fields to be
 * prefilled. saveBookmark needs both a bookmark and a created view. The hosting activity must
 * implement BookmarkEditListener, because onCreateView casts it and saveBookmark reports the
 * changed bean through it.
 */
package com.lorbevel.browser.activity.Sites;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorbevel.browser.beans.BookMarkBean;
import com.myworld.browser.R;

public final class BookmarkEditFragment extends Fragment {

  private BookMarkBean bookmark;
  private View rootView;
  private BookmarkEditListener listener;
  private EditText titleEdit;
  private EditText urlEdit;
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
    rootView = inflater.inflate(R.layout.bookmarks_edit_layout, null);
    setHasOptionsMenu(true);
    titleEdit = (EditText) rootView.findViewById(R.id.et_name);
    urlEdit = (EditText) rootView.findViewById(R.id.et_url);
    if (bookmark != null) {
      titleEdit.setText(bookmark.getTitle());
      urlEdit.setText(bookmark.getUrl());
    }
    // The cast throws ClassCastException if the hosting activity does not implement
    // BookmarkEditListener.
    listener = (BookmarkEditListener) getActivity();
    return rootView;
  }

  public final void setBookmark(BookMarkBean bookmark) {
    this.bookmark = bookmark;
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    if (menu != null && getActivity() != null) {
      // Clears the existing items so this screen's menu replaces the activity's menu.
      menu.clear();
      getActivity().getMenuInflater().inflate(R.menu.bookmark_edit_menu, menu);
    }
  }

  public final void saveBookmark() {
    // Writes into the caller's own bean, so anyone holding it sees the edit before the listener
    // runs.
    bookmark.setUrl(urlEdit.getText().toString().trim());
    bookmark.setTitle(titleEdit.getText().toString().trim());
    listener.onBookmarkSaved(bookmark);
  }

  public interface BookmarkEditListener {
    public void onBookmarkSaved(BookMarkBean bookmark);

    public void onBookmarkDeleted(BookMarkBean bookmark);
  }
}
