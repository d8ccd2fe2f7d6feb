/*
 * Wraps one list entry as a type code, a payload object and a position, so one list can mix news
 * items with several kinds of ads.
 */
package com.lorbevel.browser.beans;

public class AdItemBean {

    public static final int TYPE_NEWS_BEAN = 0;
    public static final int TYPE_GMOBI_AD = 1;
    public static final int TYPE_VMAX_AD = 2;
    public static final int TYPE_WEBVIEW_AD = 3;
    public static final int TYPE_ADMOB_AD = 4;


    int type = 0;
    int pos = 0;
    Object obj;

    public AdItemBean(int type, Object obj, int pos) {
        this.type = type;
        this.obj = obj;
        this.pos = pos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Casts the payload without checking the type code, so a payload of any other class throws
     * ClassCastException here.
     */
    public NewsDataBean getAsProduct() {
        return (NewsDataBean) obj;
    }

    public void setAsProduct(NewsDataBean product) {
        this.obj = product;
    }

    public int getAdPosition() {
        return pos;
    }

    public void setAdPosition(int pos) {
        this.pos = pos;
    }
}
