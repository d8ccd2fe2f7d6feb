/*
 * Serializable holder of a page url and title; the url accessors are spelled getURL and setURL.
 */
package com.lorbevel.browser.beans;

import java.io.Serializable;

public class NewsPagerBean implements Serializable {

    private String url;
    private String title;

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
