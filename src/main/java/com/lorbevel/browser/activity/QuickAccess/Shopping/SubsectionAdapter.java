/*
 * Shows one shopping category as a grid of hero banner carousels, section headers and product
 * tiles. setItems copies the entries, has ContentRepository build the display list for the
 * category, and sets a span lookup on the shared GridLayoutManager. Each ProductItem's layoutType
 * becomes its view type, and HeaderItems are type 2. Hero rows build their own
 * ShoppingBannerAdapter from the whole entry list. A product tap records analytics fields and then
 * opens WebViewActivity.
 */
package com.lorbevel.browser.activity.QuickAccess.Shopping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevel.browser.activity.FullScreenWebApp.WebViewActivity;
import com.lorbevel.browser.analytics.AnalyticsParams;
import com.lorbevel.browser.beans.ShoppingBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public class SubsectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  static final String TAG = SubsectionAdapter.class.getName();
  /**
   * Stays null until setItems builds a non-empty list; getItemCount counts null as zero rows.
   */
  List<Object> displayItems = null;
  Context context;
  GridLayoutManager layoutManager;
  LayoutInflater inflater;
  ContentRepository dataManager;
  /**
   * Private copy of the entries last given to setItems; the hero rows read it whole.
   */
  List<ShoppingBean.DataEntity> items;
  String category;

  public SubsectionAdapter(Context aContext, GridLayoutManager
          gridLayoutManager){
    this.context = aContext;
    inflater = LayoutInflater.from(this.context);
    layoutManager = gridLayoutManager;

    dataManager = ContentRepository.getInstance(this.context);

  }

  public void setItems(List<ShoppingBean.DataEntity>
                               webPages, String category){
    // The previous copy is emptied before a new one replaces it. When webPages is null, that
    // emptied list stays as items.
    if(this.items != null){
      this.items.clear();
    }

    if(webPages!=null)
      this.items = new ArrayList<>(webPages);
    this.category = category;
    // The span lookup below captures sectionItems itself, so it answers for this build and not for
    // later changes to displayItems.
    ArrayList<Object> sectionItems = new
            ArrayList<>(ContentRepository.buildSubsectionShoppingItems
            (this.items,this.category));
    // An empty build leaves the old span lookup and the old display list in place.
    if(!sectionItems.isEmpty()) {

      layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

        @Override
        public final int getSpanSize(int position) {
          if (position >= sectionItems.size()) {
            return 0;
          }

          if(sectionItems.get(position) instanceof ProductItem){
            int style = ((ProductItem) sectionItems.get(position)).layoutType;
            // Type 3 product tiles take one span each, and every other row takes four spans. On a
            // four-span grid that puts four tiles side by side and gives each other row the full
            // width.
            if(style == 3){
              return 1;
            }else{
              return 4;
            }
          }else{
            return 4;
          }

        }
      });
      if (displayItems != null) {
        this.displayItems.clear();
      }
      // Replaced by a separate copy, so the span lookup and the adapter each keep their own list
      // with the same entries in the same order.
      displayItems = new ArrayList<>(sectionItems);
    }
  }





  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    View itemView = null;
    // Types 0 and 1 are hero layoutTypes, 2 is a header and 3 is a product tile; no other value
    // creates a holder.
    switch (viewType) {
      case 0:
        itemView = inflater.inflate(R.layout
                .shopping_hero_section_image_item_view,
            parent, false);
        holder = new HeroImageViewHolder(itemView);
        break;
      case 1:
        itemView = inflater.inflate(R.layout
                .shopping_hero_section_item_view_layout,
            parent, false);
        holder = new HeroViewHolder(itemView);
        break;
      case 2:
        itemView = inflater.inflate(R.layout
                .shopping_category_box_header_item_view,
            parent, false);
        holder = new ShoppingHeaderViewHolder(itemView);
        break;
      case 3:
        itemView = inflater.inflate(R.layout
                .shopping_category_box_section_item_view_layout,
            parent, false);
        holder = new ProductViewHolder(itemView);
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder,
                               final int position) {

    if (holder instanceof HeroImageViewHolder) {
      HeroImageViewHolder imageHolder = (HeroImageViewHolder) holder;
      // A new banner adapter is built on each bind from the whole entry list and category, not
      // from the entry at this position.
      ShoppingBannerAdapter adapter = new ShoppingBannerAdapter(context);
      adapter.setData(items, category);
      imageHolder.pager.setAdapter(adapter);
      // Padding and page margin are in pixels. With clipToPadding off, the 32 px side padding
      // shows the edges of the neighbouring pages.
      imageHolder.pager.setPadding(32, 0, 32, 0);
      imageHolder.pager.setClipToPadding(false);
      imageHolder.pager.setPageMargin(16);
      // The true flag makes the dot tabs follow later changes to the pager's adapter.
      imageHolder.tabs.setupWithViewPager(imageHolder.pager, true);

    } else if (holder instanceof HeroViewHolder) {
      HeroViewHolder viewHolder = (HeroViewHolder) holder;
      ShoppingBannerAdapter adapter = new ShoppingBannerAdapter(context);
      adapter.setData(items, category);
      viewHolder.pager.setAdapter(adapter);
      viewHolder.tabs.setupWithViewPager(viewHolder.pager, true);

    } else if (holder instanceof ShoppingHeaderViewHolder) {
      final HeaderItem data =
          (HeaderItem) displayItems.get(position);
      ShoppingHeaderViewHolder viewHolder =
          (ShoppingHeaderViewHolder)
              holder;

      // createFromAsset loads the font file from the app's assets on every bind.
      viewHolder.title.setTypeface(Typeface.createFromAsset
          (context.getApplicationContext()
              .getAssets(), "Roboto-Bold.ttf"));
      viewHolder.title.setText(NetworkUtils.formatTitle(data.title));

    } else if (holder instanceof ProductViewHolder) {
      final ProductItem product =
          (ProductItem) displayItems.get(position);
      ProductViewHolder viewHolder = (ProductViewHolder) holder;
      viewHolder.title.setTypeface(Typeface.createFromAsset
          (context.getApplicationContext().getAssets(), "Roboto-Regular.ttf"));
      // The product title must not be null, since it is trimmed before it is displayed.
      viewHolder.title.setText(product.product.getTitle().trim());


      String imageUrl = product.product.getApp_img();
      // Without a URL, any pending Glide load on this recycled view is cleared and the image is
      // emptied, so a picture from an earlier row does not stay.
      if (imageUrl != null) {
        Glide.with(context)
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(viewHolder.image);
      } else {
        Glide.clear(viewHolder.image);
        viewHolder.image.setImageDrawable(null);
      }


      holder.itemView.setOnClickListener(new android.view
          .View.OnClickListener() {

        @Override
        public void onClick(View view) {
          // These static analytics fields are set before the activity starts, so the source,
          // section, subsection and title of this product are in place for whatever reads them
          // next.
          AnalyticsParams.source = "MALL";

          AnalyticsParams.section = product.product.getSection();
          AnalyticsParams.subsection = product.product.getSubsection();
          AnalyticsParams.title = product.product.getTitle();

          Intent authIntent = new Intent(context, WebViewActivity.class);
          // Uses the same extra keys as ShoppingBannerAdapter, filled with the product's launch
          // URL and title.
          authIntent.putExtra("webview_url", product.product.getLaunch_url());
          authIntent.putExtra("webview_title", product.product.getTitle());
          authIntent.putExtra("webview_title_update", true);
          authIntent.putExtra("webview_admod_title_onclose", true);
          context.startActivity(authIntent);
        }
      });

    }
  }


  @Override
  public int getItemCount() {
    return displayItems != null ? displayItems.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    // RecyclerView asks only for positions below getItemCount, which is zero while displayItems is
    // null.
    if (displayItems.get(position) instanceof
        ProductItem) {
      return ((ProductItem) displayItems.get(position)).layoutType;
    } else if (displayItems.get(position) instanceof
        HeaderItem) {
      return 2;
    }
    return -1;
  }

  /**
   * Section heading row; its title goes through NetworkUtils.formatTitle when bound.
   */
  public static final class HeaderItem {
    String title;



    public HeaderItem(String title) {
      this.title = title;
    }
  }

  /**
   * A shopping entry together with the layoutType that serves as its view type and sets its span.
   */
  public static final class ProductItem {
    ShoppingBean.DataEntity product;
    int layoutType;

    public ProductItem(ShoppingBean.DataEntity product, int layoutType) {
      this.product = product;
      this.layoutType = layoutType;
    }
  }


  /**
   * Holds the banner pager and its dot tabs for the padded hero row, type 0.
   */
  public final class HeroImageViewHolder
      extends RecyclerView.ViewHolder {

    ViewPager pager;
    TabLayout tabs;

    public HeroImageViewHolder(View view) {
      super(view);
      this.pager =
          (ViewPager) view.findViewById(R.id.imageViewPager);
      this.tabs =
          (TabLayout) view.findViewById(R.id.tabDots);
    }
  }

  public final class HeroViewHolder extends
      RecyclerView.ViewHolder {
    ViewPager pager;
    TabLayout tabs;

    public HeroViewHolder(View view) {
      super(view);
      this.pager = (ViewPager) view.findViewById(R.id
          .imageViewPager);
      this.tabs = (TabLayout) view.findViewById(R.id
          .tabDots);
    }
  }

  public final class ShoppingHeaderViewHolder extends
      RecyclerView.ViewHolder {
    TextView title;

    public ShoppingHeaderViewHolder(View view) {
      super(view);
      this.title = (TextView) view.findViewById(R.id
          .boxHeaderText);
    }
  }

  public final class ProductViewHolder extends
      RecyclerView.ViewHolder {
    ImageView image;
    TextView title;
    public ProductViewHolder(View view) {
      super(view);
      this.image =
          (ImageView) view.findViewById(R.id
              .home_apps_default_img_id);
      this.title = (TextView) view.findViewById(R.id
          .home_apps_text);
    }
  }

}
