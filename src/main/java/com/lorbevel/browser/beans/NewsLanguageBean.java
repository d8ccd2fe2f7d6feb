/*
 * Defines the request and response for setting the news language. Request serializes id and
 * "news_language", and Response reads "error" along with a "data" string exposed as the message.
 * Request is an inner class, so it is created through a NewsLanguageBean instance.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsLanguageBean implements Serializable {

    public class Request implements Serializable {

        @SerializedName("id")
        int id;

        @SerializedName("news_language")
        String newsLanguage;

        public Request(int id, String newsLanguage) {
            this.id = id;
            this.newsLanguage = newsLanguage;
        }
    }

    public static class Response implements Serializable {

        @SerializedName("error")
        private int error;

        @SerializedName("data")
        private String message;

        public int getError() {
            return error;
        }

        public String getMessage() {
            return message;
        }
    }
}
