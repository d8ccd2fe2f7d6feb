/*
 * Gson shapes for sending an id together with a video_language value and reading back an error
 * code plus a data string, which Response exposes through getMessage. Request is an inner class,
 * so creating one needs an outer VideosLanguageBean.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideosLanguageBean implements Serializable {

    public static class Response implements Serializable {

        @SerializedName("error")
        private int error;

        public int getError() {
            return error;

        }

        @SerializedName("data")
        private String message;

        public String getMessage() {
            return message;
        }

    }

    public class Request implements Serializable {

        @SerializedName("id")
        int id;

        @SerializedName("video_language")
        String videoLanguage;

        public Request(int id, String videoLanguage) {
            this.id = id;
            this.videoLanguage = videoLanguage;
        }
    }
}
