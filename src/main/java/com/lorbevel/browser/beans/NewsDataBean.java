/*
 * ORMLite row for the News table, one post keyed by postId; StateNewsDataBean reuses these fields
 * for its own table. postId is a non-generated String key, so it must be set before the row is
 * created, and a second post with the same postId maps to the same row. publishedDate keeps the
 * date as text while publishedDateinmillis holds a long form; nothing here keeps the two in step,
 * so a writer sets both.
 */
package com.lorbevel.browser.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "News")
public class NewsDataBean {

    @DatabaseField(id = true)
    private String postId;
    @DatabaseField
    private String imageUrl;
    @DatabaseField
    private String imageUrlSmall;
    @DatabaseField
    private String source;
    @DatabaseField
    private String title;
    @DatabaseField
    private String publishedDate;
    @DatabaseField
    private String genreName;
    @DatabaseField
    private String videoCode;
    /**
     * Boxed, so an unset language reads null, whereas the primitive publishedDateinmillis reads 0
     * when unset.
     */
    @DatabaseField
    private Integer languageId;
    /**
     * The column keeps the field's spelling, publishedDateinmillis, since no columnName is set.
     */
    @DatabaseField
    private long publishedDateinmillis;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrlSmall() {
        return imageUrlSmall;
    }

    public void setImageUrlSmall(String imageUrlSmall) {
        this.imageUrlSmall = imageUrlSmall;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getGenreName() {
        return genreName;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public Integer getLanguageId() {
        return languageId;
    }

    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    public long getPublishedDateinmillis() {
        return publishedDateinmillis;
    }

    public void setPublishedDateinmillis(long publishedDateinmillis) {
        this.publishedDateinmillis = publishedDateinmillis;
    }
}
