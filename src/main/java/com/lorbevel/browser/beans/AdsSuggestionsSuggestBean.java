package com.lorbevel.browser.beans;

import com.google.a.a.c_2;

import java.io.Serializable;

public class AdsSuggestionsSuggestBean implements Serializable {


    @c_2(a = "ads")
    private AdsBean ads;

    public AdsBean getAds() {
        return ads;
    }

    public void setAds(AdsBean ads) {
        this.ads = ads;
    }

    public static class AdsBean {

        @c_2(a = "ad")
        private AdBean ad;

        public AdBean getAd() {
            return ad;
        }

        public void setAd(AdBean ad) {
            this.ad = ad;
        }

        public static class AdBean {
            @c_2(a = "brand")
            private String brand;
            @c_2(a = "durl")
            private String durl;
            @c_2(a = "rurl")
            private String rurl;
            @c_2(a = "image")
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
