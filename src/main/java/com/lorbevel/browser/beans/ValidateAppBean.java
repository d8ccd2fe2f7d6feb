package com.lorbevel.browser.beans;

import com.google.a.a.c_2;

import java.io.Serializable;

public class ValidateAppBean implements Serializable {


    Response response = new Response();

    public Response getValidateAppResponse() {
        return response;
    }

    public static class Response implements Serializable {
        @c_2(a = "error")
        private int error;

        public int getError() {
            return error;

        }

        public void setError(int error) {
            this.error = error;
        }

        @c_2(a = "data")
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            @c_2(a = "customerName")
            private String customerName;

            @c_2(a = "id")
            private Integer id;

            @c_2(a = "version")
            private Integer serverVersion;

            @c_2(a = "notification")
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

    public class Request implements Serializable {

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

        @c_2(a = "id")
        Integer id;
        @c_2(a = "appVersion")
        String appVersion;
        @c_2(a = "serVersion")
        Integer serVersion;
        @c_2(a = "brandName")
        String brandName;
        @c_2(a = "customerName")
        String customerName;
        @c_2(a = "gcmId")
        String gcmId;
        @c_2(a = "imei")
        String imei;
        @c_2(a = "state")
        String state;
        @c_2(a = "language")
        String language;
        @c_2(a = "state_language")
        String state_language;
        @c_2(a = "news_language")
        String news_language;
        @c_2(a = "video_language")
        String video_language;
        @c_2(a = "deviceId")
        String deviceId;
        @c_2(a = "apiVersion")
        String apiVersion;
        @c_2(a = "modelNumber")
        String modelNumber;
        @c_2(a = "deviceRAM")
        StringBuffer deviceRAM;
        @c_2(a = "screenSize")
        String screenSize;
        @c_2(a = "osVersion")
        String osVersion;
        @c_2(a = "downloadType")
        String downloadType;
        @c_2(a = "downloadReferer")
        String downloadReferer;
        @c_2(a = "mobileNumber")
        String mobileNumber;
        @c_2(a = "email")
        String email;
        @c_2(a = "latitude")
        String latitude;
        @c_2(a = "longitude")
        String longitude;
        @c_2(a = "utm_medium")
        String utmMedium;
        @c_2(a = "utm_term")
        String utmTerm;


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

        public Request(Integer id, String gcmId) {
            this.id = id;
            this.gcmId = gcmId;
        }
    }
}
