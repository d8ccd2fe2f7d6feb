/*
 * Base record for saved pages persisted by ORMLite. Every field has @DatabaseField, so each
 * becomes a column of whatever table a subclass maps. The string fields start as "" and their
 * setters turn null into "", so these setters never store null text. The constructors that take a
 * url and title hand both to NullChecks.checkNotNull before storing them.
 */
package com.lorbevel.browser.beans;

import com.lorbevel.browser.utils.NullChecks;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class BookmarkHistoryBaseBean {


    @DatabaseField
    protected boolean mIsSelected;
    @DatabaseField
    protected long mVisitedTime;
    @DatabaseField
    protected String mUrl = "";
    @DatabaseField
    protected String mTitle = "";
    @DatabaseField
    protected String mFolder = "";

    @DatabaseField
    protected int mImageId = 0;


    @DatabaseField
    protected int mOrder = 0;

    @DatabaseField
    protected boolean mIsFolder = false;

    /**
     * Stored as a BYTE_ARRAY column. Both argument constructors set it to null, so a bitmap is
     * present only after setBitmap.
     */
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    protected byte[] mBitmap;

    /**
     * No-argument constructor, which ORMLite needs to rebuild rows read from the database; all
     * fields keep their initial values.
     */
    public BookmarkHistoryBaseBean() {
    }

    public BookmarkHistoryBaseBean(String url, String title) {
        NullChecks.checkNotNull(url);
        NullChecks.checkNotNull(title);
        mUrl = url;
        mTitle = title;
        mBitmap = null;
    }


    public BookmarkHistoryBaseBean(String url, String title, int mImageId) {
        NullChecks.checkNotNull(url);
        NullChecks.checkNotNull(title);
        mUrl = url;
        mTitle = title;
        mBitmap = null;
        this.mImageId = mImageId;
    }

    public boolean isIsSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    public long getVisitedTime() {
        return mVisitedTime;
    }

    public void setVisitedTime(long mVisitedTime) {
        this.mVisitedTime = mVisitedTime;
    }


    public int getImageId() {
        return mImageId;
    }

    public void setImageId(int mImageId) {
        this.mImageId = mImageId;
    }

    public void setBitmap(byte[] bmp){
        mBitmap = bmp;
    }
    public void setFolder(String folder) {
        // A null folder becomes "", matching the field's initial value.
        mFolder = folder == null ? "" : folder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }
    public int getOrder(){
        return mOrder;
    }

    public String getFolder() {
        return mFolder;
    }

    public byte[] getBitmap() {
        return mBitmap;
    }
    public String getUrl() {
        return mUrl;
    }
    public void setUrl(String url) {
        mUrl = url == null ? "" : url;
    }
    public String getTitle() {
        return mTitle;
    }
    public void setTitle(String title) {
        mTitle = title == null ? "" : title;
    }

    public void setIsFolder(boolean isFolder) {
        this.mIsFolder = isFolder;
    }

    public boolean isFolder() {
        return mIsFolder;
    }

    /**
     * Returns only the title, so anything that renders this object as text shows the page title
     * and not the URL.
     */
    @Override
    public String toString() {
        return mTitle;
    }
}
