package com.lorbevel.browser.beans;

import com.google.a.a.c_2;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

public class VideosDataBean implements Serializable {

    @c_2(a = "error")
    private int error;
    @c_2(a = "data")
    private List<DataBean> data;

    public int getError() {

        return error;
    }

    public void setError(int error) {
        this.error = error;
    }


    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @DatabaseTable(tableName = "Videos")
    public static class DataBean implements Serializable {
        @c_2(a = "id")
        @DatabaseField(generatedId = true)
        private int id;

        @c_2(a = "title")
        @DatabaseField
        private String title;

        @c_2(a = "name")
        @DatabaseField
        private String name;

        @c_2(a = "hd_image")
        @DatabaseField
        private String hdImage;

        @c_2(a = "banner_image")
        @DatabaseField
        private String bannerImage;

        @c_2(a = "small_image")
        @DatabaseField
        private String smallImage;

        @c_2(a = "s2_image")
        @DatabaseField
        private String channelImage;

        @c_2(a = "show_text")
        @DatabaseField
        private int showText;
        @c_2(a = "is_s3")
        @DatabaseField
        private int isSubCatagery;

        @c_2(a = "is_video_url")
        @DatabaseField
        private int isVideoUrl;

        @c_2(a = "position")
        @DatabaseField
        private int position;

        @c_2(a = "interstitial_ad")
        @DatabaseField
        private int interstitialAd;

        @c_2(a = "video_ad")
        @DatabaseField
        private int videoAd;

        @c_2(a = "rewarded_ad")
        @DatabaseField
        private int rewardedVideo;

        @c_2(a = "launch_url")
        @DatabaseField
        private String launchUrl;

        @c_2(a = "version")
        @DatabaseField
        private String version;
        @c_2(a = "section")
        @DatabaseField
        private String section;

        @c_2(a = "sub_section")
        @DatabaseField
        private String category;

        @c_2(a = "sub_sub_section")
        @DatabaseField
        private String subCategory;

        @c_2(a = "channel")
        @DatabaseField
        private String channel;

        @c_2(a = "language")
        @DatabaseField
        private String videoLanguage;

        @c_2(a = "published_at")
        @DatabaseField
        private String publishTime;

        @c_2(a = "duration")
        @DatabaseField
        private String videoDuration;

        @c_2(a = "view_count")
        @DatabaseField
        private String videoViews;

        @c_2(a = "video_type")
        @DatabaseField
        private String videoType;

        @c_2(a = "url_type")
        @DatabaseField
        private String videoUrlType;

        @c_2(a = "isPortrait")
        @DatabaseField
        private int isPotrait;
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHdImage() {
            return hdImage;
        }
        public void setHdImage(String hdImage) {
        }

        public String getBannerImage() {
            return bannerImage;
        }

        public void setBannerImage(String bannerImage) {
            this.bannerImage = bannerImage;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public void setSmallImage(String smallImage) {
            this.smallImage = smallImage;
        }

        public String getChannelImage() {
            return channelImage;
        }

        public void setChannelImage(String channelImage) {
            this.channelImage = channelImage;
        }

        public int getShowText() {
            return showText;
        }

        public void setShowText(int showText) {
            this.showText = showText;
        }

        public String getLaunchUrl() {
            return launchUrl;
        }

        public void setLaunchUrl(String launchUrl) {
            this.launchUrl = launchUrl;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getSubCategory() {
            return subCategory;
        }

        public void setSubCategory(String subCategory) {
            this.subCategory = subCategory;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getVideoPublishTime() {
            return publishTime;
        }

        public void setVideoPublishTime(String videoPublishTime) {
            publishTime = videoPublishTime;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(String videoDuration) {
            this.videoDuration = videoDuration;
        }

        public String getVideoViews() {
            return videoViews;
        }

        public void setVideoViews(String videoViews) {
            this.videoViews = videoViews;
        }

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public String getVideoUrlType() {
            return videoUrlType;
        }

        public void setVideoUrlType(String videoUrlType) {
            this.videoUrlType = videoUrlType;
        }
        public String getVideoLanguage() {
            return videoLanguage;
        }

        public void setVideoLanguage(String videoLanguage) {
            this.videoLanguage = videoLanguage;
        }

        public void setisSubCatagery(int isSubCatagery) {
            this.isSubCatagery = isSubCatagery;
        }

        public int getisSubCatagery() {
            return isSubCatagery;
        }
        public int getIsVideoUrl() {
            return isVideoUrl;
        }
        public void setIsVideoUrl(int isVideoUrl) {
            this.isVideoUrl = isVideoUrl;
        }
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
        public int getInterstitialAd() {
            return interstitialAd;
        }
        public void setInterstitialAd(int interstitialAd) {
            this.interstitialAd = interstitialAd;
        }


        public int getVideoAd() {
            return videoAd;
        }
        public void setVideoAd(int videoAd) {
            this.videoAd = videoAd;
        }

        public int getRewardedVideo() {
            return rewardedVideo;
        }
        public void setRewardedVideo(int rewardedVideo) {
            this.rewardedVideo = rewardedVideo;
        }

        public int getIsPotrait() {
            return isPotrait;
        }

        public void setIsPotrait(int isPotrait) {
            this.isPotrait = isPotrait;
        }
    }
}
