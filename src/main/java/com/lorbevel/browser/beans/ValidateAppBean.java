/*
 * Defines the Gson shapes for an app validation call. Request carries device, locale, contact,
 * location and campaign fields under the JSON keys in its annotations. Response reads back an
 * error code plus a DataBean holding customer name, id, version and notification values. The outer
 * bean owns one Response instance, which callers reach through getValidateAppResponse. Request has
 * three constructors: one fills the full field set, one fills a subset, and one fills only id and
 * gcmId, and any field a constructor skips stays null.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidateAppBean implements Serializable {


    /**
     * Starts as an empty Response rather than null, so getValidateAppResponse returns an object
     * with error 0 and null data until something fills or replaces it.
     */
    Response response = new Response();

    public Response getValidateAppResponse() {
        return response;
    }

    /**
     * Being static, it can be created on its own without an outer ValidateAppBean. Because error
     * is a primitive int, a reply without an error key reads as 0.
     */
    public static class Response implements Serializable {
        @SerializedName("error")
        private int error;

        public int getError() {
            return error;

        }

        public void setError(int error) {
            this.error = error;
        }

        /**
         * Parsed from the nested data object; it stays null when the reply has no data key, so
         * callers must check it before reading any DataBean field.
         */
        @SerializedName("data")
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Every numeric field here is a boxed Integer, so a missing key leaves it null instead of
         * 0. Null-check id, serverVersion and notification_status before unboxing them.
         */
        public static class DataBean {
            @SerializedName("customerName")
            private String customerName;

            @SerializedName("id")
            private Integer id;

            /**
             * Filled from the JSON key version, not serverVersion.
             */
            @SerializedName("version")
            private Integer serverVersion;

            /**
             * Filled from the key notification; it has a getter but no setter, so only
             * deserialization sets it.
             */
            @SerializedName("notification")
            private Integer notification_status;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getServerVersion() {
                return serverVersion;
            }

            public void setServerVersion(Integer serverVersion) {
                this.serverVersion = serverVersion;
            }

            public String getCustomerName() {
                return customerName;
            }

            public Integer getNotification_status() {
                return notification_status;
            }
        }
    }

    /**
     * Not static, so a Request can only be made through an existing ValidateAppBean, as in
     * bean.new Request(id, gcmId).
     */
    public class Request implements Serializable {

        /**
         * Fills every field. Many adjacent parameters are Strings in an order unlike the field
         * order, so arguments passed in the wrong order still compile and end up under the wrong
         * JSON keys.
         */
        public Request(Integer id, String deviceId, String gcmId, String
                imei, String apiVersion, String appVersion, String modelNumber, String brandName, StringBuffer deviceRAM,
                       String screenSize, String osVersion, String downloadType, String
                               downloadReferer, String mobileNumber, String email, String customerName,
                       String latitude, String longitude, String state, String language,
                       String state_language, String news_language, String video_language, Integer serVersion,
                       String utmMedium, String utmTerm) {
            this.id = id;
            this.deviceId = deviceId;
            this.gcmId = gcmId;
            this.imei = imei;
            this.apiVersion = apiVersion;
            this.appVersion = appVersion;
            this.modelNumber = modelNumber;
            this.brandName = brandName;
            this.deviceRAM = deviceRAM;
            this.screenSize = screenSize;
            this.osVersion = osVersion;
            this.downloadType = downloadType;
            this.downloadReferer = downloadReferer;
            this.mobileNumber = mobileNumber;
            this.email = email;
            this.customerName = customerName;
            this.latitude = latitude;
            this.longitude = longitude;
            this.state = state;
            this.language = language;
            this.state_language = state_language;
            this.news_language = news_language;
            this.video_language = video_language;
            this.serVersion = serVersion;
            this.utmMedium = utmMedium;
            this.utmTerm = utmTerm;
        }

        @SerializedName("id")
        Integer id;
        @SerializedName("appVersion")
        String appVersion;
        @SerializedName("serVersion")
        Integer serVersion;
        @SerializedName("brandName")
        String brandName;
        @SerializedName("customerName")
        String customerName;
        @SerializedName("gcmId")
        String gcmId;
        @SerializedName("imei")
        String imei;
        @SerializedName("state")
        String state;
        @SerializedName("language")
        String language;
        @SerializedName("state_language")
        String state_language;
        @SerializedName("news_language")
        String news_language;
        @SerializedName("video_language")
        String video_language;
        @SerializedName("deviceId")
        String deviceId;
        @SerializedName("apiVersion")
        String apiVersion;
        @SerializedName("modelNumber")
        String modelNumber;
        /**
         * A StringBuffer, which Gson writes out as a plain JSON string of its current contents.
         */
        @SerializedName("deviceRAM")
        StringBuffer deviceRAM;
        @SerializedName("screenSize")
        String screenSize;
        @SerializedName("osVersion")
        String osVersion;
        @SerializedName("downloadType")
        String downloadType;
        @SerializedName("downloadReferer")
        String downloadReferer;
        @SerializedName("mobileNumber")
        String mobileNumber;
        @SerializedName("email")
        String email;
        @SerializedName("latitude")
        String latitude;
        @SerializedName("longitude")
        String longitude;
        /**
         * The Java names are camel case, but the keys sent are utm_medium and utm_term.
         */
        @SerializedName("utm_medium")
        String utmMedium;
        @SerializedName("utm_term")
        String utmTerm;


        /**
         * Builds the request without device hardware, contact, location and campaign fields; those
         * stay null.
         */
        public Request(Integer id, String appVersion, Integer
                serVersion, String brandName, String customerName,String gcmId, String imei, String state, String language, String
                               state_language, String news_language, String video_language) {
            this.id = id;
            this.appVersion = appVersion;
            this.serVersion = serVersion;
            this.brandName = brandName;
            this.customerName = customerName;
            this.gcmId = gcmId;
            this.imei = imei;
            this.state = state;
            this.language = language;
            this.state_language = state_language;
            this.news_language = news_language;
            this.video_language = video_language;
        }

        /**
         * Minimal form that carries only id and gcmId; every other field stays null.
         */
        public Request(Integer id, String gcmId) {
            this.id = id;
            this.gcmId = gcmId;
        }
    }
}
