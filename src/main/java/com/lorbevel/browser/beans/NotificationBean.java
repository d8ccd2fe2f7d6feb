/*
 * Represents one push notification, stored as a row of the PushNotification table with an id
 * generated by ORMLite. The long constructor copies a full payload: titles, message, image URLs,
 * actions, report strings and status flags. The short constructor sets only the launch URL and
 * title after NullChecks. Three fields have no @DatabaseField: notification_type, heads_up and
 * small_as_big_icon_status. They exist only on the in-memory object and come back null on rows
 * loaded from the table. The nested Response reads just an "error" integer.
 */
package com.lorbevel.browser.beans;

import com.lorbevel.browser.utils.NullChecks;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "PushNotification")
public class NotificationBean implements Serializable {

    /**
     * ORMLite uses this no-arg constructor to build rows it reads, so field initializers such as
     * web_status = true apply to those rows.
     */
    public NotificationBean() {

    }

    /**
     * Sets only launch_url and title; every other field keeps its default.
     */
    public NotificationBean(String launchURL, String title) {
        NullChecks.checkNotNull(launchURL);
        NullChecks.checkNotNull(title);

        this.launch_url = launchURL;
        this.title = title;
    }

    /**
     * Note the argument order: big_image_url comes third and small_image_url fourth, and each is
     * stored in big_image and small_image. The isRead argument goes into the unRead column, which
     * isRead() and setRead() also read and write.
     */
    public NotificationBean(String title, String message,
                            String big_image_url, String small_image_url, String click_to_url,
                            String launch_url, Integer push_id, boolean isRead,
                            String delivery_report, String open_report, String notification_type, String headsup_status, String banner_ad_status,
                            boolean web_status, String small_as_big_icon_status) {
        this.title = title;
        this.message = message;
        this.small_image = small_image_url;
        this.big_image = big_image_url;
        this.click_to_action = click_to_url;
        this.launch_url = launch_url;
        this.pushId = push_id;
        this.unRead = isRead;
        this.delivery_report = delivery_report;
        this.open_report = open_report;
        this.notification_type = notification_type;
        this.heads_up = headsup_status;
        this.banner_ad = banner_ad_status;
        this.web_status = web_status;
        this.small_as_big_icon_status = small_as_big_icon_status;
    }

    /**
     * An Integer, so it is null until ORMLite inserts the row and assigns the generated id.
     */
    @DatabaseField(generatedId = true)
    Integer id;

    @DatabaseField
    long time;

    @DatabaseField
    boolean isNotificationClicked = false;

    /**
     * Defaults to true for objects from the no-arg constructor; the long constructor replaces it
     * with its argument.
     */
    @DatabaseField
    boolean web_status = true;

    @DatabaseField
    String launch_url;

    @DatabaseField
    String title;

    @DatabaseField
    String message;

    @DatabaseField
    String small_image;

    @DatabaseField
    String big_image;

    @DatabaseField
    String click_to_action;

    @DatabaseField
    Integer pushId;

    @DatabaseField
    boolean unRead;

    @DatabaseField
    String delivery_report;

    @DatabaseField
    String open_report;

    /**
     * Not a database column, so this value and heads_up below exist only on objects built in
     * memory.
     */
    String notification_type;

    String heads_up;

    @DatabaseField
    String banner_ad;

    /**
     * Not a database column either; rows read from the table return null from
     * getSmall_as_big_icon_status.
     */
    String small_as_big_icon_status;


    /**
     * Returns the unRead field, the same field that setRead writes.
     */
    public boolean isRead() {
        return unRead;
    }

    public void setRead(boolean read) {
        this.unRead = read;
    }

    public boolean isNotificationClicked() {
        return isNotificationClicked;
    }

    public void setNotificationClicked(boolean notificationClicked) {
        isNotificationClicked = notificationClicked;
    }

    public boolean getWeb_status() {
        return web_status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNotificationType() {
        return notification_type;
    }

    public String getHeadsup() {
        return heads_up;
    }

    public String getSmallImageURL() {
        return small_image;
    }

    public void setSmallImageURL(String smallImageURL) {
        this.small_image = smallImageURL;
    }

    public String getBigImageURL() {
        return big_image;
    }

    public void setBigImageURL(String bigImageURL) {
        this.big_image = bigImageURL;
    }

    public String getClickToAction() {
        return click_to_action;
    }

    public void setClickToAction(String clickToAction) {
        this.click_to_action = clickToAction;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLaunchURL() {
        return launch_url;
    }

    public void setLaunchURL(String launchURL) {
        this.launch_url = launchURL;
    }

    public Integer getPushId() {
        return pushId;
    }

    public void setPushId(Integer push_id) {
        this.pushId = push_id;

    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDelivery_report() {
        return delivery_report;
    }

    public String getOpen_report() {
        return open_report;
    }

    public String getBannerAd() {
        return this.banner_ad;
    }

    public String getSmall_as_big_icon_status() {
        return small_as_big_icon_status;
    }


    public static class Response implements Serializable {

        @SerializedName("error")
        private int error;

        public int getError() {
            return error;
        }
    }
}
