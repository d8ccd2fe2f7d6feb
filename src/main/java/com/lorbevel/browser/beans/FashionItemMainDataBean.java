/*
 * Gson model for a fashion-video reply. It holds a video id and URL, a success flag, a title, a
 * short link, share text, a YouTube id and a list of Result items. Getters and setters store and
 * return references, so a list passed to setResults is held as it is, not copied.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FashionItemMainDataBean {
    @SerializedName("video_uid")
    private String videoUid;
    @SerializedName("video_url")
    private String videoUrl;
    /**
     * Boxed Boolean, so an absent "success" key leaves null rather than false.
     */
    @SerializedName("success")
    private Boolean success;
    @SerializedName("title")
    private String title;
    @SerializedName("short_url")
    private String shortUrl;
    /**
     * Starts null and stays null when the "results" key is missing, so getResults can return null.
     */
    @SerializedName("results")
    private List<Result> results = null;
    @SerializedName("share_message")
    private String shareMessage;

    @SerializedName("youtube_id")
    private String youtubeId;


    public String getVideoUid() {
        return videoUid;
    }

    public void setVideoUid(String videoUid) {
        this.videoUid = videoUid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public List<Result> getResults() {
        return results;
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }
}
