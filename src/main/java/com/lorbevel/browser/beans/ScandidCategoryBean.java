/*
 * Wraps a category-keyed carousel response in which each category name in the JSON maps to its own
 * ScandidBean, read through one getter per category. Values are set only through reflection,
 * because no setters exist.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScandidCategoryBean implements Serializable
{
    @SerializedName("categoryWiseCarousels")
    private CategoryWiseCarouselsBean categoryWiseCarousels = null;

    @SerializedName("status")
    private int status;

    public CategoryWiseCarouselsBean getCategoryWiseCarousels()
    {
        return categoryWiseCarousels;
    }

    public int getStatus()
    {
        return status;
    }

    public static class CategoryWiseCarouselsBean implements Serializable
    {
        @SerializedName("All")
        private ScandidBean All;
        @SerializedName("Electronics")
        private ScandidBean Electronics;
        @SerializedName("Mobiles")
        private ScandidBean Mobiles;
        /**
         * JSON keys with spaces, ampersands and apostrophes map here to plain field names; the
         * annotation string, not the field name, must match the key.
         */
        @SerializedName("Home & Kitchen")
        private ScandidBean homeKitchen;
        @SerializedName("Men's Fashion")
        private ScandidBean menFashion;
        @SerializedName("Women's Fashion")
        private ScandidBean womenFashion;
        @SerializedName("Kids & Toys")
        private ScandidBean kidsToys;

        public ScandidBean getHomeKitchen()
        {
            return homeKitchen;
        }

        public ScandidBean getMenFashion()
        {
            return menFashion;
        }

        public ScandidBean getWomenFashion()
        {
            return womenFashion;
        }

        public ScandidBean getKidsToys()
        {
            return kidsToys;
        }

        public ScandidBean getAll()
        {
            return All;
        }

        public ScandidBean getMobiles()
        {
            return Mobiles;
        }

        public ScandidBean getElectronics()
        {
            return Electronics;
        }
    }
}
