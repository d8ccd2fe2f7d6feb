/*
 * Builds a vertical list of video sections, with each row chosen by the viewType of a HeroItem in
 * items; any other entry is treated as type 4. Type 0 hosts a ViewPager backed by
 * HeroPagerAdapter, types 1 and 2 a horizontal strip, type 3 a three-column grid and type 4 a
 * four-column grid. Every nested list gets a new VideosAdapter over the shared videos list on each
 * bind, with a section title and a mode string. Each nested holder saves its scroll state when
 * detached and reapplies it on the next bind. The more buttons either save a filtered list to
 * shared preferences and open the player, or open a full-screen dialog grid.
 */
package com.lorbevel.browser.activity.QuickAccess.Videos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevel.browser.activity.QuickAccess.Videos.Player.VideoPlayerActivity;
import com.lorbevel.browser.activity.QuickAccess.home.HomeAdapter;
import com.lorbevel.browser.activity.ads2.VmaxAdCallback;
import com.lorbevel.browser.beans.VideosDataBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.utils.ScreenUtils;
import com.lorbevel.browser.view.StatefulRecyclerView;
import com.google.gson.Gson;
import com.myworld.browser.R;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class VideosAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements VmaxAdCallback {

    private static final String TAG = HomeAdapter.class.getSimpleName();
    /**
     * Loaded from assets once per adapter; the inner holders read mediumFont for their headers.
     */
    Typeface mediumFont, boldFont;
    /**
     * Starts null; binds and more-button clicks read it directly, so it must be set before rows
     * are bound.
     */
    List<VideosDataBean.DataBean> videos = null;
    /**
     * Row model: HeroItem entries name a section and pick its view type; getItemViewType gives 4
     * to anything else, while onBindViewHolder casts every non-pager row to HeroItem.
     */
    List<Object> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private ContentRepository dataManager;
    private AppSettings appSettings;

    public VideosAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataManager = ContentRepository.getInstance(context);
        appSettings = AppSettings.getInstance(this.context);
        this.boldFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");
        this.mediumFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Medium.ttf");

    }

    /**
     * Each view type maps to one holder class; types 1, 2 and 4 share one layout and differ only
     * in holder class and bind logic. A type outside 0 to 4 leaves viewHolder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View view;

        if (viewType == 0) {
            view = inflater.inflate(R.layout.videos_general_view_pager, parent, false);
            viewHolder = new PagerHolder(view);

        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.videos_common_recycleview, parent, false);
            viewHolder = new PopularHolder(view);

        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.videos_common_recycleview, parent, false);
            viewHolder = new CWiseHolder(view);

        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.videos_regional_channel_recycleview, parent, false);
            viewHolder = new RegionalChannelHolder(view);

        } else if (viewType == 4) {
            view = inflater.inflate(R.layout.videos_common_recycleview, parent, false);
            viewHolder = new FourColumnHolder(view);
        }

        return viewHolder;
    }

    /**
     * Example: HeroItem("Comedy", 2) yields 2, so the row is created as a CWiseHolder.
     */
    @Override
    public int getItemViewType(int position) {

        return items.get(position) instanceof HeroItem ? ((HeroItem) this.items.get(position)).viewType : 4;
    }

    // Keeps the scroll state of each nested list so it can be restored when bound again
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {

        // Only the four nested-list holders keep scroll state; a PagerHolder keeps its page in
        // currentPage instead.
        if (holder instanceof PopularHolder) {

            Parcelable state = ((PopularHolder) holder).recyclerView.onSaveInstanceState();
            ((PopularHolder) holder).savedState = state;

        } else if (holder instanceof CWiseHolder) {

            Parcelable state = ((CWiseHolder) holder).recyclerView.onSaveInstanceState();
            ((CWiseHolder) holder).savedState = state;

        } else if (holder instanceof RegionalChannelHolder) {

            Parcelable state = ((RegionalChannelHolder) holder).recyclerView.onSaveInstanceState();
            ((RegionalChannelHolder) holder).savedState = state;

        } else if (holder instanceof FourColumnHolder) {

            Parcelable state = ((FourColumnHolder) holder).recyclerView.onSaveInstanceState();
            ((FourColumnHolder) holder).savedState = state;
        }
    }

    /**
     * Each bind builds a fresh adapter for the row, so the contents always reflect the current
     * videos list together with the holder's saved state or page.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof PagerHolder) {

            PagerHolder pagerHolder = (PagerHolder) holder;

            // Turning clipToPadding off while adding padding lets neighbouring pages show 40 px at
            // each side, with 20 px between pages; these values are raw pixels, not dp.
            pagerHolder.pager.setClipToPadding(false);
            pagerHolder.pager.setPadding(40, 0, 40, 0);
            pagerHolder.pager.setPageMargin(20);

            com.lorbevel.browser.activity.QuickAccess.Videos.HeroPagerAdapter heroPagerAdapter = new com.lorbevel.browser.activity.QuickAccess.Videos.HeroPagerAdapter(this.context, this.videos);
            pagerHolder.pager.setAdapter(heroPagerAdapter);
            // Restores the page last recorded by the listener below; currentPage starts at 0 for a
            // new holder.
            pagerHolder.pager.setCurrentItem(pagerHolder.currentPage);

            pagerHolder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Recording the page lets the next bind of this holder return to it after
                    // recycling.
                    pagerHolder.currentPage = position;

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else if (holder instanceof PopularHolder) {
            final PopularHolder popularHolder = (PopularHolder) holder;

            // The HeroItem title is both the header text and the category the more button matches.
            final String section = ((HeroItem) this.items.get(position)).title;
            final VideosAdapter videosAdapter = new VideosAdapter(this.context, section, "regpopular", this.videos);

            popularHolder.header.setText(NetworkUtils.formatTitle(section));
            popularHolder.recyclerView.setHasFixedSize(true);
            popularHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Applied after the layout manager is set and before the adapter, so the next layout
            // can use the scroll position captured in onViewDetachedFromWindow; savedState stays
            // null until the holder has been detached once.
            popularHolder.recyclerView.onRestoreInstanceState(popularHolder.savedState);
            popularHolder.recyclerView.setAdapter(videosAdapter);
            popularHolder.recyclerView.setNestedScrollingEnabled(false);


            // Example: with section "Comedy" and videos whose categories are "comedy", "Music" and
            // "COMEDY", newList holds the two comedy records, because the match ignores case. The
            // list goes to shared preferences rather than into the intent, which carries only the
            // category, the mode and DATA_SIZE.
            popularHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent more = new Intent(context, VideoPlayerActivity.class);

                    List<VideosDataBean.DataBean> newList = new ArrayList<>();
                    for (int i = 0; i < videos.size(); i++) {

                        if (videos.get(i).getCategory().equalsIgnoreCase(section)) {
                            newList.add(videos.get(i));
                        }
                    }

                    // Saved before startActivity; apply updates the in-memory preferences
                    // immediately and writes to disk in the background.
                    saveList((ArrayList) newList, "MORE_LIST");

                    more.putExtra("VIDEO_CAT", section);
                    more.putExtra("MODE", "MORE");
                    more.putExtra("DATA_SIZE", "Large");
                    context.startActivity(more);


                }
            });

        } else if (holder instanceof CWiseHolder) {

            final CWiseHolder cwiseHolder = (CWiseHolder) holder;
            final String section = ((HeroItem) this.items.get(position)).title;

            // Uses the "c-wise" mode with the section title; this row's more button opens the same
            // section in a dialog with "c-wise-more" instead of starting an activity.
            final VideosAdapter videosAdapter = new VideosAdapter(this.context, section, "c-wise", this.videos);

            cwiseHolder.header.setText(NetworkUtils.formatTitle(section));
            cwiseHolder.recyclerView.setHasFixedSize(true);
            cwiseHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            cwiseHolder.recyclerView.onRestoreInstanceState(cwiseHolder.savedState);
            cwiseHolder.recyclerView.setAdapter(videosAdapter);
            cwiseHolder.recyclerView.setNestedScrollingEnabled(false);

            cwiseHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openMoreDialog(section);

                }
            });

        } else if (holder instanceof RegionalChannelHolder) {

            final RegionalChannelHolder channelHolder = (RegionalChannelHolder) holder;
            final String section = ((HeroItem) this.items.get(position)).title;

            // The channel grid passes an empty section and the "regchannel" mode, so the HeroItem
            // title only sets the header here.
            final VideosAdapter videosAdapter = new VideosAdapter(this.context, "", "regchannel", this.videos);

            channelHolder.header.setText(NetworkUtils.formatTitle(section));
            channelHolder.recyclerView.setHasFixedSize(true);
            // 10 dp of side padding, converted to pixels and applied to the grid itself.
            channelHolder.recyclerView.setPadding(NetworkUtils.dpToPx(10.0F), 0, NetworkUtils.dpToPx(10.0F), 0);
            // Three columns; setStackFromEnd(false) fills items from the top.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);

            gridLayoutManager.setStackFromEnd(false);
            channelHolder.recyclerView.setLayoutManager(gridLayoutManager);

            channelHolder.recyclerView.onRestoreInstanceState(channelHolder.savedState);
            channelHolder.recyclerView.setAdapter(videosAdapter);
            channelHolder.recyclerView.setNestedScrollingEnabled(false);


        } else if (holder instanceof FourColumnHolder) {

            final FourColumnHolder fourColumnHolder = (FourColumnHolder) holder;
            final String section = ((HeroItem) this.items.get(position)).title;

            // Unlike the other rows, the HeroItem title is passed as the second string, where the
            // others pass a fixed mode, and the first string is empty.
            final VideosAdapter videosAdapter = new VideosAdapter(this.context, "", section, this.videos);

            fourColumnHolder.header.setText(NetworkUtils.formatTitle(section));
            fourColumnHolder.recyclerView.setHasFixedSize(true);
            // Four columns in a vertical grid, restored and wired the same way as the other nested
            // lists.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            gridLayoutManager.setStackFromEnd(false);
            fourColumnHolder.recyclerView.setLayoutManager(gridLayoutManager);
            fourColumnHolder.recyclerView.onRestoreInstanceState(fourColumnHolder.savedState);
            fourColumnHolder.recyclerView.setAdapter(videosAdapter);
            fourColumnHolder.recyclerView.setNestedScrollingEnabled(false);


        }

    }


    /**
     * Zero when items is null.
     */
    @Override
    public int getItemCount() {
        return this.items != null ? items.size() : 0;
    }


    /**
     * Builds a new full-screen dialog on each call that lists one category: a translucent theme
     * without a title, a back layout that dismisses it, the formatted title, and a grid whose
     * column count comes from ScreenUtils. Example: value "Music" fills the grid through a
     * VideosAdapter in "c-wise-more" mode over the shared videos list.
     */
    public void openMoreDialog(final String value) {

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        // requestWindowFeature must run before setContentView, otherwise the Dialog throws.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.full_screen_dialog_recycler_list);

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_list);
        LinearLayout back = (LinearLayout) dialog.findViewById(R.id.back_layout);
        TextView text = (TextView) dialog.findViewById(R.id.more_title);

        back.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        text.setText(NetworkUtils.formatTitle(value));

        VideosAdapter videosAdapter = new VideosAdapter(context, value, "c-wise-more", videos);

        int columns = ScreenUtils.getColumnCount(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, columns);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(videosAdapter);
        recyclerView.setNestedScrollingEnabled(false);


        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the content behind is not blurred; the window is then centred
        // and stretched to match the screen in both directions.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
    }


    /**
     * Serializes the list to JSON with Gson, using the list's runtime class as the type, and
     * stores it under key in the default shared preferences, replacing any earlier value for that
     * key. The one caller here passes a list of video records through a raw cast.
     */
    public void saveList(ArrayList<String> newList, String key) {

        Context context = VideosAdapter2.this.context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();
        Class type = newList.getClass();
        StringWriter writer = new StringWriter();
        gson.toJson(newList, type, writer);

        editor.putString(key, writer.toString());
        editor.apply();

    }


    /**
     * Row descriptor: title names the section for headers and nested adapters, and viewType picks
     * one of the five holders (0 pager, 1 popular, 2 c-wise, 3 channels, 4 four-column).
     */
    public static final class HeroItem {

        String title;
        int viewType;

        public HeroItem(String title, int viewType) {

            this.title = title;
            this.viewType = viewType;
        }
    }

    /**
     * Hero carousel row; currentPage outlives the binds of this holder, so the pager goes back to
     * the last page when the holder is bound again.
     */
    public final class PagerHolder extends RecyclerView.ViewHolder {

        ViewPager pager;
        int currentPage;
        TabLayout tabs;

        public PagerHolder(View itemView) {
            super(itemView);

            this.pager = (ViewPager) itemView.findViewById(R.id.pager);

            this.tabs = (TabLayout) itemView.findViewById(R.id.tab_dots);
            // With autoRefresh true, the dot tabs follow the pager's adapter, including the one
            // set later in onBindViewHolder, so they stay in step with the page count.
            tabs.setupWithViewPager(pager, true);

        }
    }

    /**
     * Inner, non-static, so it can read mediumFont; savedState carries the nested list's scroll
     * state between detach and the next bind. CWiseHolder, RegionalChannelHolder and
     * FourColumnHolder share this shape.
     */
    public final class PopularHolder extends RecyclerView.ViewHolder {

        public TextView header;
        public FrameLayout moreButton;
        StatefulRecyclerView recyclerView;
        Parcelable savedState;

        public PopularHolder(View itemView) {
            super(itemView);

            this.header = (TextView) itemView.findViewById(R.id.common_header);
            this.moreButton = (FrameLayout) itemView.findViewById(R.id.common_more);

            this.recyclerView = (StatefulRecyclerView) itemView.findViewById(R.id.recycler_view_list);

            this.header.setTypeface(mediumFont);
        }
    }

    public final class CWiseHolder extends RecyclerView.ViewHolder {

        public TextView header;
        public FrameLayout moreButton;
        StatefulRecyclerView recyclerView;
        Parcelable savedState;

        public CWiseHolder(View itemView) {
            super(itemView);

            this.header = (TextView) itemView.findViewById(R.id.common_header);
            this.moreButton = (FrameLayout) itemView.findViewById(R.id.common_more);

            this.recyclerView = (StatefulRecyclerView) itemView.findViewById(R.id.recycler_view_list);

            this.header.setTypeface(mediumFont);
        }
    }

    public final class RegionalChannelHolder extends RecyclerView.ViewHolder {

        public TextView header;
        public FrameLayout moreButton;
        StatefulRecyclerView recyclerView;
        Parcelable savedState;

        public RegionalChannelHolder(View itemView) {
            super(itemView);

            this.header = (TextView) itemView.findViewById(R.id.common_header);
            this.moreButton = (FrameLayout) itemView.findViewById(R.id.common_more);
            this.recyclerView = (StatefulRecyclerView) itemView.findViewById(R.id.recycler_view_list);

            this.header.setTypeface(mediumFont);
            // INVISIBLE keeps the button's space in the header, while the four-column row uses
            // GONE and gives that space up.
            this.moreButton.setVisibility(View.INVISIBLE);
        }
    }

    public final class FourColumnHolder extends RecyclerView.ViewHolder {

        public TextView header;
        public FrameLayout moreButton;
        StatefulRecyclerView recyclerView;
        Parcelable savedState;

        public FourColumnHolder(View itemView) {
            super(itemView);

            this.header = (TextView) itemView.findViewById(R.id.common_header);
            this.moreButton = (FrameLayout) itemView.findViewById(R.id.common_more);
            this.moreButton.setVisibility(View.GONE);
            this.recyclerView = (StatefulRecyclerView) itemView.findViewById(R.id.recycler_view_list);

            this.header.setTypeface(mediumFont);

        }
    }

}
