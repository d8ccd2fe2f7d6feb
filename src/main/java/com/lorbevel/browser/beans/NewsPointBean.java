/*
 * Gson model of a news-feed response: a status string, a "pg" object holding three integers, and
 * an "items" list. Each item carries four strings plus a list of image strings. There are no
 * setters, so every value comes from Gson's reflective parse, and any key missing from the JSON
 * leaves its field at the Java default.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsPointBean implements Serializable {

    @SerializedName("status")
    private String status;
    /**
     * Parsed from the JSON object under "pg"; this is null when the key is absent.
     */
    @SerializedName("pg")
    private PgEntity pg;
    /**
     * Null, not an empty list, when the JSON has no "items" key.
     */
    @SerializedName("items")
    private List<ItemsEntity> items;

    public List<ItemsEntity> getItems() {
        return items;
    }

    public PgEntity getPg() {
        return pg;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Three int fields filled from keys of the same names; a missing key leaves 0.
     */
    public static class PgEntity implements Serializable {

        @SerializedName("pp")
        private int pp;
        @SerializedName("cp")
        private int cp;
        @SerializedName("tp")
        private int tp;

        public int getPp() {
            return pp;
        }

        public int getCp() {
            return cp;
        }

        public int getTp() {
            return tp;
        }
    }

    public static class ItemsEntity implements Serializable {

        @SerializedName("mwu")
        private String mwu;
        @SerializedName("dl")
        private String dl;
        @SerializedName("pn")
        private String pn;
        /**
         * Parsed from a JSON array of strings; null when the key is absent.
         */
        @SerializedName("images")
        private List<String> images;
        @SerializedName("hl")
        private String hl;

        public String getMwu() {
            return mwu;
        }

        public String getDl() {
            return dl;
        }

        public String getPn() {
            return pn;
        }

        public List<String> getImages() {
            return images;
        }

        public String getHl() {
            return hl;
        }
    }
}
