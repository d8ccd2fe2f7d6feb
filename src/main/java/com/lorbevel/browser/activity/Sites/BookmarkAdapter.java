/*
 * Backs a RecyclerView of bookmarks. Each row shows a favicon, a title and a URL; the favicon is
 * decoded from stored bytes or loaded in the background. Tapping a row returns its URL to the
 * calling activity. Once initSelectionBar has run, tapping a row toggles its checked state
 * instead. BookmarkFilter can swap the shown list `bookmarks`: on first use it snapshots the
 * unfiltered list into allBookmarks under lock, and removeBookmark removes an item from both
 * lists. Selection is kept by shown position in selectedItems. initSelectionBar must run before
 * toggleSelection, selectAll or showDeleteDialog, because they use the views it looks up. Deletion
 * is handed to the owning BookmarkFragment, which is then detached and re-attached.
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
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.browser.app.BrowserApplication;
import com.lorbevel.browser.beans.BookMarkBean;
import com.lorbevel.browser.tasks.FaviconLoader;
import com.lorbevel.browser.tasks.QueueingExecutor;
import com.lorbevel.browser.activity.dialog.DialogHelper;
import com.lorbevel.browser.utils.BitmapHelper;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkAdapter extends RecyclerView.Adapter {

  /**
   * Checked positions in the shown list. Only true entries are stored, because unchecking deletes
   * the key, so size() is the number of selected rows.
   */
  private SparseBooleanArray selectedItems;
  /**
   * Fallback image handed to FaviconLoader for rows that have no stored icon bytes.
   */
  private Bitmap defaultIcon;
  private BookmarkFragment host;
  private TextView selectedCountText;
  /**
   * Created lazily by getFilter and reused for every later query.
   */
  private BookmarkFilter filter;
  /**
   * performFiltering runs on the Filter's worker thread, so every read and write of allBookmarks
   * goes through this lock.
   */
  private final Object lock = new Object();
  /**
   * Unfiltered snapshot. It stays null until the first filter run, so before that removeBookmark
   * only changes the shown list.
   */
  private List<BookMarkBean> allBookmarks;
  private CheckBox selectAllCheckBox;
  private TextView deleteButton;
  private TabLayout tabLayout;

  public BookmarkAdapter(List<BookMarkBean> bookmarks, Activity activity, BookmarkFragment fragment) {
    // Kept by reference rather than copied, so removals here change the caller's list until a
    // filter result replaces it.
    this.bookmarks = bookmarks;
    this.activity = activity;
    host = fragment;
    defaultIcon = BitmapHelper.getBitmapFromDrawable(activity, R.drawable.ic_webpage, false);
    selectedItems = new SparseBooleanArray();
  }

  /**
   * Returns null when the list is null or position is not below its size; for example, position 3
   * in a 3-item list gives null.
   */
  public final BookMarkBean getBookmark(int position) {
    return bookmarks != null && bookmarks.size() > position ? bookmarks.get(position) : null;
  }

  List<BookMarkBean> bookmarks;
  Activity activity;
  /**
   * Layout position of the row last long-pressed, recorded by the long-click listener set in
   * onBindViewHolder.
   */
  private int position;
  /**
   * selectAllBar doubles as the selection-mode flag. It stays null until initSelectionBar, and
   * both binding and the row click test it to choose between selecting a row and opening it.
   */
  Toolbar selectAllBar, toolbar;

  @Override
  public final int getItemCount() {
    return bookmarks != null ? bookmarks.size() : 0;
  }

  public final int getPosition() {
    return position;
  }

  public final void setPosition(int adapterPosition) {
    position = adapterPosition;
  }

  /**
   * Removes by index from the shown list, then removes the same object from the snapshot so it
   * does not come back when the filter is cleared. Out-of-range positions are ignored. There is no
   * notify call here, so the caller must refresh the view.
   */
  public final void removeBookmark(int position) {
    if (bookmarks != null && bookmarks.size() > position && position >= 0) {
      BookMarkBean removed = bookmarks.remove(position);
      synchronized (lock) {
        if (allBookmarks != null) allBookmarks.remove(removed);
      }
    }
  }

  @Override
  public final void onViewRecycled(RecyclerView.ViewHolder holder) {
    BookmarkViewHolder bh = (BookmarkViewHolder) holder;
    // Drops the long-click listener set during binding; the next bind sets a new one.
    bh.itemView.setOnLongClickListener(null);
    super.onViewRecycled(holder);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_item, parent, false);
    return new BookmarkViewHolder(view);
  }

  /**
   * Matches by id, copies the title and URL into the existing item and refreshes only that row. It
   * stops at the first match and does nothing if no id matches. The snapshot holds the same
   * objects, so the edit shows there as well.
   */
  public final void updateBookmark(BookMarkBean bookmark) {
    if (bookmarks != null) {
      for (int i = 0; i < bookmarks.size(); i++) {
        if (bookmarks.get(i).getId() == bookmark.getId()) {
          bookmarks.get(i).setTitle(bookmark.getTitle());
          bookmarks.get(i).setUrl(bookmark.getUrl());
          notifyItemChanged(i);
          return;
        }
      }
    }
  }

  public final android.widget.Filter getFilter() {
    if (filter == null) {
      filter = new BookmarkFilter();
    }
    return filter;
  }

  @Override
  public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
    final BookmarkViewHolder holder = (BookmarkViewHolder) viewHolder;
    final BookMarkBean webPageBitmap = bookmarks.get(position);
    // Stored icon bytes are decoded on the UI thread at every bind. Otherwise a FaviconLoader is
    // queued on the shared QueueingExecutor with the icon view, the bean and the default icon.
    if (webPageBitmap.getBitmap() != null) {
      final byte[] bytes = webPageBitmap.getBitmap();
      Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      holder.iconView.setImageBitmap(bitmap);
    } else {
      new FaviconLoader(
              holder.iconView,
              webPageBitmap,
              defaultIcon,
              BrowserApplication.from(activity))
          .executeOnExecutor(QueueingExecutor.getInstance(), new Void[0]);
    }
    holder.titleView.setText(webPageBitmap.getTitle());
    holder.urlView.setText(webPageBitmap.getUrl());

    // Checkboxes appear only in selection mode, and their state is read by position, so
    // selectedItems must refer to the list currently shown.
    if (selectAllBar != null) {
      holder.checkBox.setVisibility(View.VISIBLE);
      holder.checkBox.setChecked(selectedItems.get(position));
    } else {
      holder.checkBox.setVisibility(View.GONE);
    }
    holder.itemView.setOnLongClickListener(
        new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            // Records the pressed row and returns false, so the long press is not consumed and
            // other touch handlers still see it.
            setPosition(holder.getLayoutPosition());
            return false;
          }
        });

    holder.itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (selectAllBar != null) {
              // if select all bar is enabled then clicking on item will update the item selected
              // state(on or off)
              int currentPosition = holder.getLayoutPosition();
              toggleSelection(currentPosition);
              // The title shows the new count, for example "2 Selected" after two rows are
              // checked.
              selectAllBar.setTitle(getSelectedCount() + " Selected");
              selectAllBar.invalidate();
              notifyDataSetChanged();
            } else {
              int currentPos = holder.getLayoutPosition();
              // Hands the tapped row's URL back under the "URL" extra with RESULT_OK, then closes
              // the activity.
              Intent data = new Intent();
              data.putExtra("URL", bookmarks.get(currentPos).getUrl());
              activity.setResult(Activity.RESULT_OK, data);
              activity.finish();
            }
          }
        });
  }

  /**
   * Looks up the four row views once per inflated layout, so binding does not search the view tree
   * again.
   */
  public final class BookmarkViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    ImageView iconView;
    TextView urlView;
    CheckBox checkBox;

    public BookmarkViewHolder(View v) {
      super(v);
      titleView = (TextView) v.findViewById(R.id.bookmark_title);
      iconView = (ImageView) v.findViewById(R.id.bookmark_icon);
      urlView = (TextView) v.findViewById(R.id.bookmark_url);
      checkBox = (CheckBox) v.findViewById(R.id.bookmark_checkbox);
    }
  }

  public final class BookmarkFilter extends android.widget.Filter {

    /**
     * When the constraint is null or empty, the result is a copy of the whole snapshot. Otherwise
     * a bookmark matches when its lowercased title or URL contains the lowercased query. For
     * example, the query "News" becomes "news" and matches the title "Daily NEWS".
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults filterResults = new FilterResults();
      // The snapshot is taken once, from the list shown at that moment. Later queries search the
      // snapshot, never an already filtered list.
      if (allBookmarks == null) {
        // save the original data
        synchronized (lock) {
          allBookmarks = new ArrayList<>(bookmarks);
        }
      }

      if (constraint == null || constraint.length() == 0) {
        List<BookMarkBean> allBookmarks2;
        synchronized (lock) {
          // Copies under the lock so that the scan and the returned list are not affected by a
          // concurrent removeBookmark.
          allBookmarks2 = new ArrayList<>(allBookmarks);
        }
        filterResults.values = allBookmarks2;
        filterResults.count = allBookmarks2.size();
      } else {
        String prefixString = constraint.toString().toLowerCase();

        List<BookMarkBean> values;
        synchronized (lock) {
          values = new ArrayList<>(allBookmarks);
        }

        final int count = values.size();
        // Each add is preceded by a contains check, so an item matched by both its title and its
        // URL appears once; order follows the snapshot.
        List<BookMarkBean> newValues = new ArrayList<>();
        int i = 0;
        while (i < count) {
          BookMarkBean item = values.get(i);
          String itemTitle = item.getTitle();
          String itemUrl = item.getUrl();

          if (itemTitle != null) {
            String itemTitle2 = itemTitle.toLowerCase();
            if (itemTitle2.contains(prefixString)) {
              if (!newValues.contains(values.get(i))) newValues.add(values.get(i));
            } else {
              String[] words = itemTitle2.split(" ");
              for (String word : words) {
                if (word.contains(prefixString)) {
                  if (!newValues.contains(values.get(i))) newValues.add(values.get(i));
                  break;
                }
              }
            }
          }
          if (itemUrl != null) {
            String itemUrl2 = itemUrl.toLowerCase();
            if (itemUrl2.contains(prefixString)) {
              if (!newValues.contains(values.get(i))) newValues.add(values.get(i));
            } else {
              String[] words = itemUrl2.split(" ");
              for (String word : words) {
                if (word.contains(prefixString)) {
                  if (!newValues.contains(values.get(i))) newValues.add(values.get(i));
                  break;
                }
              }
            }
          }
          i++;
        }
        filterResults.values = newValues;
        filterResults.count = newValues.size();
      }

      return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // Replaces the shown list, so afterwards selectedItems and position refer to positions in
      // the new result.
      bookmarks = (List<BookMarkBean>) results.values;
      notifyDataSetChanged();
    }
  }

  /**
   * Flips one position: checking stores true, and unchecking deletes the key, which keeps size()
   * equal to the selected count. The select-all box is ticked when that count equals the number of
   * shown rows, for example 3 of 3. Requires initSelectionBar, because it updates
   * selectAllCheckBox and selectedCountText.
   */
  public final void toggleSelection(int pos) {

    boolean value = !selectedItems.get(pos);

    if (value) {
      selectedItems.put(pos, true);
    } else {
      selectedItems.delete(pos);
    }
    notifyDataSetChanged();
    if (selectedItems.size() == bookmarks.size()) {
      selectAllCheckBox.setChecked(true);
    } else {
      selectAllCheckBox.setChecked(false);
    }
    selectedCountText.setText(selectedItems.size() + " selected");
  }

  public final int getSelectedCount() {
    return selectedItems.size();
  }

  /**
   * Returns the live array, so later toggles change what the caller holds.
   */
  public final SparseBooleanArray getSelectedItems() {
    return selectedItems;
  }

  /**
   * Enters selection mode. It finds the bar views in the activity, hides the toolbar and tabs, and
   * shows the bar. A click on the bar goes to selectAll, and the delete button opens the
   * confirmation dialog. Rows show checkboxes from their next bind.
   */
  public final void initSelectionBar() {
    selectAllBar = activity.findViewById(R.id.select_all);
    selectedCountText = (TextView) selectAllBar.findViewById(R.id.select_all_text);
    selectAllCheckBox = (CheckBox) selectAllBar.findViewById(R.id.select_all_checkbox);
    deleteButton = (TextView) selectAllBar.findViewById(R.id.delete_button);
    toolbar = activity.findViewById(R.id.toolbar);
    tabLayout = activity.findViewById(R.id.tab_layout);
    toolbar.setVisibility(View.GONE);
    tabLayout.setVisibility(View.GONE);
    selectAllBar.setVisibility(View.VISIBLE);


    selectAllBar.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Passes the box's current state. selectAll treats true as "clear all" and false as
            // "select all", so successive clicks alternate between none and all.
            selectAll(selectAllCheckBox.isChecked());
          }
        });
    deleteButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // getItemCount counts shown rows, not selected ones, so the dialog opens even when
            // nothing is checked.
            if (getItemCount() > 0) {
              showDeleteDialog();
            } else {
              Toast.makeText(activity, "Add your favourite pages", Toast.LENGTH_SHORT).show();
            }
          }
        });
  }

  /**
   * Builds the confirmation popup with fonts loaded from the app's assets. Confirm passes the
   * selected positions to the host fragment, resets the count text, hides the selection bar and
   * restores the toolbar and tabs. The dialog is shown only when it has a window.
   */
  public final void showDeleteDialog() {

    final Dialog dialog = new Dialog(activity);
    View view = activity.getLayoutInflater().inflate(R.layout.popup_item, null);
    dialog.setContentView(view);

    Typeface tf =
        Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "Roboto-Medium.ttf");
    TextView popupTitle = view.findViewById(R.id.title);
    popupTitle.setTypeface(tf);

    Typeface tf1 =
        Typeface.createFromAsset(
            activity.getApplicationContext().getAssets(), "Roboto-Regular.ttf");
    TextView messageText = view.findViewById(R.id.message);
    messageText.setTypeface(tf1);

    TextView confirmButton = view.findViewById(R.id.confirm_button);
    confirmButton.setTypeface(tf);
    TextView cancelButton = view.findViewById(R.id.cancel_popup);
    cancelButton.setTypeface(tf);

    messageText.setText("Do you want to delete bookmarks item?");
    confirmButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (host != null) host.deleteSelectedBookmarks(getSelectedItems());
            selectedCountText.setText("Select all");
            selectAllBar.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            // A detach followed by an attach in one transaction makes the fragment recreate its
            // view after the deletion.
            if (host.getFragmentManager() != null) {
              host.getFragmentManager()
                  .beginTransaction()
                  .detach(host)
                  .attach(host)
                  .commit();
            }
            dialog.dismiss();
          }
        });
    cancelButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });

    if (dialog.getWindow() != null) {
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      DialogHelper.setDialogWidth(activity, dialog);
      dialog.show();
    }
  }

  /**
   * true clears every selection and unticks the box. false marks each position from 0 to size-1;
   * for example, 4 rows give keys 0 to 3. Both paths clear first, so positions left over from an
   * earlier list do not remain.
   */
  public final void selectAll(boolean isChecked) {

    if (isChecked) {
      selectedItems.clear();
      selectAllCheckBox.setChecked(false);
    } else {
      selectedItems.clear();
      for (int i = 0; i < bookmarks.size(); i++) {
        selectedItems.put(i, true);
      }
      selectAllCheckBox.setChecked(true);
    }

    selectedCountText.setText(selectedItems.size() + " selected");
    selectAllBar.invalidate();
    notifyDataSetChanged();
  }
}
