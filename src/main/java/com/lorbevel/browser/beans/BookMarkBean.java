/*
 * ORMLite row for the Bookmark table: url and title come from BookmarkHistoryBaseBean, and the
 * database generates id on insert.
 */
package com.lorbevel.browser.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Bookmark")
public class BookMarkBean extends BookmarkHistoryBaseBean {

    @DatabaseField(generatedId = true)
    int id;

    public BookMarkBean() {
    }

    public BookMarkBean(String url, String title) {
        super(url, title);
    }

    public int getId() {
        return id;
    }
}
