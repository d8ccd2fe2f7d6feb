/*
 * Keeps bookmarks in memory in a map keyed by exact URL, loaded from the app database when the
 * singleton is built. Add, remove, edit and clear write to the database first and then update the
 * map. Mutators and the loader lock the manager, so the map is replaced in a single assignment.
 * getAllBookmarks sorts the map's values, while getSuggestions reads rows straight from the
 * database, so the two can differ.
 */
package com.lorbevel.browser.manager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorbevel.browser.beans.BookMarkBean;
import com.lorbevel.browser.beans.SuggestionBean;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.lorbevel.browser.utils.BitmapHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BookmarkManager {

    static BookmarkManager instance;
    private final ExecutorService executor;
    Context context;
    BlueSkyDatabaseHelper database;
    List<BookMarkBean> bookmarks;
    private Map<String, BookMarkBean> bookmarkMap;

    private BookmarkManager(Context context) {
        this.context = context;
        executor = Executors.newSingleThreadExecutor();
        // The loader runs on the calling thread, not on the executor, so the map is filled before
        // getInstance returns.
        new BookmarkLoader(context).run();
    }

    public static BookmarkManager getInstance(Context context){
        if(instance == null){
            instance = new BookmarkManager(context);
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        executor.shutdownNow();
        super.finalize();
    }

    public final boolean hasBookmark(String url) {
        return bookmarkMap != null && bookmarkMap.containsKey(url);
    }

    //判断添加书签
    public static boolean canBookmark(Context activity, String currentUrl, int currentProgress) {
        // Returns true only when the URL parses and page progress has reached 100. Otherwise it
        // shows a long toast and returns false; for example, a valid URL at progress 99 gives
        // false.
        boolean canBookmark = false;
        try {
            new URL(currentUrl);
            if (currentProgress < 100) {
                Toast.makeText(activity, "Bookmark not supported on this page", Toast.LENGTH_LONG).show();
            } else {
                canBookmark = true;
            }
        } catch (MalformedURLException e) {
            Toast.makeText(activity, "Bookmark not supported on this page", Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            Toast.makeText(activity, "Bookmark not supported on this page", Toast.LENGTH_LONG).show();
        }
        return canBookmark;
    }

    public final BookMarkBean getBookmark(String url) {
        return bookmarkMap.get(url);
    }

    public final synchronized void updateIcon(BookMarkBean item, byte[] favicon) {
        // Folders and null inputs are skipped. The decoded, formatted icon is set on the item and
        // the item is put back under its URL, with no database write.
        if (item != null && favicon != null && !item.isFolder()) {
            item.setBitmap(BitmapHelper.formatFavicon(BitmapFactory.decodeByteArray(favicon, 0, favicon.length)));
            bookmarkMap.put(item.getUrl(), item);
        }
    }

    public final synchronized boolean addBookmark(BookMarkBean item) {
        String key = item.getUrl();
        // Null URLs and URLs already in the map are rejected. An empty URL passes the map check
        // and is stored in the map, but is never written to the database.
        if (key != null && !bookmarkMap.containsKey(key)) {
            if (!TextUtils.isEmpty(key)) {
                database = BlueSkyDatabaseHelper.getInstance(context);
                database.insertBookMark(item);
            }
            bookmarkMap.put(key, item);
            return true;
        }
        return false;
    }

    public final synchronized boolean removeBookmark(BookMarkBean item) {
        // Folders are never removed here and return false. The database row is deleted before the
        // map entry.
        if (item != null && !item.isFolder()) {
            new StringBuilder("deleteItem").append(item);
            database = BlueSkyDatabaseHelper.getInstance(context);
            database.deleteBookMark(item);
            bookmarkMap.remove(item.getUrl());
            return true;
        }
        return false;
    }

    //编辑书签
    public final synchronized boolean updateBookmark(BookMarkBean item) {
        database = BlueSkyDatabaseHelper.getInstance(context);
        database.saveBookMark(item);
        // Removes the map value equal to the item first, so an entry left under an old URL after
        // an edit is dropped before the item is reinserted under its current URL.
        bookmarkMap.values().remove(item);
        bookmarkMap.put(item.getUrl(), item);
        return true;
    }

    public final synchronized void clearBookmarks() {
        database = BlueSkyDatabaseHelper.getInstance(context);
        database.clearBookMarks();
        bookmarkMap.clear();
    }

    public final synchronized List<BookMarkBean> getAllBookmarks() {

        // Returns a new sorted list, so callers can change it without touching the map. It is null
        // only if loading has not run.
        if (this.bookmarkMap == null) {
            return null;
        }
        ArrayList<BookMarkBean> bookmarks = new ArrayList(this.bookmarkMap.values());
        Collections.sort(bookmarks, new BookmarkComparator());
        return bookmarks;
    }

    public final synchronized List<SuggestionBean> getSuggestions() {
        // Uses the database field that the loader's constructor set. Empty-URL bookmarks held only
        // in memory are not listed, and folders are skipped.
        List<BookMarkBean> bookMarkCopy = new ArrayList<>(database.getBookMarks());
        Collections.sort(bookMarkCopy, new BookmarkComparator());
        List<SuggestionBean> suggestions = new ArrayList<>();
        for (BookMarkBean item : bookMarkCopy) {
            if (!item.isFolder()) {
                SuggestionBean suggestion = new SuggestionBean();
                suggestion.setUrl(item.getUrl());
                suggestions.add(suggestion);
            }
        }
        return suggestions;
    }

    /**
     * Puts non-folders before folders, and within each group orders by title lowercased in the
     * default locale. For example, a folder compared with a bookmark returns 1, so the bookmark
     * sorts first. A null item compares equal to anything.
     */
    private static final class BookmarkComparator implements Comparator {
        private BookmarkComparator() {
        }

        public final int compare(Object obj1, Object obj2) {
            BookMarkBean bookmarkItem1 = (BookMarkBean) obj1;
            BookMarkBean bookmarkItem2 = (BookMarkBean) obj2;
            if (bookmarkItem1 != null && bookmarkItem2 != null) {
                if (bookmarkItem1.isFolder() == bookmarkItem2.isFolder()) {
                    return bookmarkItem1.getTitle().toLowerCase(Locale.getDefault()).compareTo(bookmarkItem2.getTitle().toLowerCase(Locale.getDefault()));
                }
                if (bookmarkItem1.isFolder()) {
                    return 1;
                }
                return -1;
            }
            return 0;
        }
    }

    private final class BookmarkLoader implements Runnable
    {

        private final Context context;

        BookmarkLoader(Context context)
        {
            this.context = context;
            // Also sets the outer database field, which getSuggestions reads later.
            database = BlueSkyDatabaseHelper.getInstance(context);
        }

        @Override
        public final void run()
        {
            // Builds the new map under the manager's lock and assigns it in one step. The map
            // holds the database objects themselves, and for duplicate URLs the last row wins.
            synchronized (BookmarkManager.this) {
                Map<String, BookMarkBean> currentBookmarks = new HashMap<>();
                bookmarks = database.getBookMarks();
                if (bookmarks != null && !bookmarks.isEmpty()) {
                    for (BookMarkBean pair : bookmarks) {
                        BookMarkBean bookMarkBean = new BookMarkBean(pair.getUrl(), pair.getTitle());
                        currentBookmarks.put(pair.getUrl(), pair);
                    }
                }
                bookmarkMap = currentBookmarks;
            }
        }
    }
}
