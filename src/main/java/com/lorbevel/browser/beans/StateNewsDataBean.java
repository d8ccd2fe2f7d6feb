/*
 * Same fields as NewsDataBean, stored in a separate StateNews table.
 */
package com.lorbevel.browser.beans;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "StateNews")
public class StateNewsDataBean extends NewsDataBean {
}
