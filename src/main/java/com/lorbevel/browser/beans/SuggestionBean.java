/*
 * Represents one suggestion with URL, title, redirect and image URLs, an optional bitmap and an
 * image id. Ordering sorts by title and then URL, while equality and hashing also take the image
 * id into account.
 */
package com.lorbevel.browser.beans;

import android.graphics.Bitmap;

import com.lorbevel.browser.utils.NullChecks;
import com.j256.ormlite.field.DatabaseField;

public class SuggestionBean implements Comparable<SuggestionBean>
{
    /**
     * Text fields start as empty strings so compareTo, equals and hashCode can call methods on
     * them; setUrl and setTitle keep this by turning null into an empty string.
     */
    private String mUrl = "";
    private String mTitle = "";
    private String mRedirectUrl = "";
    private String mImageUrl = "";
    /**
     * Kept only in memory: it has no DatabaseField and plays no part in equals.
     */
    private Bitmap mBitmap = null;

    /**
     * The only field marked for ORMLite, and the one that equals and hashCode use besides title
     * and URL.
     */
    @DatabaseField
    private int mImageId = 0;

    public SuggestionBean()
    {

    }

    public SuggestionBean(String url, String title, int imageId)
    {
        NullChecks.checkNotNull(url);
        NullChecks.checkNotNull(title);

        mUrl = url;
        mTitle = title;
        mBitmap = null;
        mImageId = imageId;
    }

    public String getImageUrl()
    {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        mImageUrl = imageUrl;
    }

    public String getRedirectUrl()
    {
        return mRedirectUrl;
    }

    public void setRedirectUrl(String redirectUrl)
    {
        mRedirectUrl = redirectUrl;
    }

    public int getImageId()
    {
        return mImageId;
    }

    public void setImageId(int imageId)
    {
        mImageId = imageId;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public void setUrl(String url)
    {
        mUrl = url == null ? "" : url;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        mTitle = title == null ? "" : title;
    }

    public Bitmap getBitmap()
    {
        return mBitmap;
    }

    public void setBitmap(Bitmap bmp)
    {
        mBitmap = bmp;
    }

    @Override
    public String toString()
    {
        return mTitle;
    }

    /**
     * Comparable interface - compare by title, then by URL
     */
    @Override
    public int compareTo(SuggestionBean suggestionBean)
    {
        // Titles decide first, so the title Apple sorts before Banana whatever the URLs; equal
        // titles fall back to URL order, and the image id is never compared.
        int cmp = mTitle.compareTo(suggestionBean.mTitle);

        if (cmp == 0)
        {
            cmp = mUrl.compareTo(suggestionBean.mUrl);
        }

        return cmp;
    }

    /**
     * Equals - compares image id, title and URL
     */
    @Override
    public boolean equals(Object object)
    {
        boolean isEquals = this == object;

        if (!isEquals && object != null && object instanceof SuggestionBean)
        {
            SuggestionBean suggestionBean = (SuggestionBean) object;

            isEquals = (mImageId == suggestionBean.mImageId
                    && mTitle.equals(suggestionBean.mTitle)
                    && mUrl.equals(suggestionBean.mUrl));
        }

        return isEquals;
    }

    @Override
    public int hashCode()
    {
        // Built from the URL, image id and title that equals checks, so equal beans get equal
        // hashes; int overflow in the multiply wraps around.
        int hash = mUrl.hashCode();

        hash = 31 * hash + mImageId;
        hash = 31 * hash + mTitle.hashCode();
        hash = 31 * hash + mImageId;

        return hash;
    }
}
