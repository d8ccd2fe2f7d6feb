/*
 * Persists one browsing-history entry as a row of the History table through ORMLite annotations,
 * with the URL's String hash as the primary key. The url, title, folder, order, folder flag,
 * bitmap and image id are fields of BookmarkHistoryBaseBean, read and written by the overrides
 * here, while count, time and position are this table's own columns. The value constructors pass
 * url and title through NullChecks, and the url, title and folder setters replace null with an
 * empty string, which matters because compareTo, equals and hashCode call methods on those
 * strings.
 */
package com.lorbevel.browser.beans;

import com.lorbevel.browser.utils.NullChecks;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "History")
public class HistoryBean extends BookmarkHistoryBaseBean implements Comparable<HistoryBean> {

    @DatabaseField
    int count;

    @DatabaseField
    long time;

    @DatabaseField
    long position;

    /**
     * The primary key is url.hashCode(), not the URL, so two URLs with the same String hash share
     * one key. For example "ab" gives 97 * 31 + 98 = 3105.
     */
    @DatabaseField(canBeNull = false, id = true)
    int urlHash;

    public int getUrlHash() {
        return urlHash;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public HistoryBean() {
        // For ORM
    }

    /**
     * Copies only url, title, folder, order and the folder flag; count, time, position, urlHash,
     * bitmap and image id keep their field defaults.
     */
    public HistoryBean(HistoryBean bookmarkBean) {
        this.mUrl = bookmarkBean.mUrl;
        this.mTitle = bookmarkBean.mTitle;
        this.mFolder = bookmarkBean.mFolder;
        this.mOrder = bookmarkBean.mOrder;
        this.mIsFolder = bookmarkBean.mIsFolder;

    }

    /**
     * The url is checked before url.hashCode() runs below, and that hash becomes the row key.
     */
    public HistoryBean(String url, String title) {

        NullChecks.checkNotNull(url);
        NullChecks.checkNotNull(title);

        this.mUrl = url;
        this.mTitle = title;
        this.mBitmap = null;
        this.urlHash = url.hashCode();
    }

    /**
     * Same as the two-argument constructor, and also stores the image resource id.
     */
    public HistoryBean(String url, String title, int imageResourceId) {

        NullChecks.checkNotNull(url);
        NullChecks.checkNotNull(title);

        this.mUrl = url;
        this.mTitle = title;
        this.mBitmap = null;
        this.mImageId = imageResourceId;
        this.urlHash = url.hashCode();
    }

    @Override
    public int getImageId() {
        return mImageId;
    }

    /**
     * sets the image Resource id.
     */
    @Override
    public void setImageId(int imageId) {
        mImageId = imageId;
    }

    @Override
    public void setBitmap(byte[] bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public void setFolder(String folder) {
        // A null folder is stored as "", so equals and hashCode can call methods on it; setUrl and
        // setTitle below follow the same rule.
        this.mFolder = folder == null ? "" : folder;
    }

    @Override
    public void setOrder(int order) {
        this.mOrder = order;
    }

    @Override
    public int getOrder() {
        return mOrder;
    }

    @Override
    public String getFolder() {
        return mFolder;
    }

    @Override
    public byte[] getBitmap() {
        return mBitmap;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void setUrl(String url) {
        mUrl = url == null ? "" : url;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title == null ? "" : title;
    }

    @Override
    public void setIsFolder(boolean isFolder) {
        this.mIsFolder = isFolder;
    }

    @Override
    public boolean isFolder() {
        return mIsFolder;
    }

    @Override
    public String toString() {
        return mTitle;
    }

    /**
     * Sorts by title, and falls back to the URL only when the titles are equal, so "A" sorts
     * before "B" whatever the URLs are.
     */
    @Override
    public int compareTo(HistoryBean another) {
        int result = mTitle.compareTo(another.mTitle);
        if (result == 0) {
            result = mUrl.compareTo(another.mUrl);
        }
        return result;
    }

    /**
     * Two entries match when image id, title, URL and folder are all equal; count, time, position,
     * order and bitmap are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof HistoryBean)) return false;

        HistoryBean that = (HistoryBean) o;

        if (mImageId != that.mImageId) return false;
        if (mTitle.equals(that.mTitle)) {
            if (mUrl.equals(that.mUrl)) {
                if (mFolder.equals(that.mFolder)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Built only from fields that equals compares, so equal entries produce equal hashes.
     */
    @Override
    public int hashCode() {
        int result = mUrl.hashCode();
        result = 31 * result + mImageId;
        result = 31 * result + mTitle.hashCode();
        result = 32 * result + mFolder.hashCode();
        result = 31 * result + mImageId;
        return result;
    }
}
