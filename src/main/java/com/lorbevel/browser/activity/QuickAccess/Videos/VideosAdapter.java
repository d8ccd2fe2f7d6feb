/*
 * Backs a RecyclerView of video entries whose row layout and tap behaviour both depend on a mode
 * string fixed at construction. The constructor filters the supplied list into displayedVideos: in
 * regpopular mode it keeps entries of the requested category that the installed app version
 * supports, capped at ten; in every other mode it keeps regchannel entries in the chosen video
 * language. onCreateViewHolder picks one of four holder types from the mode, and onBindViewHolder
 * fills the holder and wires taps to the video player activity, to a browser URL through the
 * host's BrowserCallback, or to a network request that fetches the playlist first. A shared
 * loading dialog gates those requests, so it must be shown before openVideo runs its network
 * branch.
 */
package com.lorbevel.browser.activity.QuickAccess.Videos;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevel.browser.activity.QuickAccess.Videos.Player.VideoPlayerActivity;
import com.lorbevel.browser.activity.dialog.LoadingDialog;
import com.lorbevel.browser.beans.VideosDataBean;
import com.lorbevel.browser.beans.VideosSectionDataBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.AppUtils;
import com.lorbevel.browser.utils.DateUtils;
import com.lorbevel.browser.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myworld.browser.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public final class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every entry of the requested category that the app version supports, before the ten-item
     * cap; popular rows hand this full list to the player as the playlist.
     */
    List<VideosDataBean.DataBean> matchingVideos;
    Context context;
    /**
     * Mode string chosen at construction; it decides both which entries are kept and which holder
     * type every row gets.
     */
    String viewType;
    /**
     * Progress dialog shared by all rows; openVideo only sends its request while it is showing,
     * and every response path that opens the player dismisses it first.
     */
    LoadingDialog loadingHelper;
    BrowserCallback callback;
    /**
     * The rows actually bound; getItemCount sizes it and onBindViewHolder indexes into it, and
     * nothing changes it after construction.
     */
    List<VideosDataBean.DataBean> displayedVideos;
    List<VideosDataBean.DataBean> videoList;
    private List<VideosSectionDataBean.SectionDataBean> popularSections;
    private List<VideosSectionDataBean.SectionDataBean> channelSections;
    private LayoutInflater inflater;
    private ContentRepository tracker;
    private AppSettings settings;
    /**
     * Loaded once per adapter in the full constructor, so binding rows does not reload fonts from
     * assets each time.
     */
    Typeface regularFont, mediumFont, boldFont;

    /**
     * Only the lists are prepared here; viewType, context, inflater and fonts stay unset, so
     * creating and binding rows needs the full constructor.
     */
    public VideosAdapter() {
        matchingVideos = new ArrayList<>();
        displayedVideos = new ArrayList<>();
        videoList = new ArrayList<>();
        popularSections = new ArrayList<>();
        channelSections = new ArrayList<>();
    }

    public VideosAdapter(final Context context, final String key, final String viewType, List<VideosDataBean.DataBean> data) {
        this.matchingVideos = new ArrayList<>();
        this.displayedVideos = new ArrayList<>();
        this.videoList = new ArrayList<>();
        this.popularSections = new ArrayList<>();
        this.channelSections = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The cast requires the hosting Context to implement BrowserCallback; any other Context
        // fails here with a ClassCastException.
        this.callback = (BrowserCallback) context;
        this.tracker = ContentRepository.getInstance(context);
        this.settings = AppSettings.getInstance(this.context);
        this.loadingHelper = new LoadingDialog();
        this.regularFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        this.mediumFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Medium.ttf");
        this.boldFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");

        String appLanguage;
        // Uses the stored video language when it is non-empty and otherwise falls back to the
        // app's language name; the value is used only by the channel filter below.
        if (!settings.getVideoLanguage().isEmpty() && settings.getVideoLanguage() != null && !settings.getVideoLanguage().equals("")) {
            appLanguage = settings.getVideoLanguage();
        } else {
            appLanguage = settings.getNewLanguageName();
        }
        if (viewType.equals("regpopular")) {
            for (int i = 0; i < data.size(); i++) {
                // Keeps an entry only when its category equals key exactly, case included, and
                // AppUtils accepts its version for the installed app's version name.
                if (data.get(i).getCategory().equals(key) && AppUtils.isVersionSupported(AppUtils.getVersionName(context), data.get(i).getVersion())) {
                    this.matchingVideos.add(data.get(i));
                }
            }

            // Show at most the first ten matching videos
            if (!this.matchingVideos.isEmpty()) {
                // Walks indices 0 to 9 and copies those that exist, so 25 matches yield 10 rows
                // and 4 matches yield 4; the null and version checks here repeat the filter above.
                for (int i = 0; i < 10; i++) {
                    if (this.matchingVideos.size() > i) {
                        if (this.matchingVideos.get(i) != null && AppUtils.isVersionSupported(AppUtils.getVersionName(context), this.matchingVideos.get(i).getVersion())) {
                            this.displayedVideos.add(this.matchingVideos.get(i));
                        }
                    }
                }
            }
        } else {
            for (int k = 0; k < data.size(); k++) {
                // Matches section and language without regard to case, plus the same version
                // check; with the language set to Tamil, an entry of section REGCHANNEL in tamil
                // is kept.
                if (data.get(k).getSection().equalsIgnoreCase("regchannel") && data.get(k).getVideoLanguage().equalsIgnoreCase(appLanguage) && AppUtils.isVersionSupported(AppUtils.getVersionName(context), data.get(k).getVersion())) {
                    this.displayedVideos.add(data.get(k));
                }
            }
        }
        // Stored only after filtering, which reads the parameter directly; onCreateViewHolder
        // reads this field.
        this.viewType = viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The RecyclerView's own viewType argument is not used because getItemViewType is not
        // overridden, so every row shares the layout picked by the mode; a mode matching none of
        // the four strings leaves holder null.
        RecyclerView.ViewHolder holder = null;
        if (this.viewType.equals("regpopular")) { //For Reg popular videos
            View view = this.inflater.inflate(R.layout.videos_popular_list_item, parent, false);
            holder = new PopularViewHolder(view);
        } else if (this.viewType.equals("c-wise") || this.viewType.equals("c-wise-more")) //For popular categories inner videos
        {
            View view = this.inflater.inflate(R.layout.videos_categrory_wise_list_item_other, parent, false);
            holder = new CategoryViewHolder(view);
        } else if (this.viewType.equals("popular apps")) {
            View view = this.inflater.inflate(R.layout.videos_popular_apps_list_item, parent, false);
            holder = new AppViewHolder(view);
        } else if (this.viewType.equals("regchannel")) {
            View view = this.inflater.inflate(R.layout.videos_channel_list_item_reg, parent, false);
            holder = new ChannelViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Positions come from getItemCount, which sizes this same list, so each index is in range.
        final VideosDataBean.DataBean video = this.displayedVideos.get(position);
        if (holder instanceof PopularViewHolder) {
            String time = null;
            // With no publish time, time stays null and the date label shows no text.
            if (video.getVideoPublishTime() != null) {
                time = DateUtils.formatPublishTime(video.getVideoPublishTime());
            }
            final PopularViewHolder videoHolder = (PopularViewHolder) holder;

            videoHolder.title.setTypeface(this.regularFont);
            videoHolder.duration.setTypeface(this.regularFont);
            videoHolder.publishDate.setTypeface(this.regularFont);

            videoHolder.title.setText(video.getName().trim());
            videoHolder.duration.setText(video.getVideoDuration());
            videoHolder.publishDate.setText(time);

            String imageUrl = video.getBannerImage();
            // With no banner URL, any pending Glide load is cancelled and the image cleared, so a
            // recycled row does not keep the previous video's picture.
            if (imageUrl != null) {
                Glide.with(this.context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(videoHolder.banner);
            } else {
                Glide.clear(videoHolder.banner);
                videoHolder.banner.setImageDrawable(null);
            }
            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The dialog is shown before openVideo because openVideo's network branch only
                    // runs while the dialog is showing.
                    loadingHelper.show(VideosAdapter.this.context, "Loading...");
                    // Passes the full matching list, not just the ten shown, so the player gets
                    // every video of the category.
                    openVideo(video, matchingVideos);
                }
            });
        } else if (holder instanceof CategoryViewHolder) {
            final CategoryViewHolder videoHolder = (CategoryViewHolder) holder;
            videoHolder.title.setText(video.getName().trim());

            String imageUrl = video.getBannerImage();
            if (imageUrl != null) {
                Glide.with(this.context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(videoHolder.icon);
            } else {
                Glide.clear(videoHolder.icon);
                videoHolder.icon.setImageDrawable(null);
            }

            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // When offline, a message replaces the dialog; openVideo still runs, but with
                    // no dialog showing only its direct-player branch can act.
                    if (!NetworkUtils.isNetworkAvailable(VideosAdapter.this.context)) {
                        LoadingDialog.showMessage(VideosAdapter.this.context, "Please check your connection");
                    } else {
                        VideosAdapter.this.loadingHelper.show(VideosAdapter.this.context, "Loading...");
                    }
                    // Unlike popular rows, these hand over only the displayed entries as the
                    // playlist.
                    openVideo(video, displayedVideos);
                }
            });
        } else if (holder instanceof AppViewHolder) {
            final AppViewHolder videoHolder = (AppViewHolder) holder;
            videoHolder.title.setText(video.getName().trim());

            // App rows use the small image rather than the banner.
            String imageUrl = video.getSmallImage();
            if (imageUrl != null) {
                Glide.with(this.context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(videoHolder.icon);
            } else {
                Glide.clear(videoHolder.icon);
                videoHolder.icon.setImageDrawable(null);
            }
            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final String videoUrl = video.getLaunchUrl();
                    final String header = video.getTitle();
                    Integer customApp = 1;
                    Integer isNewPage = 1;
                    Integer isLinkedPage = 1;
                    Integer desktopFlag = 1;

                    // When NetworkUtils reports launching as blocked, openUrl gets null instead of
                    // the app's launch URL and title.
                    if (NetworkUtils.isLaunchBlocked(context, null)) {
                        callback.openUrl((String) null);
                    } else {
                        callback
                                .openUrl(videoUrl, header, true, false, false,
                                        true, customApp, isNewPage,
                                        isLinkedPage, false, desktopFlag, false, null);
                    }
                }
            });
        } else if (holder instanceof ChannelViewHolder) {
            final ChannelViewHolder videoHolder = (ChannelViewHolder) holder;
            // Channel rows are labelled by category rather than by name.
            videoHolder.title.setText(video.getCategory().trim());
            String imageUrl = video.getBannerImage();
            if (imageUrl != null) {
                Glide.with(this.context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(videoHolder.icon);
            } else {
                Glide.clear(videoHolder.icon);
                videoHolder.icon.setImageDrawable(null);
            }
            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Channel taps go through onVideoClicked, which chooses the action from the
                    // entry's URL type instead of using openVideo.
                    onVideoClicked(video);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Both constructors create displayedVideos, so the null branch returning 0 only guards the
        // count.
        return (this.displayedVideos != null) ? this.displayedVideos.size() : 0;
    }

    /**
     * When getIsVideoUrl is 1 it starts the player at once with list as the playlist; otherwise it
     * fetches a playlist for the video's section, category and subcategory and plays its first
     * item. The fetch is sent only while the loading dialog is showing, so a caller that has not
     * shown the dialog gets no action in that case.
     */
    public void openVideo(final VideosDataBean.DataBean video, final List<VideosDataBean.DataBean> list) {
        if (video.getIsVideoUrl() == 1) {
            Intent intent = new Intent(this.context, VideoPlayerActivity.class);
            // The raw ArrayList cast lets the list travel as a Serializable extra, which needs
            // list to really be an ArrayList; both callers pass lists built as ArrayList.
            intent.putExtra("LIST", (ArrayList) list);
            intent.putExtra("VIDEO_OBJECT", video);
            // Dismissed before the activity starts so the dialog does not linger over the player.
            this.loadingHelper.dismiss();
            context.startActivity(intent);
        } else if (this.loadingHelper.isShowing()) {
            // The four request strings are the literal open followed by the video's section,
            // category and subcategory.
            ContentRepository.sendFourStringRequest(new Callback() {
                @Override
                public void onResponse(final Call call, final Response response) {
                    try {
                        // A null body, or an empty data list below, throws inside this try, and
                        // the catch turns that into the same failure message while the dialog is
                        // showing.
                        final VideosDataBean videosDataBean = (VideosDataBean) response.body();
                        new StringBuilder("getVideoSectionItems Error ").append(videosDataBean.getError());
                        // An error value of 0 means success; any other value closes the dialog and
                        // shows the failure message.
                        if (videosDataBean.getError() == 0) {
                            new StringBuilder("getVideoSectionItems Success ").append(videosDataBean.getError());
                            // Rechecked because the dialog may no longer be showing when the
                            // response arrives; in that case no activity starts, but onHomeLoaded
                            // still fires.
                            if (VideosAdapter.this.loadingHelper.isShowing()) {
                                final List<VideosDataBean.DataBean> innerItems = videosDataBean.getData();
                                final Intent i = new Intent(VideosAdapter.this.context, VideoPlayerActivity.class);
                                // The first returned item becomes the video to play and the whole
                                // response list becomes the playlist.
                                i.putExtra("VIDEO_OBJECT", innerItems.get(0));
                                i.putExtra("LIST", (ArrayList) innerItems);
                                VideosAdapter.this.loadingHelper.dismiss();
                                VideosAdapter.this.context.startActivity(i);
                            }
                            callback.onHomeLoaded();
                        } else {
                            new StringBuilder("getVideoSectionItems Error ").append(videosDataBean.getError());
                            VideosAdapter.this.loadingHelper.dismiss();
                            LoadingDialog.showMessage(VideosAdapter.this.context, "Unable to load video");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (VideosAdapter.this.loadingHelper.isShowing()) {
                            VideosAdapter.this.loadingHelper.dismiss();
                            LoadingDialog.showMessage(VideosAdapter.this.context, "Unable to load video");
                        }
                    }
                }

                @Override
                public void onFailure(final Call call, final Throwable t) {
                    // On a transport failure the dialog is closed and a connection message shown,
                    // whatever the dialog state.
                    VideosAdapter.this.loadingHelper.dismiss();
                    LoadingDialog.showMessage(VideosAdapter.this.context, "Please check your connection");
                }
            }, "open", video.getSection(), video.getCategory(), video.getSubCategory());
        }
    }

    /**
     * Dispatches on the URL type: webview opens the launch URL through BrowserCallback, channel
     * fetches the channel's videos for the player, and video starts the player with just the
     * launch URL. Any other type matches no case and does nothing.
     */
    public void onVideoClicked(final VideosDataBean.DataBean videoModel) {
        String s;
        Intent i;
        String videoUrl;
        String header;
        Integer isLinkedPage;
        Integer isNewPage;
        s = videoModel.getVideoUrlType();
        switch (s) {
            case "webview":
                //Open as webview
                videoUrl = videoModel.getLaunchUrl();
                header = videoModel.getTitle();
                Integer customApp = 1;
                isNewPage = 1;
                isLinkedPage = 1;
                Integer desktopFlag = 1;
                // Same blocked-launch rule as app rows: a blocked launch opens null instead of the
                // launch URL.
                if (NetworkUtils.isLaunchBlocked(context, null)) {
                    callback.openUrl((String) null);
                } else {
                    callback
                            .openUrl(videoUrl, header, true, false, false,
                                    true, customApp, isNewPage,
                                    isLinkedPage, false, desktopFlag, false, null);
                }
                break;
            case "channel":
                //Open as inner channel
                this.loadingHelper.show(this.context, "Loading...");
                ContentRepository.sendTwoStringPairRequest(new Callback() {
                    @Override
                    public void onResponse(final Call call, final Response response) {
                        try {
                            final VideosDataBean videosDataBean = (VideosDataBean) response.body();
                            new StringBuilder("getVideoRegChannelDataItems Error ").append(videosDataBean.getError());
                            if (videosDataBean.getError() == 0) {
                                new StringBuilder("getVideoRegChannelDataItems Success ").append(videosDataBean.getError());
                                if (VideosAdapter.this.loadingHelper.isShowing()) {
                                    final List<VideosDataBean.DataBean> innerItems = videosDataBean.getData();
                                    // An empty result closes the dialog and shows a one-button
                                    // alert instead of opening the player.
                                    if (innerItems.size() > 0) {
                                        final Intent i = new Intent(VideosAdapter.this.context, VideoPlayerActivity.class);
                                        // Unlike openVideo, no starting video is passed; the
                                        // player gets the list, the channel category and the mode
                                        // string MORE.
                                        i.putExtra("LIST", (ArrayList) innerItems);
                                        i.putExtra("VIDEO_CAT", videoModel.getCategory());
                                        i.putExtra("MODE", "MORE");
                                        VideosAdapter.this.loadingHelper.dismiss();
                                        VideosAdapter.this.context.startActivity(i);
                                    } else {
                                        VideosAdapter.this.loadingHelper.dismiss();
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("Sorry! There is no videos");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface d, final int which) {
                                                d.cancel();
                                            }
                                        });
                                        final AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                }
                                callback.onHomeLoaded();
                            } else {
                                new StringBuilder("getVideoRegChannelDataItems Error ").append(videosDataBean.getError());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(final Call call, final Throwable t) {
                        VideosAdapter.this.loadingHelper.dismiss();
                        LoadingDialog.showMessage(VideosAdapter.this.context, "Please check your connection");
                    }
                }, videoModel.getVideoLanguage(), videoModel.getCategory());
                break;
            case "video":
                //Open as Video player
                i = new Intent(this.context, VideoPlayerActivity.class);
                // Only the launch URL is passed, with no playlist or video object.
                i.putExtra("VIDEO_URL", videoModel.getLaunchUrl());
                context.startActivity(i);
                break;
        }
    }

    /**
     * Holder for popular-apps rows; its title font is set once here, so binding only sets text and
     * image.
     */
    public final class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;

        public AppViewHolder(final View v) {
            super(v);
            this.title = (TextView) v.findViewById(R.id.home_apps_text);
            this.icon = (ImageView) v.findViewById(R.id.home_apps_default_img_id);
            this.title.setTypeface(VideosAdapter.this.regularFont);
        }
    }

    /**
     * Same views and ids as the app holder but with a bold title; used by both c-wise modes.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;

        public CategoryViewHolder(final View v) {
            super(v);
            this.title = (TextView) v.findViewById(R.id.home_apps_text);
            this.icon = (ImageView) v.findViewById(R.id.home_apps_default_img_id);
            this.title.setTypeface(VideosAdapter.this.boldFont);
        }
    }

    /**
     * The only holder that does not set fonts when built; onBindViewHolder applies the regular
     * font to title, duration and date on every bind.
     */
    public final class PopularViewHolder extends RecyclerView.ViewHolder {
        public TextView title, videoLength, duration, publishDate;
        public ImageView banner;

        public PopularViewHolder(final View v) {
            super(v);
            this.title = (TextView) v.findViewById(R.id.video_app_text);
            this.banner = (ImageView) v.findViewById(R.id.home_apps_default_img_id);
            this.videoLength = (TextView) v.findViewById(R.id.video_length);
            this.duration = (TextView) v.findViewById(R.id.time_duration);
            this.publishDate = (TextView) v.findViewById(R.id.publish_date);
        }
    }

    /**
     * Holder for regchannel rows, with the regular title font set once at creation.
     */
    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;

        public ChannelViewHolder(final View v) {
            super(v);
            this.title = (TextView) v.findViewById(R.id.home_apps_text);
            this.icon = (ImageView) v.findViewById(R.id.home_apps_default_img_id);
            this.title.setTypeface(VideosAdapter.this.regularFont);
        }
    }
}
