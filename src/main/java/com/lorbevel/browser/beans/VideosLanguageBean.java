package com.lorbevel.browser.beans;

import com.google.a.a.c_2;

import java.io.Serializable;

public class VideosLanguageBean implements Serializable {

    public static class Response implements Serializable {

        @c_2(a = "error")
        private int error;

        public int getError() {
            return error;

        }

        @c_2(a = "data")
        private String message;

        public String getMessage() {
            return message;
        }

    }

    public class Request implements Serializable {

        @c_2(a = "id")
        int id;

        @c_2(a = "video_language")
        String videoLanguage;

        public Request(int id, String videoLanguage) {
            this.id = id;
            this.videoLanguage = videoLanguage;
        }
    }
}
