/*
 * Maps a JSON reply into an error code and a list of CPAPIs entries through Gson. Each entry is
 * also an ORMLite row in the "CPAPIs" table, keyed by its JSON id.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentProviderBean implements Serializable {

    public ContentProviderBean() {
    }

    @SerializedName("error")
    private Integer error;
    @SerializedName("data")
    private ArrayList<CPAPIs> data;

    public ArrayList<CPAPIs> getData() {
        return data;
    }

    public void setData(ArrayList<CPAPIs> data) {
        this.data = data;
    }

    /**
     * Returns the JSON "error" field under a different getter name; it is null when the key is
     * absent.
     */
    public Integer getErrorCode() {
        return error;
    }


    @DatabaseTable(tableName = "CPAPIs")
    public static class CPAPIs implements Serializable {
        /**
         * id = true makes the id from the server the primary key as given. Unlike a generated id,
         * two entries with the same id collide on the same key.
         */
        @SerializedName("id")
        @DatabaseField(id = true)
        private Integer id;
        @SerializedName("name")
        @DatabaseField
        private String name;
        @SerializedName("launch_url")
        @DatabaseField
        private String launchUrl;
        @SerializedName("image_url")
        @DatabaseField
        private String image_url;

        /**
         * No-argument constructor for ORMLite and Gson to create instances.
         */
        public CPAPIs() {
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLaunchUrl() {
            return launchUrl;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setLaunchUrl(String launchUrl) {
            this.launchUrl = launchUrl;
        }
    }
}
