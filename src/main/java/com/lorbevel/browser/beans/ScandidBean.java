/*
 * Holds a carousel response parsed by Gson, made of a count, a status and a list of carousel
 * entries. Only the nested CarouselList entries map to a database table, so the wrapper stays in
 * memory while each entry can be stored as one row of the Scandid table.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

public class ScandidBean implements Serializable
{
    /**
     * A boxed Integer, so a response without this key leaves it null rather than 0; callers that
     * unbox it must check for null first.
     */
    @SerializedName("noOfCarousels")
    private Integer noOfCarousels;

    @SerializedName("status")
    private Integer status;

    @SerializedName("carouselList")
    private ArrayList<CarouselList> carouselList = null;

    public Integer getNoOfCarousels()
    {
        return noOfCarousels;
    }

    public void setNoOfCarousels(Integer noOfCarousels)
    {
        this.noOfCarousels = noOfCarousels;
    }

    public ArrayList<CarouselList> getCarouselList()
    {
        return carouselList;
    }

    public void setCarouselList(ArrayList<CarouselList> carouselList)
    {
        this.carouselList = carouselList;
    }

    public Integer getStatus()
    {
        return status;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

    /**
     * Each carousel entry is one row of the Scandid table; column names follow the Java field
     * names, while the JSON keys come from the SerializedName values.
     */
    @DatabaseTable(tableName = "Scandid")
    public static class CarouselList implements Serializable
    {
        @SerializedName("id")
        @DatabaseField(generatedId = true)
        private Integer id;

        @SerializedName("title")
        @DatabaseField
        private String title;

        @SerializedName("redirectURL")
        @DatabaseField
        private String redirectURL;

        @SerializedName("carousel_img")
        @DatabaseField
        private String carouselImg;

        @SerializedName("carousel_img_web")
        @DatabaseField
        private String carouselImgWeb;

        /**
         * Has no SerializedName, so Gson fills it from a JSON key named type by default; it is
         * still stored as a column.
         */
        @DatabaseField
        private String type;

        public Integer getId()
        {
            return id;
        }

        public void setId(Integer id)
        {
            this.id = id;
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getRedirectURL()
        {
            return redirectURL;
        }

        public void setRedirectURL(String redirectURL)
        {
            this.redirectURL = redirectURL;
        }

        public String getCarouselImg()
        {
            return carouselImg;
        }

        public void setCarouselImg(String carouselImg)
        {
            this.carouselImg = carouselImg;
        }

        public String getCarouselImgWeb()
        {
            return carouselImgWeb;
        }

        public void setCarouselImgWeb(String carouselImgWeb)
        {
            this.carouselImgWeb = carouselImgWeb;
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

    }
}
