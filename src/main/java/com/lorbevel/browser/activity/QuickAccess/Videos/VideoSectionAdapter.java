/*
 * Builds the videos home screen as a vertical list of section rows. The rows are a hero pager,
 * horizontal popular and category rows, a two-column channel grid and a four-column apps grid.
 * setVideos turns a video list into rows through ContentRepository.buildVideoItems. Each row's
 * view type then selects one of five holders. Each bind gives its row a fresh VideosAdapter3,
 * keyed by the row title and a mode string. Holders keep their nested list's scroll state,
 * captured on detach and restored on the next bind. A category row's "more" opens a full-screen
 * grid dialog, and a popular row's "more" starts the player activity in MORE mode.
 */
package com.lorbevel.browser.activity.QuickAccess.Videos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevel.browser.activity.QuickAccess.Videos.Player.VideoPlayerActivity;
import com.lorbevel.browser.activity.QuickAccess.home.HomeAdapter;
import com.lorbevel.browser.activity.ads2.VmaxAdCallback;
import com.lorbevel.browser.beans.VideosDataBean;
import com.lorbevel.browser.beans.VideosSectionDataBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.utils.ScreenUtils;
import com.lorbevel.browser.view.StatefulRecyclerView;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public final class VideoSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements VmaxAdCallback {

    private static final String TAG = HomeAdapter.class.getSimpleName();
    private ContentRepository dataManager;
    private LayoutInflater inflater;
    private Context context;
    private AppSettings settings;
    /**
     * Copy of the most recent list passed to setVideos. It stays null until the first call.
     */
    List<VideosDataBean.DataBean> videoList = null;
    Typeface boldFont,mediumFont;
    /**
     * Rows that back this adapter. It starts empty, so getItemCount is 0 until setVideos produces
     * rows.
     */
    List<Object> items = new ArrayList<>();

    public VideoSectionAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataManager = ContentRepository.getInstance(context);
        this.settings = AppSettings.getInstance(this.context);
        this.boldFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");
        this.mediumFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Medium.ttf");
    }

    /**
     * Replaces the rows but calls no notify method, so the caller must refresh the RecyclerView
     * afterwards.
     */
    public final void setVideos(List<VideosDataBean.DataBean> videos) {
        if (videoList != null) videoList.clear();

        videoList = new ArrayList<>(videos);

        // The builder's output is copied, so later changes here do not touch the list the
        // repository returned.
        final List<Object> videosList = new ArrayList<>(ContentRepository.buildVideoItems(videoList));

        // An empty build keeps the previous rows. If the first call gave six rows and a later call
        // gives none, the six rows stay on screen.
        if (!videosList.isEmpty()) {

            if (items != null) items.clear();

            items = new ArrayList<>(videosList);

            new StringBuilder("videos objects is NOT NULL ").append(items.size());
        }

    }

    // Section rows carry their own view type; any other item is shown as the apps row
    @Override
    public final int getItemViewType(int i) {
        // For example, SectionItem("Comedy", 2) yields 2 and is bound by a CategoryViewHolder. A
        // non-SectionItem yields 4, the apps row.
        return this.items.get(i) instanceof SectionItem ? ((SectionItem) this.items.get(i)).viewType : 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types 0 to 4 map to the pager, popular, category, channel and apps holders. Popular and
        // category share one layout but get separate holder classes.
        if (viewType == 0) {
            View view = this.inflater.inflate(R.layout.videos_general_view_pager, parent, false);
            holder =  new PagerViewHolder(view);
        } else if (viewType == 1) {
            View view = this.inflater.inflate(R.layout.videos_common_recycleview, parent, false);
            holder =  new PopularViewHolder(view);
        } else if (viewType == 2) {
            View view = this.inflater.inflate(R.layout.videos_common_recycleview, parent, false);
            holder =  new CategoryViewHolder(view);
        } else if (viewType == 3) {
            View view = this.inflater.inflate(R.layout.videos_channel_recycleview, parent, false);
            holder =  new ChannelViewHolder(view);
        } else if (viewType == 4) {
            View view = this.inflater.inflate(R.layout.video_popular_apps_recycleview, parent, false);
            holder =  new AppsViewHolder(view);
        }
        return holder;
    }

    // Keeps the scroll position of each nested list so it can be restored on rebind
    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        // The pager holder is not handled here. Its page index is tracked instead by the
        // page-change listener set in onBindViewHolder.
        if (viewHolder instanceof PopularViewHolder) {
            ((PopularViewHolder) viewHolder).savedState = ((PopularViewHolder) viewHolder).recyclerView.onSaveInstanceState();
        } else if (viewHolder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) viewHolder).savedState = ((CategoryViewHolder) viewHolder).recyclerView.onSaveInstanceState();
        } else if (viewHolder instanceof ChannelViewHolder) {
            ((ChannelViewHolder) viewHolder).savedState = ((ChannelViewHolder) viewHolder).recyclerView.onSaveInstanceState();
        } else if (viewHolder instanceof AppsViewHolder) {
            ((AppsViewHolder) viewHolder).savedState = ((AppsViewHolder) viewHolder).recyclerView.onSaveInstanceState();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof PagerViewHolder) {
            final PagerViewHolder pagerViewHolder = (PagerViewHolder) viewHolder;
            // Turning off padding clipping with 40px side padding lets neighbouring pages show at
            // the edges, with a 20px gap between pages. These are raw pixels, not dp.
            pagerViewHolder.pager.setClipToPadding(false);
            pagerViewHolder.pager.setPadding(40, 0, 40, 0);
            pagerViewHolder.pager.setPageMargin(20);
            // A new VideoPagerAdapter is made on every bind, so the hero list is queried and
            // filtered again each time.
            pagerViewHolder.pager.setAdapter(new VideoPagerAdapter(this.context));
            // Must come after setAdapter, so the holder's last page is reselected on the new
            // adapter.
            pagerViewHolder.pager.setCurrentItem(pagerViewHolder.currentPage);
            pagerViewHolder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public final void onPageScrolled(int position, float v, int positionOffsetPixels) {
                }

                @Override
                public final void onPageSelected(int position) {
                    // Recording the selection here is what lets a rebind reopen the page the user
                    // left.
                    pagerViewHolder.currentPage = position;
                }

                @Override
                public final void onPageScrollStateChanged(int state) {

                }
            });
        } else if (viewHolder instanceof PopularViewHolder) {
            PopularViewHolder popularViewHolder = (PopularViewHolder) viewHolder;

            // The cast holds because view type 1 only comes from a SectionItem.
            final String popularCat = ((SectionItem) items.get(i)).title;

            VideosAdapter3 videosAdapter =new VideosAdapter3(context,popularCat,"popular");

            popularViewHolder.header.setText(NetworkUtils.formatTitle(popularCat));
            popularViewHolder.recyclerView.setHasFixedSize(true);
            popularViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Restores the state captured when this holder last detached, before the new adapter
            // is attached.
            popularViewHolder.recyclerView.onRestoreInstanceState(popularViewHolder.savedState);
            popularViewHolder.recyclerView.setAdapter(videosAdapter);
            popularViewHolder.recyclerView.setNestedScrollingEnabled(false);
            popularViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {

                    Intent intent = new Intent(context, VideoPlayerActivity.class);

                    // Only the "Regional Language" row attaches a LIST extra, built by converting
                    // the repository's video sections with toDataBeans.
                    if (popularCat.equals("Regional Language")) {
                        settings.getNewLanguageName().toLowerCase();
                        // toDataBeans builds an ArrayList, so this cast succeeds and the list goes
                        // in as a serializable extra.
                        intent.putExtra("LIST", (ArrayList) toDataBeans(dataManager.getVideoSections()));
                    }
                    intent.putExtra("VIDEO_CAT", popularCat);
                    intent.putExtra("MODE", "MORE");

                    context.startActivity(intent);
                }
            });
        } else if (viewHolder instanceof CategoryViewHolder) {

            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;

            final String category = ((SectionItem) items.get(i)).title;

            VideosAdapter3 videosAdapter =new VideosAdapter3(context,category,"c-wise");

            categoryViewHolder.header.setText(NetworkUtils.formatTitle(category));

            categoryViewHolder.recyclerView.setHasFixedSize(true);
            categoryViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            categoryViewHolder.recyclerView.onRestoreInstanceState(categoryViewHolder.savedState);
            categoryViewHolder.recyclerView.setAdapter(videosAdapter);
            categoryViewHolder.recyclerView.setNestedScrollingEnabled(false);
            categoryViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Category rows open the in-place grid dialog instead of starting the player
                    // activity.
                    openMoreDialog(category);
                }
            });
        } else if (viewHolder instanceof ChannelViewHolder) {

            ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;

            final String channelCat = ((SectionItem) this.items.get(i)).title;

            // Channel rows pass an empty category with the "channel" mode. The row title is only
            // used for the header.
            VideosAdapter3 videosAdapter =new VideosAdapter3(context,"","channel");

            channelViewHolder.header.setText(NetworkUtils.formatTitle(channelCat));
            channelViewHolder.recyclerView.setHasFixedSize(true);
            // Gives the grid 10dp of side padding, converted to pixels.
            channelViewHolder.recyclerView.setPadding(NetworkUtils.dpToPx(10.0f), 0, NetworkUtils.dpToPx(10.0f), 0);

            // Despite its name, this is a two-column grid.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
            linearLayoutManager.setStackFromEnd(false);

            channelViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
            channelViewHolder.recyclerView.onRestoreInstanceState(channelViewHolder.savedState);
            channelViewHolder.recyclerView.setAdapter(videosAdapter);
            channelViewHolder.recyclerView.setNestedScrollingEnabled(false);

        } else if (viewHolder instanceof AppsViewHolder) {
            AppsViewHolder appsViewHolder = (AppsViewHolder) viewHolder;

            // View type 4 also covers items that are not SectionItem, so the cast is guarded. Such
            // items get "" as the title.
            final String childCat = this.items.get(i) instanceof SectionItem ? ((SectionItem) this.items.get(i)).title : "";

            // The row title, or "" for a non-SectionItem, becomes the mode argument of
            // VideosAdapter3, and the category is empty.
            VideosAdapter3 videosAdapter =new VideosAdapter3(context,"",childCat);

            // The header text is fixed, whatever the item holds.
            appsViewHolder.header.setText(NetworkUtils.formatTitle("Video apps"));
            appsViewHolder.recyclerView.setHasFixedSize(true);
            GridLayoutManager linearLayoutManager2 = new GridLayoutManager(context, 4);
            linearLayoutManager2.setStackFromEnd(false);

            appsViewHolder.recyclerView.setLayoutManager(linearLayoutManager2);
            appsViewHolder.recyclerView.onRestoreInstanceState(appsViewHolder.savedState);
            appsViewHolder.recyclerView.setAdapter(videosAdapter);
            appsViewHolder.recyclerView.setNestedScrollingEnabled(false);
        }

    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * A row descriptor. The title is both the shown header and the key given to VideosAdapter3.
     * viewType must be 0 to 4 to get a holder.
     */
    public static final class SectionItem {
        String title;
        int viewType;

        public SectionItem(String title, int viewType) {
            this.title = title;
            this.viewType = viewType;
        }
    }

    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView header;
        public FrameLayout moreButton;
        StatefulRecyclerView recyclerView;
        Parcelable savedState;

        public ChannelViewHolder(View view) {
            super(view);
            this.header = (TextView) view.findViewById(R.id.common_header);
            this.moreButton = (FrameLayout) view.findViewById(R.id.common_more);
            this.recyclerView = (StatefulRecyclerView) view.findViewById(R.id.recycler_view_list);

            this.header.setTypeface(mediumFont);
            // INVISIBLE keeps the button's space in the header. The apps holder uses GONE and
            // collapses it.
            this.moreButton.setVisibility(View.INVISIBLE);
        }
    }

    public final class AppsViewHolder extends RecyclerView.ViewHolder {
        public TextView header;
        public FrameLayout moreButton;
        StatefulRecyclerView recyclerView;
        Parcelable savedState;
        RelativeLayout headerLayout;

        public AppsViewHolder(View view) {
            super(view);
            this.headerLayout = (RelativeLayout) view.findViewById(R.id.common_header_layout);
            this.header = (TextView) view.findViewById(R.id.common_header);
            this.moreButton = (FrameLayout) view.findViewById(R.id.common_more);
            this.moreButton.setVisibility(View.GONE);

            this.recyclerView = (StatefulRecyclerView) view.findViewById(R.id.recycler_view_list);
            this.header.setTypeface(mediumFont);
        }
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView header;
        public FrameLayout moreButton;
        StatefulRecyclerView recyclerView;
        Parcelable savedState;

        public CategoryViewHolder(View view) {
            super(view);
            this.header = (TextView) view.findViewById(R.id.common_header);
            this.moreButton = (FrameLayout) view.findViewById(R.id.common_more);
            this.recyclerView = (StatefulRecyclerView) view.findViewById(R.id.recycler_view_list);

            this.header.setTypeface(mediumFont);
        }
    }

    public final class PopularViewHolder extends RecyclerView.ViewHolder {
        public TextView header;
        public FrameLayout moreButton;
        StatefulRecyclerView recyclerView;
        Parcelable savedState;

        public PopularViewHolder(View view) {
            super(view);
            this.header = (TextView) view.findViewById(R.id.common_header);
            this.moreButton = (FrameLayout) view.findViewById(R.id.common_more);
            this.recyclerView = (StatefulRecyclerView) view.findViewById(R.id.recycler_view_list);
            this.header.setTypeface(mediumFont);
        }
    }

    public final class PagerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Starts at 0 and is updated by the page-change listener, so it survives rebinds of the
         * same holder.
         */
        int currentPage;
        ViewPager pager;
        TabLayout tabDots;

        public PagerViewHolder(View view) {
            super(view);
            this.pager = (ViewPager) view.findViewById(R.id.pager);
            this.tabDots = (TabLayout) view.findViewById(R.id.tab_dots);
            // The true flag makes the dots rebuild whenever the pager's adapter changes, which
            // happens on every bind.
            this.tabDots.setupWithViewPager(this.pager, true);
        }
    }

    /**
     * Shows a full-screen translucent dialog with a grid of the category's videos in "c-wise-more"
     * mode. The column count comes from ScreenUtils, and tapping the back layout dismisses the
     * dialog.
     */
    public final void openMoreDialog(final String popularCat) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        // 1 is Window.FEATURE_NO_TITLE. It is requested before setContentView, as the framework
        // requires.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.full_screen_dialog_recycler_list);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_list);
        LinearLayout ll_back = (LinearLayout) dialog.findViewById(R.id.back_layout);
        TextView txt = (TextView) dialog.findViewById(R.id.more_title);
        ll_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txt.setText(NetworkUtils.formatTitle(popularCat));
        VideosAdapter3 videosAdapter =new VideosAdapter3(context,popularCat,"c-wise-more");

        int gridCols = ScreenUtils.getGridColumnCount(context);

        GridLayoutManager linearLayoutManager2 = new GridLayoutManager(context, gridCols);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager2);
        recyclerView.setAdapter(videosAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // 17 is Gravity.CENTER. Subtracting nothing else, -5 is the complement of 4 and clears the
        // FLAG_BLUR_BEHIND bit.
        wlp.gravity = 17;
        wlp.flags &= -5;
        window.setAttributes(wlp);
        // -1 is MATCH_PARENT for both dimensions, so the dialog fills the window.
        dialog.getWindow().setLayout(-1, -1);
        dialog.show();
    }

    /**
     * Maps each section bean to a new DataBean by copying twelve fields, keeping the input order.
     * A null or empty input yields an empty list, never null. Fields not listed keep their
     * defaults.
     */
    public static List<VideosDataBean.DataBean> toDataBeans(List<VideosSectionDataBean.SectionDataBean> categories) {
        List<VideosDataBean.DataBean> dataBeans = new ArrayList<>();
        if (categories != null && !categories.isEmpty()) {
            for (int i = 0; i < categories.size(); i++) {
                VideosDataBean.DataBean dataBean = new VideosDataBean.DataBean();
                dataBean.setName(categories.get(i).getName());
                dataBean.setTitle(categories.get(i).getTitle());
                dataBean.setVideoDuration(categories.get(i).getVideoDuration());
                dataBean.setChannel(categories.get(i).getChannel());
                dataBean.setVideoViews(categories.get(i).getVideoViews());
                dataBean.setBannerImage(categories.get(i).getBannerImage());
                dataBean.setLaunchUrl(categories.get(i).getLaunchUrl());
                dataBean.setIsVideoUrl(categories.get(i).getIsVideoUrl());
                dataBean.setVideoType(categories.get(i).getVideoType());
                dataBean.setVideoUrlType(categories.get(i).getVideoUrlType());
                dataBean.setVideoLanguage(categories.get(i).getVideoLanguage());
                dataBean.setSubCategory(categories.get(i).getSubCategory());
                dataBeans.add(dataBean);
            }
        }
        return dataBeans;
    }
}
