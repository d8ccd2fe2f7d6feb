/*
 * Request and Response bodies, where Request carries an id, a state and a language serialized by
 * Gson and Response carries only an error code.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StateBean implements Serializable
{
    /**
     * Not static, so a Request can only be built from an enclosing StateBean instance, written as
     * outer.new Request(...).
     */
    public class Request implements Serializable
    {
        @SerializedName("id")
        Integer id;

        @SerializedName("state")
        String state;

        @SerializedName("language")
        String language;

        public Request(Integer id, String state, String language)
        {
            this.id = id;
            this.state = state;
            this.language = language;
        }
    }

    public static class Response implements Serializable
    {
        @SerializedName("error")
        private int error;

        public int getError()
        {
            return error;
        }
    }
}
