/*
 * Feeds a RecyclerView of video rows whose look and click behaviour depend on a list type fixed
 * when the adapter is built. The three-argument constructor fills items from the ContentRepository
 * cache by section, category or the user's regional language, trimming most lists to the first ten
 * entries; for the regional list it also fires a network request that replaces the rows and saves
 * them as sections. Each bound row opens the video player, a browser URL or a nested full-screen
 * channel grid. Opening a video either starts VideoPlayerActivity directly or, while the shared
 * loading dialog is showing, asks the server for the video's section and hands the reply to
 * VideoSectionCallback, which reads this adapter's context, dialog and callback.
 */
package com.lorbevel.browser.activity.QuickAccess.Videos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevel.browser.activity.QuickAccess.Videos.Player.VideoPlayerActivity;
import com.lorbevel.browser.activity.dialog.LoadingDialog;
import com.lorbevel.browser.analytics.AnalyticsParams;
import com.lorbevel.browser.beans.VideosDataBean;
import com.lorbevel.browser.beans.VideosSectionDataBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.AppUtils;
import com.lorbevel.browser.utils.DateUtils;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myworld.browser.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public final class VideosAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Raw list read from the repository before trimming to ten or version filtering; shown rows
	 * are copied from it into items.
	 */
	private List<VideosDataBean.DataBean> fetchedItems = new ArrayList<>();
	/**
	 * Rows actually displayed; getItemCount and onBindViewHolder read only this list.
	 */
	private List<VideosDataBean.DataBean> items = new ArrayList<>();

	/**
	 * Regional videos from the latest server reply; also the buffer that buildVideos clears,
	 * refills and returns.
	 */
	private List<VideosDataBean.DataBean> languageVideos = new ArrayList<>();
    /**
     * Buffer that buildSections appends to and returns; after a regional refresh it is passed to
     * saveVideoSections.
     */
    private List<VideosSectionDataBean.SectionDataBean> sectionItems = new ArrayList<>();
    /**
     * Cached regional sections read from the repository before the network refresh replaces the
     * rows.
     */
    private List<VideosSectionDataBean.SectionDataBean> regionalSections = new ArrayList<>();

	private Typeface robotoRegular;
	private Typeface robotoMedium;
	private Typeface robotoBold;

	BrowserCallback browserCallback;
    Context context;
    private LayoutInflater inflater;

    private ContentRepository repository;
    private AppSettings settings;
    /**
     * Shared with VideoSectionCallback; whether it is showing decides if openVideo sends a request
     * and if that request's reply is used.
     */
    LoadingDialog loadingDialog;

	/**
	 * Row style taken from the constructor's type argument; it picks the layout and holder for
	 * every row of this adapter.
	 */
	private String listType;

    /**
     * Leaves context, inflater, settings and listType unset; only the three-argument constructor
     * prepares the adapter for display.
     */
    public VideosAdapter3() {
    }

    public VideosAdapter3(Context context, String title, String type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The context must implement BrowserCallback or this cast throws ClassCastException.
        browserCallback = (BrowserCallback) context;
        repository = ContentRepository.getInstance(context);

        settings = AppSettings.getInstance(this.context);
        loadingDialog= new LoadingDialog();

        // Typefaces are loaded before any holder exists, since the inner ViewHolder constructors
        // apply them.
        robotoRegular = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Medium.ttf");
        robotoBold = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");

        // The "channel" type ignores title and shows every section video whose version check
        // passes, with no ten-item limit.
        if (type.equals("channel")) {
            fetchedItems = repository.findVideosBySection(type);
            ArrayList<VideosDataBean.DataBean> videosList = new ArrayList<>(ContentRepository.filterVideosByVersion(context, fetchedItems));

            if (this.items != null) {
                this.items.clear();
            }
            // items becomes a fresh copy, so later changes to fetchedItems do not show up as rows.
            this.items = new ArrayList<>(videosList);

        } else {
            // For other types the title chooses the source: an empty title lists the type's
            // section, the regional title uses cached sections plus a refresh, and any other title
            // is treated as a category name.
            switch (title) {
                case "":
                    items = repository.findVideosBySection(type);
                    break;
                case "Regional Language":
                    if (regionalSections != null) {
                        regionalSections.clear();
                    }
                    settings.getNewLanguageName().toLowerCase();
                    regionalSections = repository.getVideoSections();

                    if (regionalSections == null) {
                        settings.getOldLanguageName().toLowerCase();
                        regionalSections = repository.getVideoSections();
                    }

                    // buildVideos returns the languageVideos buffer itself, so it is copied here
                    // before later calls clear that buffer.
                    fetchedItems = new ArrayList<>(buildVideos(regionalSections));
                    if (!fetchedItems.isEmpty()) {

                        // Only the first ten cached videos are shown, skipping null slots; with 4
                        // cached videos all 4 are added, with 25 only the first ten.
                        for (int i = 0; i < 10; i++) {
                            if (fetchedItems.size() > i && fetchedItems.get(i) != null) {
                                items.add(fetchedItems.get(i));
                            }
                        }
                    }

                    notifyDataSetChanged();

                    // Asynchronous refresh: cached rows are shown first and replaced when the
                    // reply arrives; a failed request leaves them in place because onFailure does
                    // nothing.
                    ContentRepository.sendFourStringRequest(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                VideosDataBean repsonse = (VideosDataBean) response.body();
                                new StringBuilder("getLangVideoSectionItems Error ").append(repsonse.getError());
                                if (repsonse.getError() == 0) {
                                    new StringBuilder("getLangVideoSectionItems Success ").append(repsonse.getError());

                                    // Buffers are cleared before refilling so buildSections, which
                                    // only appends, yields one section per video of this reply
                                    // rather than adding to the previous batch.
                                    if (sectionItems != null) {
                                        sectionItems.clear();
                                    }

                                    if (languageVideos != null) {
                                        languageVideos.clear();
                                    }

                                    if (items != null) {
                                        items.clear();
                                    }

                                    // The server list replaces the buffer; up to ten of its videos
                                    // become rows, and all of them are converted to sections and
                                    // passed to saveVideoSections.
                                    languageVideos = repsonse.getData();
                                    sectionItems = buildSections(languageVideos);

                                    if (!languageVideos.isEmpty()) {
                                        for (int i = 0; i < 10; i++) {
                                            if (languageVideos.size() > i && languageVideos.get(i) != null) {
                                                items.add(languageVideos.get(i));
                                            }
                                        }
                                    }
                                    notifyDataSetChanged();
                                    repository.saveVideoSections(context, sectionItems);

                                } else {
                                    new StringBuilder("getLangVideoSectionItems Error ").append(repsonse.getError());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {

                        }
                    }, "open", "c-wise", "regional", settings.getNewLanguageName().toLowerCase());
                    break;
                default:
                    // Other titles are category names; "c-wise-more" shows every fetched video,
                    // while any other type shows at most the first ten that pass the app-version
                    // check.
                    fetchedItems = repository.findVideosByCategory(title);
                    if (fetchedItems != null && !fetchedItems.isEmpty()) {
                        if (type.equals("c-wise-more")) {
                            items.addAll(fetchedItems);
                        } else {

                            // Example: with 14 fetched videos, 3 of the first ten unsupported, 7
                            // rows appear and videos 11 to 14 are never considered.
                            for (int i = 0; i < 10; i++) {
                                if (fetchedItems.size() > i && fetchedItems.get(i) != null) {
                                    VideosDataBean.DataBean currentItem = fetchedItems.get(i);
                                    String appVersion = AppUtils.getVersionName(this.context);
                                    if (AppUtils.isVersionSupported(appVersion, currentItem.getVersion())) {
                                        items.add(fetchedItems.get(i));
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }

        // Set last, after every branch, and read by onCreateViewHolder and onBindViewHolder.
        listType = type;
    }

    /**
     * Picks the layout from listType, not viewType, since every row of one adapter looks the same;
     * "c-wise-more" and "channel_popup" share a layout and both use CategoryViewHolder.
     */
    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

		View view = null;
        switch (listType) {
            case "popular":
                view = inflater.inflate(R.layout.videos_popular_list_item, parent, false);
                holder = new VideoViewHolder(view);
                break;
            case "c-wise":
                view = inflater.inflate(R.layout.videos_categrory_wise_list_item, parent, false);
                holder = new CategoryViewHolder(view);
                break;
            case "c-wise-more":
            case "channel_popup":
                view = inflater.inflate(R.layout.videos_categrory_wise_list_item_other, parent, false);
                holder = new CategoryViewHolder(view);
                break;
            case "popular apps":
                view = inflater.inflate(R.layout.videos_popular_apps_list_item, parent, false);
                holder = new AppViewHolder(view);
                break;
            case "channel":
                view = inflater.inflate(R.layout.videos_channel_list_item, parent, false);
                holder = new ChannelViewHolder(view);
                break;
        }

		return holder;
	}

	/**
	 * Binds items at position to whichever holder type was created, loading images with Glide and
	 * wiring clicks that open videos, URLs or the channel grid.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		final VideosDataBean.DataBean item = items.get(position);

		if (holder instanceof VideoViewHolder) {
            String finalDate = null;
            // Publish time is formatted only when present; otherwise the date text is set to null.
            if (item.getVideoPublishTime() != null) {
               finalDate = DateUtils.formatPublishTime(item.getVideoPublishTime());
            }

			final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

			videoViewHolder.titleView.setText(NetworkUtils.formatTitle(item.getName().trim()));
			videoViewHolder.durationView.setText(item.getVideoDuration());
			videoViewHolder.dateView.setText(finalDate);

			String thumbUrl = item.getBannerImage();
			if (thumbUrl != null) {
				Glide.with(context).load(thumbUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(videoViewHolder.thumbView);
			} else {
				// Without a URL the pending Glide load is cleared and the drawable removed, so a
				// recycled view does not keep the previous row's image.
				Glide.clear(videoViewHolder.thumbView);
                videoViewHolder.thumbView.setImageDrawable(null);
			}

			videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loading dialog is shown before openVideo because openVideo only sends
                    // its network request while the dialog is showing.
                    loadingDialog.show(context, "Loading...");
                    openVideo(item);
                }
			});

		} else if (holder instanceof CategoryViewHolder) {
			final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

			categoryViewHolder.titleView.setText(NetworkUtils.formatTitle(item.getName().trim()));
			// Regular weight replaces the bold set in CategoryViewHolder's constructor on every
			// bind.
			categoryViewHolder.titleView.setTypeface(robotoRegular);

            String categoryUrl;
			// Only the channel grid uses the channel image and toggles the overlay: showText 0
			// hides it, any other value shows it.
			if (listType.equals("channel_popup")) {
                categoryUrl = item.getChannelImage();
                if (item.getShowText() == 0) {
                    categoryViewHolder.overlayLayout.setVisibility(View.GONE);
                } else {
                    categoryViewHolder.overlayLayout.setVisibility(View.VISIBLE);
                }
            } else {
                categoryUrl = item.getBannerImage();
            }

			if (categoryUrl != null) {
				Glide.with(context).load(categoryUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(categoryViewHolder.imageView);
			} else {
                Glide.clear(categoryViewHolder.imageView);
                categoryViewHolder.imageView.setImageDrawable(null);
			}

			categoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Offline taps show a message and skip the dialog; openVideo still runs, so
                    // direct videos still start the player while other videos send nothing because
                    // the dialog is not showing.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        LoadingDialog.showMessage(context, "Please check your connection");
                    } else {
                        loadingDialog.show(context, "Loading...");
                    }
                    openVideo(item);
                }
			});

		} else if (holder instanceof AppViewHolder) {
			final AppViewHolder appViewHolder = (AppViewHolder) holder;

			appViewHolder.titleView.setText(item.getName().trim());
			appViewHolder.titleView.setTypeface(robotoRegular);

			String thumbUrl = item.getSmallImage();
			if (thumbUrl != null) {
				Glide.with(context).load(thumbUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(appViewHolder.imageView);
			} else {
                Glide.clear(appViewHolder.imageView);
                appViewHolder.imageView.setImageDrawable(null);
			}

			appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = item.getLaunchUrl();
                    String title = item.getTitle();

                    // Analytics context is stored in static AnalyticsParams fields before the URL
                    // is opened.
                    AnalyticsParams.source = "VIDEO";
                    AnalyticsParams.section = item.getSection();
                    AnalyticsParams.subCategory = item.getSubCategory();
                    AnalyticsParams.title = title;

                    // When NetworkUtils.isLaunchBlocked reports true, openUrl is called with null
                    // instead of the item's URL and title.
                    if (NetworkUtils.isLaunchBlocked(context, null)) {
                        browserCallback.openUrl(null);
                    } else {
                        browserCallback.openUrl(url, title, true, false, false, true, 1, 1, 1, false, 1, false, null);
                    }
                }
			});

		} else if (holder instanceof ChannelViewHolder) {
			final ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;

			// Channel rows are titled by category, not by name.
			channelViewHolder.titleView.setText(NetworkUtils.formatTitle(item.getCategory().trim()));

			String thumbUrl = item.getBannerImage();
			if (thumbUrl != null) {
				Glide.with(context).load(thumbUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(channelViewHolder.imageView);
			} else {
                Glide.clear(channelViewHolder.imageView);
                channelViewHolder.imageView.setImageDrawable(null);
			}

			channelViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isSubCatagery 1 opens a full-screen grid of the category's channels instead
                    // of a video; any other value behaves like a category row click.
                    if (item.getisSubCatagery() == 1) {
                        openMoreDialog(item.getCategory());
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            LoadingDialog.showMessage(context, "Please check your connection");
                        } else {
                            loadingDialog.show(context, "Loading...");
                        }
                        openVideo(item);
                    }
                }
			});

		}

	}

	@Override
	public int getItemCount() {
		// A null items list reports zero rows.
		return items != null ? items.size() : 0;
	}

    /**
     * Inner rather than static so it can read the adapter's typefaces; holder for the "popular"
     * layout.
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;
        public TextView titleView;
        public TextView lengthView;
        public TextView durationView;
        public TextView dateView;

        public VideoViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.video_app_text);
            thumbView = (ImageView) itemView.findViewById(R.id.home_apps_default_img_id);
            lengthView = (TextView) itemView.findViewById(R.id.video_length);
            durationView = (TextView) itemView.findViewById(R.id.time_duration);
            dateView = (TextView) itemView.findViewById(R.id.publish_date);

            titleView.setTypeface(robotoRegular);
            lengthView.setTypeface(robotoRegular);
        }
    }

    /**
     * Holder for both category layouts; overlayLayout is only toggled when listType is
     * "channel_popup".
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        private RelativeLayout overlayLayout;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.home_apps_text);
            imageView = (ImageView) itemView.findViewById(R.id.home_apps_default_img_id);
            overlayLayout = (RelativeLayout) itemView.findViewById(R.id.video_overlay_layout);

            titleView.setTypeface(robotoBold);
        }
    }

    /**
     * Holder for "popular apps" rows, whose clicks open a URL rather than a video.
     */
    public final class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;

        public AppViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.home_apps_text);
            imageView = (ImageView) itemView.findViewById(R.id.home_apps_default_img_id);

            titleView.setTypeface(robotoRegular);

		}
	}

    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;

        public ChannelViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.home_apps_text);
            imageView = (ImageView) itemView.findViewById(R.id.home_apps_default_img_id);

            titleView.setTypeface(robotoBold);
        }
    }

    /**
     * Direct videos (isVideoUrl 1) open the player at once; others go through a server request
     * answered by VideoSectionCallback, which launches the player itself.
     */
    public void openVideo(VideosDataBean.DataBean item) {
        if (item.getIsVideoUrl() == 1) {
            Intent videoIntent = new Intent(context, VideoPlayerActivity.class);
            // When the video's subcategory equals the current language name, ignoring case, the
            // cached regional sections are converted and passed as LIST alongside the chosen
            // video.
            if (item.getSubCategory().equalsIgnoreCase(settings.getNewLanguageName().toLowerCase())) {
                settings.getNewLanguageName().toLowerCase();
                videoIntent.putExtra("LIST", (ArrayList<VideosDataBean.DataBean>) buildVideos(repository.getVideoSections()));
            }
            videoIntent.putExtra("VIDEO_OBJECT", item);
            // Dismissed here because this path has no callback to dismiss it later.
            loadingDialog.dismiss();
            context.startActivity(videoIntent);
        } else {
            // The showing dialog acts as the go-ahead; callers show it first, and if it is not
            // showing no request is sent and nothing opens.
            if (loadingDialog.isShowing()) {
                ContentRepository.sendFourStringRequest(new VideoSectionCallback(this, item), "open", item.getSection(), item.getCategory(), item.getSubCategory());
            }
        }
    }

    /**
     * Shows the channels of one category in a translucent, title-less, full-screen dialog backed
     * by a nested adapter of type "channel_popup" whose title is the category.
     */
    private void openMoreDialog(String section) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.full_screen_dialog_recycler_list);

        RecyclerView mainRecycler = (RecyclerView) dialog.findViewById(R.id.recycler_list);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.back_layout);
        TextView category = (TextView) dialog.findViewById(R.id.more_title);
        // The back area dismisses the dialog through DismissClickListener.
        layout.setOnClickListener(new DismissClickListener(this, dialog));
        category.setText(NetworkUtils.formatTitle(section));

        // "channel_popup" falls into the constructor's default branch, so the grid shows at most
        // the first ten version-supported videos of this category.
        VideosAdapter3 channelsAdapter = new VideosAdapter3(context, section, "channel_popup");
        ScreenUtils.getDisplayMetrics(context);
        // Three fixed columns.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);


        mainRecycler.setHasFixedSize(true);
        mainRecycler.setLayoutManager(gridLayoutManager);
        mainRecycler.setAdapter(channelsAdapter);
        mainRecycler.setNestedScrollingEnabled(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit and keeps every other window flag.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        // Sized to fill the screen in both directions before the dialog is shown.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Converts each video to a section bean, copying only twelve properties such as name, banner
     * image, launch URL and subcategory. It appends to the sectionItems field rather than a new
     * list and returns that field, so callers clear it first; a null or empty input returns it
     * unchanged.
     */
    public List<VideosSectionDataBean.SectionDataBean> buildSections(List<VideosDataBean.DataBean> dataBeanList) {

	    if (dataBeanList != null && !dataBeanList.isEmpty()) {
	        for (int i = 0; i < dataBeanList.size(); i++) {
	            VideosSectionDataBean.SectionDataBean sectionDataBean = new VideosSectionDataBean.SectionDataBean();
                sectionDataBean.setName(dataBeanList.get(i).getName());
                sectionDataBean.setTitle(dataBeanList.get(i).getTitle());
                sectionDataBean.setVideoDuration(dataBeanList.get(i).getVideoDuration());
                sectionDataBean.setChannel(dataBeanList.get(i).getChannel());
                sectionDataBean.setVideoViews(dataBeanList.get(i).getVideoViews());
                sectionDataBean.setBannerImage(dataBeanList.get(i).getBannerImage());
                sectionDataBean.setLaunchUrl(dataBeanList.get(i).getLaunchUrl());
                sectionDataBean.setIsVideoUrl(dataBeanList.get(i).getIsVideoUrl());
                sectionDataBean.setVideoType(dataBeanList.get(i).getVideoType());
                sectionDataBean.setVideoUrlType(dataBeanList.get(i).getVideoUrlType());
                sectionDataBean.setVideoLanguage(dataBeanList.get(i).getVideoLanguage());
                sectionDataBean.setSubCategory(dataBeanList.get(i).getSubCategory());

                sectionItems.add(sectionDataBean);
            }
        }
        return sectionItems;
    }

    /**
     * Inverse of buildSections: clears languageVideos, refills it with one new video bean per
     * section carrying the same twelve properties, and returns that field itself. A null or empty
     * input returns it emptied. Category, section and version are not set on these beans.
     */
    private List<VideosDataBean.DataBean> buildVideos(List<VideosSectionDataBean.SectionDataBean> sectionDataBeans) {

        if (languageVideos != null) {
            languageVideos.clear();
        }

        if (sectionDataBeans != null && !sectionDataBeans.isEmpty()) {
            for (int i = 0; i < sectionDataBeans.size(); i++) {
                VideosDataBean.DataBean videosDataBean = new VideosDataBean.DataBean();
                videosDataBean.setName(sectionDataBeans.get(i).getName());
                videosDataBean.setTitle(sectionDataBeans.get(i).getTitle());
                videosDataBean.setVideoDuration(sectionDataBeans.get(i).getVideoDuration());
                videosDataBean.setChannel(sectionDataBeans.get(i).getChannel());
                videosDataBean.setVideoViews(sectionDataBeans.get(i).getVideoViews());
                videosDataBean.setBannerImage(sectionDataBeans.get(i).getBannerImage());
                videosDataBean.setLaunchUrl(sectionDataBeans.get(i).getLaunchUrl());
                videosDataBean.setIsVideoUrl(sectionDataBeans.get(i).getIsVideoUrl());
                videosDataBean.setVideoType(sectionDataBeans.get(i).getVideoType());
                videosDataBean.setVideoUrlType(sectionDataBeans.get(i).getVideoUrlType());
                videosDataBean.setVideoLanguage(sectionDataBeans.get(i).getVideoLanguage());
                videosDataBean.setSubCategory(sectionDataBeans.get(i).getSubCategory());

                languageVideos.add(videosDataBean);
            }
        }
        return languageVideos;

    }

}
