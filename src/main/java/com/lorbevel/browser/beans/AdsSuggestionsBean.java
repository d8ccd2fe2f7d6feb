/*
 * Maps a JSON reply of the shape {"ads":{"ad":{...}}} through Gson into nested objects, where the
 * single ad carries the strings brand, durl, rurl and image. Callers reach the ad through
 * getAds().getAd(). Either level is null when its key is missing, because Gson leaves absent
 * fields at their default.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdsSuggestionsBean implements Serializable {


    @SerializedName("ads")
    private AdsBean ads;

    public AdsBean getAds() {
        return ads;
    }

    public void setAds(AdsBean ads) {
        this.ads = ads;
    }

    /**
     * Wrapper for the "ads" object, holding exactly one ad and not a list.
     */
    public static class AdsBean {

        @SerializedName("ad")
        private AdBean ad;

        public AdBean getAd() {
            return ad;
        }

        public void setAd(AdBean ad) {
            this.ad = ad;
        }

        /**
         * Leaf object whose four string fields are copied as given from the JSON keys of the same
         * names.
         */
        public static class AdBean {
            @SerializedName("brand")
            private String brand;
            @SerializedName("durl")
            private String durl;
            @SerializedName("rurl")
            private String rurl;
            @SerializedName("image")
            private String image;

            public String getBrand() {
                return brand;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public String getDurl() {
                return durl;
            }

            public void setDurl(String durl) {
                this.durl = durl;
            }

            public String getRurl() {
                return rurl;
            }

            public void setRurl(String rurl) {
                this.rurl = rurl;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
