/*
 * Carries the request and response for a launch call: Request sends appId as "appId", and Response
 * reads an integer "error" and a string "data". Request is an inner class, so it is created
 * through a LaunchBean instance.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LaunchBean implements Serializable {

    public class Request implements Serializable {

        @SerializedName("appId")
        Integer appId;

        public Request(Integer appId) {
            this.appId = appId;
        }
    }

    public static class Response implements Serializable {

        @SerializedName("error")
        private int error;
        @SerializedName("data")
        private String data;

        public int getError() {
            return error;
        }

        public String getData() {
            return data;
        }

    }
}
