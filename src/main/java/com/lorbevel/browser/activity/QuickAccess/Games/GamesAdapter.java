/*
 * Feeds a vertical RecyclerView of game sections from a flat list in which each entry is one of
 * two kinds. A GameItem is shown as a banner pager (view type 0) or a horizontal hero row (type
 * 1), and a plain String category name is shown as a category row with its own horizontal list
 * (type 3). setItems turns the raw section beans into that flat list through
 * ContentRepository.buildGameItems, and nothing is shown until it has done so. getItemViewType
 * maps each entry to its type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it and hands the section or category to a nested adapter. The scroll
 * state of each nested list and the banner's current page are kept on the view holders, so a
 * re-bound holder returns to where the user left it.
 */
package com.lorbevel.browser.activity.QuickAccess.Games;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorbevel.browser.activity.ads2.VmaxAdCallback;
import com.lorbevel.browser.beans.GamesDataBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.utils.ScreenUtils;
import com.lorbevel.browser.view.StatefulRecyclerView;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public class GamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements VmaxAdCallback {
    
    private static final String TAG = GamesAdapter.class.getSimpleName();
    
    private Context context;
    private ContentRepository dataHelper;
    private LayoutInflater inflater;
    // List of items to be shown on the RecyclerView
    private List<Object> displayItems;
    /**
     * The adapter's own copy of the beans last passed to setItems; displayItems is derived from
     * it.
     */
    private List<GamesDataBean.DataBean> items = null;
    private boolean ready;
    
    Typeface boldTypeface;
    Typeface mediumTypeface;
    
    public GamesAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        
        dataHelper = ContentRepository.getInstance(context);
        displayItems = null;
        ready = true;
    
        // Both fonts are read from the app's assets once per adapter, and every bind reuses the
        // same Typeface objects.
        boldTypeface = Typeface.createFromAsset(this.context.getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        mediumTypeface = Typeface.createFromAsset(this.context.getApplicationContext().getAssets(), "Roboto-Medium.ttf");
    }
    
    /**
     * Replaces the data but does not notify the RecyclerView, so rows change only after the caller
     * calls a notify method or attaches the adapter. If buildGameItems yields nothing,
     * displayItems keeps its previous content; a first call that yields nothing leaves it null and
     * getItemCount at 0.
     */
    public final void setItems(List<GamesDataBean.DataBean> newItems) {
        if (items != null) {
            // This clears only the adapter's earlier copy, never a caller's list, because items is
            // only ever assigned a fresh ArrayList.
            items.clear();
        }
        items = new ArrayList<>(newItems);
        List<Object> objects = new ArrayList<>(ContentRepository.buildGameItems(items));
        if (!objects.isEmpty()) {
            if (displayItems != null) {
                displayItems.clear();
            }
            displayItems = new ArrayList<>(objects);
            new StringBuilder("objects is NOT NULL ").append(displayItems.size());
        }
    }
    
    // Create different ViewHolders for the different ViewTypes
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        
        // Types 0 and 1 come from GameItem.viewType; 3 is what getItemViewType returns for a
        // String entry.
        if (viewType == 0) {
            View view = inflater.inflate(
                    R.layout.games_fragment_adapter_hero_layout,
                    parent,
                    false);
            viewHolder = new BannerViewHolder(view);
            
        } else if (viewType == 1) {
            View view = inflater.inflate(
                    R.layout.games_fragment_adapter_recommended_layout,
                    parent,
                    false);
            viewHolder = new HeroRowViewHolder(view);
            
        } else if (viewType == 3) {
            View view = inflater.inflate(
                    R.layout.games_fragment_adapter_category_layout,
                    parent,
                    false);
            viewHolder = new CategoryViewHolder(view);
        }
        
        return viewHolder;
    }
    
    @Override
    public final int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount(), so displayItems is non-null
        // here. A GameItem carries the type the repository assigned, which decides banner versus
        // hero row, while a String entry is always a category row.
        if (displayItems.get(position) instanceof GameItem) {
            return ((GameItem) displayItems.get(position)).viewType;
        } else if (displayItems.get(position) instanceof String) {
            return 3;
        }
        return -1;
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            
            GamesDataBean.DataBean banner = ((GameItem) displayItems.get(position)).game;
            NetworkUtils.logDebug(banner.getTitle());
    
            bannerViewHolder.titleText.setTypeface(mediumTypeface);
            
            // A null or empty title hides the header instead of leaving a blank line.
            if (banner.getTitle() == null || banner.getTitle().isEmpty()) {
                bannerViewHolder.titleText.setVisibility(View.GONE);
            } else {
                bannerViewHolder.titleText.setText(banner.getTitle());
            }
            
            // A new pager adapter is built from the bean's section on every bind, so the pages are
            // rebuilt whenever the holder is re-bound.
            final GamesHeroPagerAdapter pagerAdapter = new GamesHeroPagerAdapter(context, banner.getSection());
            bannerViewHolder.pager.setAdapter(pagerAdapter);
            
            // selectedPage starts at 0 and is updated by the listener below, so re-binding this
            // holder returns the pager to the last page the user chose rather than the first.
            bannerViewHolder.pager.setCurrentItem(bannerViewHolder.selectedPage);
            bannerViewHolder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    
                }
                
                @Override
                public void onPageSelected(int position) {
                    bannerViewHolder.selectedPage = position;
                }
                
                @Override
                public void onPageScrollStateChanged(int state) {
                    
                }
            });
            
            // Tablets get a third of this dimension on each side and phones get all of it; both
            // then get a page gap of half of it. For a dimension of 48 px: tablet padding 16 px,
            // phone padding 48 px, gap 24 px.
            int pagerPadding = context.getResources().getDimensionPixelSize(R.dimen.games_viewpager_banner_margin);
            
            if (ScreenUtils.isTablet(context)) {
                bannerViewHolder.pager.setPadding(pagerPadding / 3, 0, pagerPadding / 3, 0);
            } else {
                bannerViewHolder.pager.setPadding(pagerPadding, 0, pagerPadding, 0);
                bannerViewHolder.pager.setPageMargin(pagerPadding / 2);
            }
            
            // With clipping off, neighbouring pages are drawn inside the side padding, so their
            // edges show beside the current page.
            bannerViewHolder.pager.setClipToPadding(false);
            bannerViewHolder.pager.setPageMargin(pagerPadding / 2);
            // Passing true makes the dot tabs rebuild themselves when the pager adapter's data
            // changes, one dot per page.
            bannerViewHolder.tabDots.setupWithViewPager(bannerViewHolder.pager, true);
            
        } else if (holder instanceof HeroRowViewHolder) {
            HeroRowViewHolder recommendedViewHolder = (HeroRowViewHolder) holder;
            
            GamesDataBean.DataBean heroRow = ((GameItem) displayItems.get(position)).game;
            NetworkUtils.logDebug(heroRow.getTitle());
            
            recommendedViewHolder.titleText.setTypeface(mediumTypeface);
            
            if (heroRow.getTitle() == null || heroRow.getTitle().isEmpty()) {
                recommendedViewHolder.titleText.setVisibility(View.GONE);
            } else {
                recommendedViewHolder.titleText.setText(heroRow.getTitle().trim());
            }
    
            GamesRecyclerAdapter recyclerAdapter = new GamesRecyclerAdapter(context, heroRow.getSection(), 1);
            
            recommendedViewHolder.heroRecycler.setHasFixedSize(true);
            // Nested scrolling is turned off so the horizontal list does not pass its scroll to
            // the vertical parent.
            recommendedViewHolder.heroRecycler.setNestedScrollingEnabled(false);
            recommendedViewHolder.heroRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // The state comes from onViewDetachedFromWindow; recyclerState is null until this
            // holder has been detached once.
            recommendedViewHolder.heroRecycler.onRestoreInstanceState(recommendedViewHolder.recyclerState);
            recommendedViewHolder.heroRecycler.setAdapter(recyclerAdapter);
            
        } else if (holder instanceof CategoryViewHolder) {
            final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            
            // The cast holds because only String entries get type 3 and so reach a
            // CategoryViewHolder.
            final String category = (String) displayItems.get(position);
            NetworkUtils.logDebug(category);
            categoryViewHolder.categoryText.setText(category);
            categoryViewHolder.categoryText.setTypeface(mediumTypeface);
            
            // The listener captures this bind's category and replaces any earlier one, so a
            // recycled holder's button opens the list for the category it currently shows.
            categoryViewHolder.moreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GamesMoreItemsActivity.class);
                    // GamesMoreItemsActivity receives the category name under the key
                    // category_more.
                    intent.putExtra("category_more", category);
                    context.startActivity(intent);
                }
            });
    
            GamesRecyclerAdapter recyclerAdapter =
                    new GamesRecyclerAdapter(context, category, 3);
            
            categoryViewHolder.gamesRecycler.setHasFixedSize(true);
            
            categoryViewHolder.gamesRecycler.setLayoutManager(
                    new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            
            // This uses the same restore as the hero row, with the scrollState kept on this
            // holder.
            categoryViewHolder.gamesRecycler.onRestoreInstanceState(categoryViewHolder.scrollState);
            
            categoryViewHolder.gamesRecycler.setAdapter(recyclerAdapter);
        }
    }
    
    // Saves the scroll state of the nested lists so it can be restored on the next bind
    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Banner holders are skipped because their page is already tracked through selectedPage.
        // The saved state stays on the holder object, so it comes back only when RecyclerView
        // re-binds this same holder; a different holder bound to the position uses its own state.
        if (holder instanceof HeroRowViewHolder) {
            Parcelable recyclerViewState = ((HeroRowViewHolder) holder).heroRecycler.onSaveInstanceState();
            ((HeroRowViewHolder) holder).recyclerState = recyclerViewState;
        } else if (holder instanceof CategoryViewHolder) {
            Parcelable recyclerViewState = ((CategoryViewHolder) holder).gamesRecycler.onSaveInstanceState();
            ((CategoryViewHolder) holder).scrollState = recyclerViewState;
        }
    }
    
    // Here are some wrapper classes to represent the different items that can be shown on our RecyclerView.
    
    /**
     * A games section paired with the view type it is shown with
     */
    public static final class GameItem {
        
        GamesDataBean.DataBean game;
        /**
         * Read by getItemViewType; among GameItem types, onCreateViewHolder has layouts only for 0
         * and 1.
         */
        int viewType;
        
        public GameItem(GamesDataBean.DataBean game, int viewType) {
            this.game = game;
            this.viewType = viewType;
        }
    }
    
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView categoryText;
        TextView moreText;
        
        FrameLayout moreContainer;
        
        StatefulRecyclerView gamesRecycler;
        
        /**
         * Written when the holder detaches and read back on its next bind.
         */
        Parcelable scrollState;
        
        CategoryViewHolder(View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.category_text);
            moreText = itemView.findViewById(R.id.more_text);
            moreContainer = itemView.findViewById(R.id.category_more_games);
            gamesRecycler = itemView.findViewById(R.id.games_category_recycler_view);
        }
    }
    
    public final class HeroRowViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        StatefulRecyclerView heroRecycler;
        
        Parcelable recyclerState;
        
        HeroRowViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.game_title_text);
            heroRecycler = itemView.findViewById(R.id.hero_recycler_view);
        }
    }
    
    public final class BannerViewHolder extends RecyclerView.ViewHolder {
        
        TextView titleText;
        ViewPager pager;
        TabLayout tabDots;
    
        /**
         * A page index remembered across binds of this holder, kept current by the listener added
         * in onBindViewHolder.
         */
        int selectedPage;
        
        BannerViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.game_title_text);
            pager = itemView.findViewById(R.id.viewpager);
            tabDots = itemView.findViewById(R.id.tabLayoutDots);
        }
    }
    
    @Override
    public final int getItemCount() {
        // Returns zero until setItems has produced a non-empty list, which keeps the other
        // callbacks from reading a null displayItems.
        return displayItems != null ? displayItems.size() : 0;
    }
    
}
