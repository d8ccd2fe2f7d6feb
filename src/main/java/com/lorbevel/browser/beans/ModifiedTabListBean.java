/*
 * Stores one entry of the ModifiedTabList table through ORMLite, using a generated integer id.
 * Each row records a name, a user-selected flag, an integer server flag, a position, a launch URL,
 * a display name and a display status. Equality and hashing depend only on name, so hash-based
 * collections treat two rows with the same name as one entry, whatever their ids or positions.
 */
package com.lorbevel.browser.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ModifiedTabList")
public class ModifiedTabListBean {

    /**
     * ORMLite needs this no-arg constructor to build rows it reads back.
     */
    public ModifiedTabListBean() {

    }

    /**
     * Maps title to name, launchURL to launch_url, displayTitle to display_name and displayStatus
     * to display_status. The id stays 0 until ORMLite assigns one on create.
     */
    public ModifiedTabListBean(String title, int serverInitiated, boolean userSelected, int position,
                               String launchURL, String displayTitle, int displayStatus) {
        this.name = title;
        this.serverInitiated = serverInitiated;
        this.userSelected = userSelected;
        this.position = position;
        this.launch_url = launchURL;
        this.display_name = displayTitle;
        this.display_status = displayStatus;
    }

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField()
    private String name;

    @DatabaseField()
    private boolean userSelected;

    /**
     * Stored as an int and returned by isServerInitiated as an int, not a boolean.
     */
    @DatabaseField()
    private int serverInitiated;

    @DatabaseField()
    private int position;

    @DatabaseField()
    private String launch_url;

    @DatabaseField()
    private String display_name;

    @DatabaseField()
    private int display_status;

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    /**
     * instanceof is false for null, so null gives false; any other ModifiedTabListBean is equal
     * when its name equals this one.
     */
    @Override
    public boolean equals(Object o) {

        if (!(o instanceof ModifiedTabListBean))
            return false;


        if (((ModifiedTabListBean) o).name.equals(name)) {
            return true;
        }


        return false;
    }

    public String getName() {
        return name;
    }

    public boolean isUserSelected() {
        return userSelected;
    }

    public void setUserSelected(boolean userSelected) {
        this.userSelected = userSelected;
    }

    public int isServerInitiated() {
        return serverInitiated;
    }

    public int getPosition() {
        return position;
    }

    public String getLaunch_url() {
        return launch_url;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public int getDisplay_status() {
        return display_status;
    }
}
