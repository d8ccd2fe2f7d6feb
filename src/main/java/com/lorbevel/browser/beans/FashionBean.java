/*
 * Gson model for a response with a success flag and a list of videos; each VideosBean is also an
 * ORMLite row in FashionVideos, so parsed videos can be stored as they are. success is a Boolean
 * and reads null when its key is absent.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

public class FashionBean {

    @SerializedName("success")
    private Boolean success;
    @SerializedName("videos")
    private List<VideosBean> videos;

    public Boolean getSuccess() {
        return success;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    @DatabaseTable(tableName = "FashionVideos")
    public static class VideosBean {

        /**
         * video_uid doubles as the primary key, so a video with an existing uid maps to the same
         * row.
         */
        @SerializedName("video_uid")
        @DatabaseField(id = true)
        private String videoUid;
        @SerializedName("title")
        @DatabaseField
        private String title;
        @SerializedName("video_url")
        @DatabaseField
        private String videoUrl;
        @SerializedName("thumbnail")
        @DatabaseField
        private String thumbnail;

        public String getVideoUid() {
            return videoUid;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
