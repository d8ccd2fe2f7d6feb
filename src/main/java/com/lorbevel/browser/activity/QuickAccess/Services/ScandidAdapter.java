/*
 * Shows a scrolling list that mixes category header strings, carousel image tiles and one ad slot.
 * getItemViewType maps each entry's runtime class to a row type, onCreateViewHolder inflates a
 * layout for that type, and onBindViewHolder picks its branch by the holder's class. A single
 * native ad view is fetched in the constructor and shared by every ad row. Tapping a tile asks the
 * hosting context, which must implement BrowserCallback, to open the carousel's redirect URL.
 */
package com.lorbevel.browser.activity.QuickAccess.Services;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevel.browser.activity.ads2.AdManager;
import com.lorbevel.browser.activity.ads2.VmaxAdCallback;
import com.lorbevel.browser.beans.ScandidBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myworld.browser.R;
import com.dorvero.android.ads.api.VmaxAdView;

import java.util.ArrayList;
import java.util.List;

public class ScandidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements VmaxAdCallback {
  private static final String TAG = ScandidAdapter.class.getSimpleName();
  Context context;
  List<ScandidBean.CarouselList> carousels = new ArrayList<>();
  /**
   * Flat display list in which each entry's class selects its row type. Only String, AdPlaceholder
   * and ScandidBean.CarouselList objects fit the casts in onBindViewHolder.
   */
  List<Object> items = new ArrayList<>();
  /**
   * The one ad view that every ad row shows. It is moved between containers on bind rather than
   * created again, and may be null.
   */
  VmaxAdView adView = null;

  private LayoutInflater inflater;
  private ContentRepository dataManager;
  private BrowserCallback browserCallback;

  public ScandidAdapter(Context context) {

    this.context = context;
    // Throws ClassCastException when the context does not implement BrowserCallback, so only such
    // a host can build this adapter.
    this.browserCallback = (BrowserCallback) context;
    this.dataManager = ContentRepository.getInstance(context);
    inflater = LayoutInflater.from(context);

    AdManager.getInstance(this.context);
    // The adapter passes itself as the VmaxAdCallback. A null result is tolerated, because binding
    // checks adView before adding it.
    adView = AdManager.getNativeAdView(this);
  }

  /**
   * Detaches the shared ad view from the container that holds it. An Android view can have only
   * one parent, and addView throws IllegalStateException while it still has one.
   */
  public final void removeAdView() {
    if (adView != null && adView.getParent() != null) {
      ((ViewGroup) adView.getParent()).removeView(adView);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    View itemView = null;
    if (viewType == 1) {
      itemView = inflater.inflate(R.layout.quick_service_scandid_page_item, parent, false);
      holder = new ScandidImageViewHolder(itemView);
    } else if (viewType == 2) {
      itemView = inflater.inflate(R.layout.scandid_seeall_default_list_header, parent, false);
      holder = new ScandidHeaderViewHolder(itemView);
    } else if (viewType == 3) {
      LinearLayout home_adparent_item =
          (LinearLayout) inflater.inflate(R.layout.home_adparent_item, parent, false);
      holder = new ScandidAdViewHolder(home_adparent_item);
    }

    return holder;
  }

  @Override
  public int getItemViewType(int position) {
    // Codes are 2 for a String header, 3 for an AdPlaceholder, and 1 for anything else, which
    // binding then treats as a carousel entry.
    if (items.get(position) instanceof String) {
      return 2;
    } else if (items.get(position) instanceof AdPlaceholder) {
      return 3;
    } else
      return 1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    if (holder instanceof ScandidHeaderViewHolder) {
      String data = (String) items.get(position);

      ScandidHeaderViewHolder viewHolder = (ScandidHeaderViewHolder) holder;

      // For example, the header entry "Shoes" is shown as "Category - Shoes".
      viewHolder.title.setText("Category - " + data);

    } else if (holder instanceof ScandidImageViewHolder) {
      final ScandidBean.CarouselList carousel = (ScandidBean.CarouselList) items.get(position);

      String url = carousel.getCarouselImg();
      ScandidImageViewHolder pageHolder = (ScandidImageViewHolder) holder;
      // A null image URL skips the Glide request. A non-null one loads with full disk caching and
      // a cross-fade.
      if (url != null)
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .crossFade()
            .into(pageHolder.image);

      // The listener is set again on every bind, so a recycled holder opens the carousel it shows
      // now. The final local captures that entry for the click.
      pageHolder.itemView.setOnClickListener(new android.view.View.OnClickListener() {

        @Override
        public void onClick(View view) {
          String pageLink = carousel.getRedirectURL();
          String title = carousel.getTitle();
          browserCallback.openUrl(
              pageLink,
              title,
              true,
              false,
              false,
              false,
              1,
              0,
              0,
              false,
              1,
              false,null);
        }
      });
    } else if (holder instanceof ScandidAdViewHolder) {
      // This must run before addView, because the shared ad view may still be inside another row's
      // container.
      removeAdView();

      if (adView != null) {
        ((ScandidAdViewHolder) holder).container.addView(adView);
      }
    }
  }

  @Override
  public int getItemCount() {
    return items != null ? this.items.size() : 0;
  }

  public final class ScandidImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public ScandidImageViewHolder(View view) {
      super(view);
      this.image = (ImageView) view.findViewById(R.id.scandid_image);
    }
  }

  public final class ScandidHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public ScandidHeaderViewHolder(View view) {
      super(view);
      this.title = (TextView) view.findViewById(R.id.header);
    }
  }

  public final class ScandidAdViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;

    public ScandidAdViewHolder(View view) {
      super(view);
      this.container = (LinearLayout) view.findViewById(R.id.home_vmax_parent);
    }
  }

  /**
   * Only its class matters: it selects row type 3, and that row is filled with the shared ad view.
   */
  public static final class AdPlaceholder {
    // No data associated since it gets rendered by AdManager
  }
}
