/*
 * Holds the Gson-mapped reply of an access-token request: the token under the JSON key
 * "acessToken", a message and an expiry value, all read through getters only because the class has
 * no setters.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccessTokenBean implements Serializable {


    public static class Response implements Serializable {

        @SerializedName("acessToken")
        private String acessToken;
        @SerializedName("message")
        private String message;
        @SerializedName("expires")
        private Long expires;

        public String getAcessToken() {
            return acessToken;
        }


        public String getMessage() {
            return message;
        }

        public Long getExpires() {
            return expires;
        }
    }
}
