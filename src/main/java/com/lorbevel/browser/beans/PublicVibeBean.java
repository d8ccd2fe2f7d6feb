/*
 * Gson model for a feed response nested three deep: the response holds buckets, each bucket holds
 * posts, and each post may carry a WhoBean with a name. Any level reads null when its JSON key is
 * absent, so code walking buckets, then posts, then who must check each step. nextBatchId is kept
 * as a plain string with no parsing here.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PublicVibeBean {

    @SerializedName("buckets")
    private List<BucketsBean> buckets;
    @SerializedName("nextBatchId")
    private String nextBatchId;

    public List<BucketsBean> getBuckets() {
        return buckets;
    }

    public String getNextBatchId() {
        return nextBatchId;
    }

    public static class BucketsBean {
        @SerializedName("posts")
        private List<PostsBean> posts;

        public List<PostsBean> getPosts() {
            return posts;
        }
    }

    public static class PostsBean {
        @SerializedName("postId")
        private String postId;
        @SerializedName("imageUrl")
        private String imageUrl;
        /**
         * A list here, unlike the single imageUrlSmall string on NewsDataBean, so copying a post
         * into that bean means choosing one entry.
         */
        @SerializedName("imageUrlSmall")
        private List<String> imageUrlSmall;
        @SerializedName("title")
        private String title;
        @SerializedName("publishedDate")
        private String publishedDate;
        @SerializedName("genreName")
        private String genreName;
        @SerializedName("languageId")
        private Integer languageId;
        @SerializedName("videoTypeId")
        private String videoTypeId;
        @SerializedName("who")
        private WhoBean who;

        public String getPostId() {
            return postId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public List<String> getImageUrlSmall() {
            return imageUrlSmall;
        }

        public String getTitle() {
            return title;
        }

        public String getPublishedDate() {
            return publishedDate;
        }

        public String getGenreName() {
            return genreName;
        }

        public Integer getLanguageId() {
            return languageId;
        }

        public String getVideoTypeId() {
            return videoTypeId;
        }

        public WhoBean getWho() {
            return who;
        }
    }

    public static class WhoBean {
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
