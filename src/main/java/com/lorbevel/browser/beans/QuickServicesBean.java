/*
 * Holds a Gson-parsed response made of an error code and a list of QuickAccess entries. Each entry
 * is also an ORMLite row in the QuickServices table, and its child SubcategoryBean rows live in
 * QSSubcategoryList, linked by the quickAccess_id column. Subcategories reach the object in two
 * ways. A JSON parse fills the plain subcategory list, which is never stored. Reading rows through
 * ORMLite fills subcategoryForeignCollection from the child table. Because a child's
 * quickAccess_id holds its parent's generated id, the parent row has to be created before children
 * that point to it through setQuickAccess are saved.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

public class QuickServicesBean implements Serializable {

    /**
     * Null when the JSON has no "data" key.
     */
    @SerializedName("data")
    private ArrayList<QuickAccess> data;

    @SerializedName("error")
    private Integer error;

    public ArrayList<QuickAccess> getData() {
        return data;
    }

    public void setData(ArrayList<QuickAccess> data) {
        this.data = data;
    }

    public Integer getErrorCode() {
        return error;
    }

    public void setErrorCode(Integer error_code) {
        this.error = error_code;
    }

    @DatabaseTable(tableName = "QuickServices")
    public static class QuickAccess implements Serializable {

        /**
         * Gson fills this from the JSON "id" while parsing, but generatedId makes it the key the
         * database assigns, and that key is what children store in quickAccess_id.
         */
        @SerializedName("id")
        @DatabaseField(generatedId = true)
        private Integer id;

        /**
         * Filled from the JSON key "default_image_url" and read by getImageURL.
         */
        @SerializedName("default_image_url")
        @DatabaseField
        private String image_url;

        @SerializedName("name")
        @DatabaseField
        private String title;

        @SerializedName("launch_url")
        @DatabaseField
        private String launch_url;

        /**
         * Filled from the JSON key "intent_url" and read by getPackageName.
         */
        @SerializedName("intent_url")
        @DatabaseField
        private String package_name;

        @SerializedName("multimedia")
        @DatabaseField
        private Integer multimedia;

        @SerializedName("vfs")
        @DatabaseField
        private Integer videoFullScreen;

        @SerializedName("swipe_refresh")
        @DatabaseField
        private Integer swipe_refresh;

        @SerializedName("position")
        @DatabaseField
        private Integer position;

        @SerializedName("state")
        @DatabaseField
        private String state;

        /**
         * Returned by getInterstitial_ad_OnStart; iad_close below is returned by
         * getInterstitial_ad_OnClose.
         */
        @SerializedName("interstitial_ad")
        @DatabaseField
        private Integer interstitial_ad;

        @SerializedName("launch_intent")
        @DatabaseField
        private Integer launch_intent;

        @SerializedName("iad_close")
        @DatabaseField
        private Integer iad_close;

        @SerializedName("category")
        @DatabaseField
        private String category;

        @SerializedName("country")
        @DatabaseField
        private String country;

        @SerializedName("banner_ad")
        @DatabaseField
        private Integer banner_ad;

        @SerializedName("webview")
        @DatabaseField
        private Integer web_view_status;

        @SerializedName("sub_category")
        private ArrayList<SubcategoryBean> subcategory;

        /**
         * ORMLite fills this on read with the child rows whose quickAccess_id equals this entry's
         * id. It is not a JSON mapping, so parsed entries leave it null unless the payload has a
         * key with this field's name.
         */
        @ForeignCollectionField
        private ForeignCollection<SubcategoryBean> subcategoryForeignCollection;

        @DatabaseField
        private Double version = 1.0;

        /**
         * Starts at 0 and stays 0 when the JSON has no "multiWindows" key.
         */
        @SerializedName("multiWindows")
        @DatabaseField
        private Integer multiWindows = 0;


        public Integer getMultiWindows() {
            return multiWindows;
        }

        public Integer getSwipe_refresh() {
            return swipe_refresh;
        }

        public Integer getMultimedia() {
            return multimedia;
        }

        public Integer getVideoFullScreen() {
            return videoFullScreen;
        }

        public ForeignCollection<SubcategoryBean> getSubcategoryForeignCollection() {
            return subcategoryForeignCollection;
        }


        public Integer getWeb_view_status() {
            return web_view_status;
        }

        public Integer getLaunch_intent() {
            return launch_intent;
        }

        public Integer getInterstitial_ad_OnStart() {
            return interstitial_ad;
        }

        public Integer getInterstitial_ad_OnClose() {
            return iad_close;
        }

        public Integer getBanner_ad() {
            return banner_ad;
        }

        public void setSubcategoryForeignCollection(ForeignCollection<SubcategoryBean> subcategoryForeignCollection) {
            this.subcategoryForeignCollection = subcategoryForeignCollection;
        }

        /**
         * Declared after the methods but still a stored column, mapped from
         * "big_default_image_url"; big_name below works the same way.
         */
        @SerializedName("big_default_image_url")
        @DatabaseField
        private String big_default_image_url;

        @SerializedName("big_name")
        @DatabaseField
        private String big_name;

        public String getBig_default_image_url() {
            return big_default_image_url;
        }

        public void setBig_default_image_url(String big_default_image_url) {
            this.big_default_image_url = big_default_image_url;
        }

        public String getBig_name() {
            return big_name;
        }

        public void setBig_name(String big_name) {
            this.big_name = big_name;
        }

        public ArrayList<SubcategoryBean> getSubcategory() {
            return subcategory;
        }

        public void setSubcategory(ArrayList<SubcategoryBean> subcategory) {
            this.subcategory = subcategory;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public Double getVersion() {
            return version;
        }

        public void setVersion(Double version) {
            this.version = version;
        }

        public Integer getID() {
            return id;
        }

        public void setID(Integer ID) {
            this.id = ID;
        }

        public String getImageURL() {
            return image_url;
        }

        public void setImageURL(String imageURL) {
            this.image_url = imageURL;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLaunchURL() {
            return launch_url;
        }

        public String getPackageName() {
            return package_name;
        }

        public void setLaunchURL(String launchURL) {
            this.launch_url = launchURL;
        }


        public Integer getPosition() {
            return position;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }

        public String getStateName() {
            return state;
        }

        public void setStateName(String stateName) {
            this.state = stateName;
        }


        /**
         * Represents one child row of a QuickAccess entry. It comes from an element of the
         * "sub_category" array, or from QSSubcategoryList when ORMLite loads the parent's foreign
         * collection.
         */
        @DatabaseTable(tableName = "QSSubcategoryList")
        public static class SubcategoryBean implements Serializable {

            /**
             * Like the parent, the JSON "id" fills this during parsing, and generatedId makes it
             * the key the database assigns.
             */
            @SerializedName("id")
            @DatabaseField(generatedId = true)
            private Integer id;

            @SerializedName("name")
            @DatabaseField
            private String name;

            /**
             * Only the parent's id is written to quickAccess_id. foreignAutoRefresh loads the full
             * parent object whenever a child is read, which costs one extra query per child. The
             * parent's foreign collection finds its children through this same column.
             */
            @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "quickAccess_id")
            private QuickAccess quickAccess;

            @SerializedName("launch_url")
            @DatabaseField
            private String launch_url;

            @SerializedName("default_image_url")
            @DatabaseField
            private String default_image_url;

            public QuickAccess getQuickAccess() {
                return quickAccess;
            }

            /**
             * Sets the parent whose id is written to quickAccess_id when this child is saved, so
             * the parent should already have its generated id.
             */
            public void setQuickAccess(QuickAccess quickAccess) {
                this.quickAccess = quickAccess;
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

            public String getLaunch_url() {
                return launch_url;
            }

            public void setLaunch_url(String launch_url) {
                this.launch_url = launch_url;
            }

            public String getDefault_image_url() {
                return default_image_url;
            }

            public void setDefault_image_url(String default_image_url) {
                this.default_image_url = default_image_url;
            }
        }

    }

}
