/*
 * Builds and posts one system notification per call from a title, text, tap intent and up to two
 * image URLs. showNotification first downloads the images through Glide, then picks one of four
 * layouts: a custom RemoteViews layout with or without a big picture, or a standard big-picture or
 * big-text style. Every path falls back to the launcher bitmap when the small image is missing,
 * creates the notification channel on API 26 and later, and posts under an id taken from the
 * current second. getSmallIcon and parseBooleanFlag supply the status-bar icon and the defaults
 * mask.
 */
package com.lorbevel.browser.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide; import com.bumptech.glide.request.target.Target;
import com.lorbevel.browser.util.DeviceUtils;
import com.myworld.browser.R;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Random;

public class NotificationHelper {
    private static String TAG = NotificationHelper.class.getSimpleName();
    private HttpURLConnection connection = null;
    private CharSequence appName;
    private String channelId;
    private Context context;
    /**
     * Importance given to the channel created on API 26 and later; once a channel exists the
     * system keeps the importance the user sees, so changing this value does not alter a channel
     * already created on a device.
     */
    private int channelImportance = NotificationManager.IMPORTANCE_HIGH;

    /**
     * Keeps the context for resources and system services, and fixes the channel id and the
     * channel's visible name for all later calls; package-private, so only classes in this package
     * can create a helper.
     */
    NotificationHelper(Context context) {

        this.context = context;
        // Example: package com.example.app gives the id com.example.appNotification.CHANNEL, with
        // no separator between the two parts.
        this.channelId = context.getPackageName() + "Notification.CHANNEL";
        this.appName = context.getString(R.string.app_name);

    }

    /**
     * Precondition: data, title, text and onsameNotiFlag must be non-null because they are
     * dereferenced directly; url, url2, styleCustom and soundKey may be null. The image downloads
     * block, and Glide's blocking get() must be called off the main thread.
     */
    final void showNotification(String title, String text, Intent data, String url, String url2, String styleCustom, String soundKey, String onsameNotiFlag) {
        // SINGLE_TOP with CLEAR_TOP makes a tap reuse an existing instance of the target activity,
        // clearing activities above it and delivering the intent to it instead of stacking a new
        // copy.
        data.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code from 1 to 50000 (nextInt gives 0..49999, plus 1). Different codes keep
        // pending intents for equal intents apart, so FLAG_UPDATE_CURRENT only overwrites an
        // earlier notification's extras when two calls draw the same number.
        int i = new Random().nextInt(50000) + 1;
        PendingIntent piIntent = PendingIntent.getActivity(context, i, data, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap smallnotiBitmap = null, bigImageBitmaps = null;
        // When the flag is "true" in any case, only url is fetched and the one bitmap serves as
        // both the small image and the big picture; otherwise url feeds the small image and url2
        // the big picture.
        if (onsameNotiFlag.equalsIgnoreCase("true")){
        // A URL is fetched only if it is non-empty, longer than four characters and matches the
        // web URL pattern; otherwise, or if the download throws, the bitmap stays null and the
        // later branches treat it as missing.
        if (!(TextUtils.isEmpty(url)) && url.length() > 4 && Patterns.WEB_URL.matcher(url).matches()) {
            try {
                // get() blocks until Glide has decoded the image at its full source size.
                smallnotiBitmap =  Glide.with(context)
                        .load(url)
                        .asBitmap()
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get() ;
                bigImageBitmaps = smallnotiBitmap;
           } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
   }  else {
            if (!(TextUtils.isEmpty(url)) && url.length() > 4 && Patterns.WEB_URL.matcher(url).matches()) {
                try {
                    smallnotiBitmap = Glide.with(context)
                            .load(url)
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (!(TextUtils.isEmpty(url2)) && url2.length() > 4 && Patterns.WEB_URL.matcher(url2).matches()) {
                try {
                    bigImageBitmaps = Glide.with(context)
                            .load(url2)
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        new StringBuilder("smallBitmap").append(url).append(" ").append(smallnotiBitmap);
        new StringBuilder("smallBitmap").append(url2).append(" ").append(bigImageBitmaps);


        // The custom style is matched case-insensitively and a null styleCustom falls through to
        // the standard styles; within each style a non-null big picture selects the picture
        // variant.
        if ("custom".equalsIgnoreCase(styleCustom)) {
            if (bigImageBitmaps!=null)
            {
                NotificationCompat.BigPictureStyle niu = new NotificationCompat.BigPictureStyle();
                niu.bigPicture(bigImageBitmaps);
                Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // The launcher bitmap serves as the fallback image and as the logo in the image
                // layout; the cast requires the resource to load as a BitmapDrawable.
                Drawable bmd = ContextCompat.getDrawable(context, R.mipmap.ic_launcher_voda);

                Bitmap bm = null;
                if (bmd != null) {
                    bm = ((BitmapDrawable) bmd).getBitmap();
                }
                RemoteViews rv = null;

                // With no small image, the text-only layout is used, its logo view is cleared and
                // the launcher bitmap becomes the left image; with one, the image layout shows the
                // launcher bitmap as the logo beside the downloaded image.
                if (smallnotiBitmap == null)
                {
                    smallnotiBitmap = bm;
                      rv = new RemoteViews(context.getPackageName(), R.layout.custom_notification_1textview);
                    rv.setImageViewBitmap(R.id.logo_only, null);
                }
                else
                {
                    rv = new RemoteViews(context.getPackageName(), R.layout.custom_notification_imageview);
                    rv.setImageViewBitmap(R.id.logo_only, bm);
                }


                String title_msg = "";
                title_msg = title;
                // An empty title falls back to the text, so the single title view is blank only
                // when both are empty; this layout has no separate body view.
                if (title.isEmpty()){
                    title_msg = text;
                }
                rv.setImageViewBitmap(R.id.imagenotileft, smallnotiBitmap);
                rv.setImageViewBitmap(R.id.bigImage, bigImageBitmaps);
                rv.setTextViewText(R.id.title, title_msg);
                // The same RemoteViews is set as the content, collapsed and expanded view, so both
                // states show one layout; the BigPictureStyle is attached as well.
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(context, channelId)
                                .setStyle(niu)
                                .setSmallIcon(getSmallIcon())
                                .setContentIntent(piIntent)
                                .setSound(defaultSound)
                                .setAutoCancel(true)
                                .setChannelId(channelId) // channel id
                                .setContent(rv)
                                .setCustomBigContentView(rv)
                                .setCustomContentView(rv);

                // Whole seconds since the epoch modulo Integer.MAX_VALUE, so the id fits an int.
                // Example: 1,000,000,500 ms gives 1,000,000. Two calls within the same second get
                // the same id, and the second notification replaces the first.
                int id = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Channels exist only from API 26; creating one whose id already exists does not
                // add a duplicate, so doing it on every call makes sure the channel is there
                // before notify.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel mChannel = new NotificationChannel(channelId, appName, channelImportance);
                    if (mNotificationManager != null) {
                        mNotificationManager.createNotificationChannel(mChannel);
                    }
                }
                if (mNotificationManager != null) {
                    mNotificationManager.notify(id, notificationBuilder.build());
                }

            }
            else
            {
                Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Drawable bmd = ContextCompat.getDrawable(context, R.mipmap.ic_launcher_voda);

                Bitmap bm = null;
                if (bmd != null) {
                    bm = ((BitmapDrawable) bmd).getBitmap();
                }

                RemoteViews rv = null;

                if (smallnotiBitmap == null)
                {
                    smallnotiBitmap = bm;
                    rv = new RemoteViews(context.getPackageName(), R.layout.custom_notification_1textview);
                    rv.setImageViewBitmap(R.id.logo_only, null);
                }
                else
                {
                    rv = new RemoteViews(context.getPackageName(), R.layout.custom_notification_imageview);
                    rv.setImageViewBitmap(R.id.logo_only, bm);
                }


                String title_msg = "";
                title_msg = title;
                if (title.isEmpty()){
                    title_msg = text;
                }
                rv.setImageViewBitmap(R.id.imagenotileft, smallnotiBitmap);
                rv.setTextViewText(R.id.title, title_msg);
                // Unlike the picture variant, this builder also applies the defaults mask derived
                // from soundKey.
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(context, channelId)
                                .setSmallIcon(getSmallIcon())
                                .setContentIntent(piIntent)
                                .setSound(defaultSound)
                                .setDefaults(parseBooleanFlag(soundKey))
                                .setAutoCancel(true)
                                .setChannelId(channelId) // channel id
                                .setContent(rv)
                                .setCustomBigContentView(rv)
                                .setCustomContentView(rv);

                int id = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel mChannel = new NotificationChannel(channelId, appName, channelImportance);
                    if (mNotificationManager != null) {
                        mNotificationManager.createNotificationChannel(mChannel);
                    }
                }
                if (mNotificationManager != null) {
                    mNotificationManager.notify(id, notificationBuilder.build());
                }

            }
        }
        else {
            if (bigImageBitmaps!=null) {

                Notification notification;

                NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
                // Example: title "" and text "Hi" give title "Hi" and body "Hi"; title "News" and
                // text "" give body "News". The title parameter itself is reassigned, so later
                // lines see the fallback value.
                String style = text;
                if (text.isEmpty()) {
                    style = title;
                }
                if (title.isEmpty()) {
                    title = text;
                }

                bigPicStyle.setBigContentTitle(title);
                // The summary line strips HTML markup through Html.fromHtml, while the collapsed
                // content text below receives the raw string.
                bigPicStyle.setSummaryText(Html.fromHtml(style).toString());
                bigPicStyle.bigPicture(bigImageBitmaps);


                Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Drawable bmd = ContextCompat.getDrawable(context, R.mipmap.ic_launcher_voda);

                Bitmap bm = null;
                if (bmd != null) {
                    bm = ((BitmapDrawable) bmd).getBitmap();
                }
                // The large icon in the collapsed view is the downloaded small image, or the
                // launcher bitmap when none was fetched.
                if (smallnotiBitmap == null)
                    smallnotiBitmap = bm;

                notification = new NotificationCompat.Builder(context, channelId)
                        .setStyle(bigPicStyle)                           // Notification Style
                        .setSmallIcon(getSmallIcon())                         // Notification Icon
                        .setLargeIcon(smallnotiBitmap)
                        .setContentTitle((CharSequence) title) // Title
                        .setContentText((CharSequence) style)         // Content
                        .setContentIntent(piIntent)
                        .setSound(defaultSound)
                        .setAutoCancel(true)
                        .setChannelId(channelId) // channel id
                        .build();


                // Notification id
                int id = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);

                // Using NotificationManager
                NotificationManager mNotificationManager =
                        (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel mChannel = new NotificationChannel(channelId, appName, channelImportance);
                    if (mNotificationManager != null) {
                        mNotificationManager.createNotificationChannel(mChannel);
                    }
                }
                if (mNotificationManager != null) {
                    mNotificationManager.notify(id, notification);
                }
            }
            else
            {
                Notification notification;

                // With no big picture, the full body is shown expanded through BigTextStyle, using
                // the same title and body fallbacks as the picture variant.
                NotificationCompat.BigTextStyle bigPicStyle = new NotificationCompat.BigTextStyle();

                String style = text;
                if (text.isEmpty()) {
                    style = title;
                }
                if (title.isEmpty()) {
                    title = text;
                }

                bigPicStyle.bigText(style);
                bigPicStyle.setBigContentTitle(title);


                Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Drawable bmd = ContextCompat.getDrawable(context, R.mipmap.ic_launcher_voda);

                Bitmap bm = null;
                if (bmd != null) {
                    bm = ((BitmapDrawable) bmd).getBitmap();
                }
                if (smallnotiBitmap == null)
                    smallnotiBitmap = bm;

                // As in the custom text-only variant, soundKey contributes the defaults mask here.
                notification = new NotificationCompat.Builder(context, channelId)
                        .setStyle(bigPicStyle)                           // Notification Style
                        .setSmallIcon(getSmallIcon())                         // Notification Icon
                        .setLargeIcon(smallnotiBitmap)
                        .setContentTitle((CharSequence) title) // Title
                        .setContentText((CharSequence) style)         // Content
                        .setContentIntent(piIntent)
                        .setSound(defaultSound)
                        .setDefaults(parseBooleanFlag(soundKey))
                        .setAutoCancel(true)
                        .setChannelId(channelId) // channel id
                        .build();


                // Notification id
                int id = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);

                // Using NotificationManager
                NotificationManager mNotificationManager =
                        (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel mChannel = new NotificationChannel(channelId, appName, channelImportance);
                    if (mNotificationManager != null) {
                        mNotificationManager.createNotificationChannel(mChannel);
                    }
                }
                if (mNotificationManager != null) {
                    mNotificationManager.notify(id, notification);
                }
            }
        }
    }


    /**
     * Lollipop and later pick one of two white small icons by the device brand check; older
     * versions use the full launcher icon.
     */
    private static int getSmallIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (DeviceUtils.isAlternateBrand()) {
                return R.mipmap.mmx_white_small;
            } else {
                return R.mipmap.venus_white_small;
            }

        } else{
            return R.mipmap.ic_launcher_voda;
        }
    }

    // Maps a "true"/"false" flag to 1 or 0
    private static int parseBooleanFlag(String onOffFlag) {
        // Null or any value other than "true" yields the zero mask, so setDefaults then turns on
        // no default behaviour; only "true" adds the default sound.
        if ("true".equalsIgnoreCase(onOffFlag))
            return Notification.DEFAULT_SOUND;
        else
            return Notification.PRIORITY_DEFAULT;
    }



}
