/*
 * Defines the request and response for setting a state and its language. Request serializes id,
 * state and "state_language", and Response reads "error" together with a "data" string exposed as
 * the message. Request is an inner class and needs a MyStateLanguageBean instance to construct.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyStateLanguageBean implements Serializable {

    public class Request implements Serializable {

        @SerializedName("id")
        int id;

        @SerializedName("state")
        String state;

        @SerializedName("state_language")
        String stateLanguage;

        public Request(int id, String state, String stateLanguage) {
            this.id = id;
            this.state = state;
            this.stateLanguage = stateLanguage;
        }
    }

    public static class Response implements Serializable {

        @SerializedName("error")
        private int error;

        /**
         * The JSON "data" string is read into message and returned by getMessage.
         */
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
