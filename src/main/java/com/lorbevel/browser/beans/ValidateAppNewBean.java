package com.lorbevel.browser.beans;

import com.google.a.a.c_2;

import java.io.Serializable;

public class ValidateAppNewBean implements Serializable {


    public static class Response implements Serializable {
        @c_2(a = "error")
        private int error;

        public int getError() {
            return error;

        }

        @c_2(a = "data")
        private String data;

        public String getData() {
            return data;
        }

    }

    public class Request implements Serializable {

        @c_2(a = "id")
        Integer id;

        public Request(Integer id) {
            this.id = id;
        }
    }
}
