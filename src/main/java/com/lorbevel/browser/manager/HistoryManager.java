/*
 * Wraps the history table of BlueSkyDatabaseHelper behind a process-wide instance. Visits are
 * added with the current time, entries are deleted or given icons by URL, and URL searches become
 * suggestion rows. Construction starts a single-thread executor that loads the full history in the
 * background. The public methods synchronize on the instance so that the load and later edits
 * don't interleave. histories is a snapshot filled by loadHistories and refreshed on every
 * getHistories call.
 */
package com.lorbevel.browser.manager;

import android.content.Context;

import com.lorbevel.browser.beans.HistoryBean;
import com.lorbevel.browser.beans.SuggestionBean;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HistoryManager {
    Context context;
    BlueSkyDatabaseHelper database;
    static HistoryManager instance;

    private final ExecutorService executor;

    public static HistoryManager getInstance(Context context) {
        // Unsynchronized lazy creation; the first context is kept and later ones are ignored.
        if (instance == null) {
            instance = new HistoryManager(context);
        }
        return instance;
    }

    private HistoryManager(Context context) {
        this.context = context;
        executor = Executors.newSingleThreadExecutor();
        // The task's constructor runs here on the calling thread and sets database. getSuggestions
        // uses that field without fetching the helper itself, so the field is set before
        // getInstance returns.
        executor.execute(new LoadHistoryTask(context));
    }

    @Override
    protected final void finalize() throws Throwable {
        // Stops the loader thread if the manager is ever collected; shutdownNow interrupts a load
        // still in progress.
        executor.shutdownNow();
        super.finalize();
    }

    /**
     * Public snapshot that stays null until the background load or a getHistories call finishes;
     * adds and deletes do not update it.
     */
    public List<HistoryBean> histories;

    public final void loadHistories() {
        database = BlueSkyDatabaseHelper.getInstance(context);
        // Not synchronized itself; both callers shown here hold the instance lock when they call
        // it.
        histories = database.getHistory();
    }

    public final synchronized void clearHistory() {
        database = BlueSkyDatabaseHelper.getInstance(context);
        database.clearHistory();
    }

    public final synchronized void deleteHistory(String url) {
        database = BlueSkyDatabaseHelper.getInstance(context);
        // Every stored entry with this URL is removed, not just the latest visit.
        List<HistoryBean> list = database.getHistoryByUrl(url);
        if (list != null && !list.isEmpty()) {
            for (HistoryBean item : list) {
                database.deleteHistory(item);
            }
        }
    }

    public final synchronized List<SuggestionBean> getSuggestions(String query) {
        List<HistoryBean> searchHistory = this.database.searchHistory(query);
        List<SuggestionBean> suggestionBeans;
        // Returns null, not an empty list, when nothing matches; results that are all folders give
        // an empty list.
        if (searchHistory != null && searchHistory.size() > 0) {
            List<HistoryBean> copyList = new ArrayList<>(searchHistory);
            // The sort works on a copy so the list returned by the database keeps its order.
            // Folders are skipped afterwards, so in practice only the title order matters.
            Collections.sort(copyList, new HistoryTitleComparator());
            suggestionBeans = new ArrayList<>();
            Iterator<HistoryBean> it = copyList.iterator();
            while (it.hasNext()) {
                HistoryBean next = it.next();
                if (!next.isFolder()) {
                    SuggestionBean suggestionBean = new SuggestionBean();
                    suggestionBean.setUrl(next.getUrl());
                    suggestionBean.setTitle(next.getTitle());
                    // Every suggestion from history shows the same history icon.
                    suggestionBean.setImageId(R.drawable.ic_history);
                    suggestionBeans.add(suggestionBean);
                }
            }
        } else {
            suggestionBeans = null;
        }
        return suggestionBeans;
    }

    public final synchronized void addHistory(final String url, String title) {
        this.database = BlueSkyDatabaseHelper.getInstance(this.context);
        if (title == null || title.isEmpty()) {
            // An empty or missing title falls back to the URL; for example, addHistory(url, "")
            // stores the URL as the title.
            title = url;
        }
        final HistoryBean historyBean = new HistoryBean(url, title);
        insertHistory(historyBean);
    }

    public final synchronized void updateIcon(String url, byte[] img) {
        database = BlueSkyDatabaseHelper.getInstance(context);
        List<HistoryBean> list = database.getHistoryByUrl(url);
        if (list != null && !list.isEmpty()) {
            for (HistoryBean item : list) {
                // All entries with this URL get the same icon bytes, each saved through
                // updateHistory.
                item.setBitmap(img);
                database.updateHistory(item);
            }
        }
    }

    private synchronized void insertHistory(final HistoryBean historyBean) {
        database = BlueSkyDatabaseHelper.getInstance(context);
        // A fresh bean stamped with the current time is saved, so each call records a visit time
        // of now.
        HistoryBean entry = new HistoryBean(historyBean.getUrl(), historyBean.getTitle());
        entry.setVisitedTime(System.currentTimeMillis());
        database.saveHistory(entry);
    }

    public final synchronized List<HistoryBean> getHistories() {
        loadHistories();
        return histories;
    }

    /** Loads the stored history on the background executor. */
    private final class LoadHistoryTask implements Runnable {
        private final Context context;

        LoadHistoryTask(Context context) {
            this.context = context;
            HistoryManager.this.database = BlueSkyDatabaseHelper.getInstance(this.context);
        }

        @Override
        public final void run() {
            // Holding the manager's lock means any synchronized call made during startup waits
            // until this load finishes.
            synchronized(HistoryManager.this) {
                loadHistories();
            }
        }
    }

    /** Orders non-folder entries before folders, then by title ignoring case. */
    private static final class HistoryTitleComparator implements Comparator {
        HistoryTitleComparator() {
        }

        @Override
        public final int compare(Object obj, Object obj2) {
            HistoryBean historyBean = (HistoryBean) obj;
            HistoryBean historyBean2 = (HistoryBean) obj2;
            int i = 1;
            // Titles are compared lowercased in the default locale, so apple sorts before Banana.
            // A null entry compares as equal to anything.
            if (historyBean == null || historyBean2 == null) {
                return 0;
            }
            if (historyBean.isFolder() == historyBean2.isFolder()) {
                return historyBean.getTitle().toLowerCase(Locale.getDefault()).compareTo(historyBean2.getTitle().toLowerCase(Locale.getDefault()));
            }
            if (!historyBean.isFolder()) {
                i = -1;
            }
            return i;
        }
    }


}
