package com.lorbevel.browser.beans;

import com.google.a.a.c_2;

import java.io.Serializable;

public class AccessTokenBean implements Serializable {


    public static class Response implements Serializable {

        @c_2(a = "acessToken")
        private String acessToken;
        @c_2(a = "message")
        private String message;
        @c_2(a = "expires")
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
