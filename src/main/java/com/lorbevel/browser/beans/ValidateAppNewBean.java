/*
 * Gson shapes for a call whose Request sends only an id and whose Response returns an error code,
 * with data as a plain string rather than an object.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidateAppNewBean implements Serializable {


    public static class Response implements Serializable {
        @SerializedName("error")
        private int error;

        public int getError() {
            return error;

        }

        @SerializedName("data")
        private String data;

        public String getData() {
            return data;
        }

    }

    public class Request implements Serializable {

        @SerializedName("id")
        Integer id;

        public Request(Integer id) {
            this.id = id;
        }
    }
}
