/*
 * Exposes stored history rows read-only through one content URI, with authority
 * com.venus.provider.HistoryProv and path history. onCreate gets the shared database helper and an
 * ORMLite DAO for HistoryBean, which query needs, so onCreate must run first. query builds a
 * full-table query ordered by position and returns the raw Android cursor behind the ORMLite
 * results. insert, update and delete all throw.
 */
package com.lorbevel.browser.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.lorbevel.browser.beans.HistoryBean;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

public class HistoryContentProvider extends ContentProvider {

    String TAG = HistoryContentProvider.class.getSimpleName();
    private BlueSkyDatabaseHelper dbHelper;
    private RuntimeExceptionDao<HistoryBean, Integer> historyDao;

    static final UriMatcher uriMatcher;


    static {
        // Code 1 is the only registered match. Any other URI, including history with an id
        // appended, gets NO_MATCH and is rejected by query and getType.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.venus.provider.HistoryProv", "history", 1);
    }


    @Override
    public boolean onCreate() {
        dbHelper = BlueSkyDatabaseHelper.getInstance(getContext());
        historyDao = dbHelper.getRuntimeExceptionDao(HistoryBean.class);
        return true;
    }


    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {


        switch (uriMatcher.match(uri)) {
            case 1:
                // projection, selection, selectionArgs and sortOrder are never used. Every row is
                // returned, sorted by the position column in ascending order.
                QueryBuilder<HistoryBean, Integer> queryBuilder = historyDao.queryBuilder();
                queryBuilder.orderBy("position",true);
                Cursor cursor = null;
                try {
                    AndroidDatabaseResults results =
                            (AndroidDatabaseResults) historyDao.iterator(queryBuilder.prepare()).getRawResults();
                    cursor = results.getRawCursor();

                    // Make sure we are listening to the right URI
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                } catch (java.sql.SQLException | android.database.SQLException e) {
                    // On a prepare or database failure the stack trace is printed and null is
                    // returned, so callers must handle a null cursor.
                    e.printStackTrace();
                }
                return cursor;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                // The dir MIME type marks the result as a set of rows, matching the single
                // collection URI.
                return "vnd.android.cursor.dir/com.venus.provider.HistoryProv.history";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are refused with an unchecked SQLException whose message is "Not Supported" with
        // the URI appended directly, with no separator.
        throw new android.database.SQLException("Not Supported" + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new android.database.SQLException("Not Supported" + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new android.database.SQLException("Not Supported" + uri);
    }
}
