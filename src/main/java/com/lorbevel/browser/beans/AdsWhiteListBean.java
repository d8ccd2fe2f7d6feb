/*
 * ORMLite row for the AdsWhiteList table: each row stores one domain, with an id the database
 * generates on insert; the no-arg constructor serves ORMLite.
 */
package com.lorbevel.browser.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AdsWhiteList")
public class AdsWhiteListBean {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "domain")
    private String domain;

    public AdsWhiteListBean() {
    }

    public AdsWhiteListBean(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }
}
