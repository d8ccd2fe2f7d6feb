/*
 * Gson model for a response holding an error code and a list of DataBean entries, each of which is
 * also an ORMLite row in the MyState table with JSON keys such as image_url mapped onto fields.
 * The numeric flags are boxed Integers, so a key missing from the JSON reads back null rather than
 * zero, and code unboxing them must allow for that.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

public class MyStateBean {

    /**
     * Primitive int, so an absent error key reads as 0.
     */
    @SerializedName("error")
    private int error;
    @SerializedName("data")
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public List<DataBean> getData() {
        return data;
    }

    @DatabaseTable(tableName = "MyState")
    public static class DataBean {

        /**
         * Takes the JSON id but is marked generatedId, so ORMLite fills in the database's value
         * when the row is created; no getter exposes it.
         */
        @SerializedName("id")
        @DatabaseField(generatedId = true)
        private int id;
        @SerializedName("state")
        @DatabaseField
        private String state;
        @SerializedName("name")
        @DatabaseField
        private String name;
        @SerializedName("image_url")
        @DatabaseField
        private String imgUrl;
        @SerializedName("launch_url")
        @DatabaseField
        private String launchUrl;
        @SerializedName("category")
        @DatabaseField
        private String category;
        @SerializedName("launch_intent")
        @DatabaseField
        private Integer launchIntent;
        @SerializedName("multimedia")
        @DatabaseField
        private Integer multimedia;
        @SerializedName("vfs")
        @DatabaseField
        private Integer vfs;
        @SerializedName("webview")
        @DatabaseField
        private Integer webview;
        /**
         * Read from the iad_start key but stored in a column named iadOnStart, the field name,
         * since no columnName is given.
         */
        @SerializedName("iad_start")
        @DatabaseField
        private Integer iadOnStart;

        public String getState() {
            return state;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLaunchUrl() {
            return launchUrl;
        }

        public String getCategory() {
            return category;
        }

        public Integer getLaunchIntent() {
            return launchIntent;
        }

        public Integer getMultimedia() {
            return multimedia;
        }

        public Integer getVfs() {
            return vfs;
        }

        public Integer getWebview() {
            return webview;
        }

        public Integer getIadOnStart() {
            return iadOnStart;
        }
    }
}
