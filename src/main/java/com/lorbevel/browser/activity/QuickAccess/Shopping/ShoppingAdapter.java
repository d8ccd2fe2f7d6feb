/*
 * Shows the shopping screen as a grid of hero banners, section headers and tiles. setItems keeps a
 * copy of the entries and builds the display list through ContentRepository.buildHeroShoppingItems
 * as SectionItem and HeaderItem wrappers. Each wrapper carries its own view type, which drives
 * span size, layout choice and binding. Category tiles start ShoppingCategoryActivity for their
 * subsection, while other tiles open their launch URL through the hosting BrowserCallback.
 */
package com.lorbevel.browser.activity.QuickAccess.Shopping;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorbevel.browser.analytics.AnalyticsParams;
import com.lorbevel.browser.beans.ShoppingBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private BrowserCallback host;
    /**
     * The raw entries, which also feed every hero banner pager.
     */
    private List<ShoppingBean.DataEntity> items = new ArrayList<>();
    /**
     * The rows actually shown, one SectionItem or HeaderItem per position.
     */
    private List<Object> displayItems = new ArrayList<>();

    public ShoppingAdapter(Context context, GridLayoutManager layoutManager) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        host = (BrowserCallback) context;
        // Sets how many grid columns each row takes, based on its type. Type 3 takes 2 columns,
        // types 4 and 6 take 1, and every other type takes 4. On a 4-span grid that puts two
        // type-3 tiles or four type-4 tiles in a row, while heroes and headers fill a full row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = getItemViewType(position);
                return type == 3 ? 2 : type == 4 || type == 6 ? 1 : 4;
            }
        });
    }

    public void setItems(List<ShoppingBean.DataEntity> shoppingItems) {
        // The copy is taken first because the display list is built from it, and hero binding
        // later reads it.
        items = new ArrayList<>(shoppingItems);
        displayItems = ContentRepository.buildHeroShoppingItems(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = displayItems.get(position);
        // Anything that is not a SectionItem is cast to HeaderItem, so the display list may hold
        // only these two classes.
        return item instanceof SectionItem ? ((SectionItem) item).viewType : ((HeaderItem) item).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 are heroes with different layouts, types 2 and 5 are headers, and every
        // other type, such as 3, 4 or 6, is a tile.
        switch (viewType) {
            case 0:
                return new HeroViewHolder(inflater.inflate(R.layout.shopping_hero_section_image_item_view, parent, false));
            case 1:
                return new HeroViewHolder(inflater.inflate(R.layout.shopping_hero_section_item_view_layout, parent, false));
            case 2:
            case 5:
                return new HeaderViewHolder(inflater.inflate(R.layout.shopping_category_box_header_item_view, parent, false));
            default:
                return new TileViewHolder(inflater.inflate(R.layout.shopping_category_box_section_item_view_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeroViewHolder) {
            HeroViewHolder heroHolder = (HeroViewHolder) holder;
            // Each hero bind makes a new banner adapter over the full item list. The dot tabs are
            // linked to the pager with auto-refresh on.
            ShoppingBannerAdapter adapter = new ShoppingBannerAdapter(context);
            adapter.setData(items, null);
            heroHolder.pager.setAdapter(adapter);
            heroHolder.tabs.setupWithViewPager(heroHolder.pager, true);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderItem header = (HeaderItem) displayItems.get(position);
            ((HeaderViewHolder) holder).title.setText(header.title);
            ((HeaderViewHolder) holder).subtitle.setText(header.subtitle);
        } else {
            final ShoppingBean.DataEntity item = ((SectionItem) displayItems.get(position)).item;
            // Type 6 is an app tile and every other tile type is a category tile. This choice
            // picks the text, the image field and the click action.
            final boolean category = getItemViewType(position) != 6;
            TileViewHolder tileHolder = (TileViewHolder) holder;
            tileHolder.title.setText(category ? item.getSubsection() : item.getTitle());
            Glide.with(context).load(category ? item.getCwise_image() : item.getApp_img())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(tileHolder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shared static analytics fields are set before navigating, so whatever
                    // screen opens next sees this tile's section and title.
                    AnalyticsParams.source = "MALL";
                    AnalyticsParams.section = item.getSection();
                    AnalyticsParams.title = item.getTitle();
                    if (category) {
                        Intent intent = new Intent(context, ShoppingCategoryActivity.class);
                        intent.putExtra("shoppingcategory", item.getSubsection());
                        context.startActivity(intent);
                    } else {
                        host.openUrl(item.getLaunch_url(), item.getTitle(), true, false, false, false, 0, 0, 0, false, 1, false, null);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    public static final class SectionItem {
        ShoppingBean.DataEntity item;
        int viewType;

        public SectionItem(ShoppingBean.DataEntity item, int viewType) {
            this.item = item;
            this.viewType = viewType;
        }
    }

    public static final class HeaderItem {
        String title;
        String subtitle;
        int viewType;

        public HeaderItem(String title, String subtitle, int viewType) {
            this.title = title;
            this.subtitle = subtitle;
            this.viewType = viewType;
        }
    }

    final class HeroViewHolder extends RecyclerView.ViewHolder {
        ViewPager pager;
        TabLayout tabs;

        HeroViewHolder(View view) {
            super(view);
            pager = (ViewPager) view.findViewById(R.id.imageViewPager);
            tabs = (TabLayout) view.findViewById(R.id.tabDots);
        }
    }

    final class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;

        HeaderViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.boxHeaderText);
            subtitle = (TextView) view.findViewById(R.id.boxSubHeaderText);
        }
    }

    final class TileViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        TileViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.home_apps_default_img_id);
            title = (TextView) view.findViewById(R.id.home_apps_text);
        }
    }
}
