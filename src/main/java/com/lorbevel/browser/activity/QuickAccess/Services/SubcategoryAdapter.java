/*
 * Shows an optional large image, a list of subcategory text rows and an ad slot for one
 * quick-access service. setData copies the subcategories, stores the launch settings and asks
 * ContentRepository.buildSubcategoryItems to build the flat items list. getItemViewType then maps
 * ImageItem, SubcategoryBean and AdMarker entries to codes 0, 1 and 2, and onCreateViewHolder and
 * onBindViewHolder switch on those. A tapped row opens its launch URL through the hosting
 * BrowserCallback. The native ad view is shared and is detached before each re-bind.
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
import com.lorbevel.browser.beans.QuickServicesBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myworld.browser.R;
import com.dorvero.android.ads.api.VmaxAdView;

import java.util.ArrayList;
import java.util.List;

public final class SubcategoryAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements VmaxAdCallback {

  /**
   * Display list rebuilt by setData; each entry's class decides its row type.
   */
  List<Object> items = new ArrayList<>();
  private List<QuickServicesBean.QuickAccess.SubcategoryBean> subcategories;
  /**
   * bigImageUrl, webViewStatus and launchMode are filled by setData. The last two are read only
   * when a text row is clicked.
   */
  String bigImageUrl = null;
  Integer webViewStatus;
  Integer launchMode;
  VmaxAdView adView = null;

  private Context context;
  private LayoutInflater inflater;
  private BrowserCallback browserCallback;
  private ContentRepository dataManager;

  public SubcategoryAdapter(Context context) {

    this.context = context;
    inflater = LayoutInflater.from(context);
    // Throws ClassCastException unless the context implements BrowserCallback.
    browserCallback = (BrowserCallback) context;
    dataManager = ContentRepository.getInstance(this.context);

    AdManager.getInstance(this.context);
    adView = AdManager.getNativeAdView(this);
  }

  /**
   * Replaces all content but does not notify the RecyclerView. A call made after the adapter is
   * attached therefore needs a notify call before the list redraws. A null subcategories list
   * throws NullPointerException in the ArrayList copy.
   */
  public void setData(Integer swipeRefresh, Integer webViewStatus,
                      String bigImageUrl,
                      List<QuickServicesBean.QuickAccess
                              .SubcategoryBean> subcategories) {
    // Clearing touches only this adapter's own copy, since the caller's list was copied on the
    // previous call.
    if (this.subcategories != null) {
      this.subcategories.clear();
    }

    this.subcategories = new ArrayList<>(subcategories);
    this.bigImageUrl = bigImageUrl;
    // The swipeRefresh argument is stored as launchMode and is later passed as the ninth argument
    // of openUrl.
    this.launchMode = swipeRefresh;
    this.webViewStatus = webViewStatus;

    ArrayList<Object> substories =
        ContentRepository
            .buildSubcategoryItems(this.bigImageUrl, this
                .subcategories);
    if (this.items != null) {
      this.items.clear();
    }
    // A fresh copy of the built list, so the list ContentRepository returned is not the one shown
    // or later cleared.
    this.items = new ArrayList<>(substories);
  }

  public void removeAdView() {
    if (adView != null && adView.getParent() != null) {
      ((ViewGroup) adView.getParent()).removeView(adView);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    RecyclerView.ViewHolder holder = null;
    View itemView = null;
    // These codes must match getItemViewType: 0 for the image header, 1 for a text row, 2 for the
    // ad slot.
    switch (viewType) {
      case 0:
        itemView = inflater.inflate(R.layout
                .quick_service_subcategory_image_item,
                parent, false);
        holder = new SubcategoryImageViewHolder(itemView);
        break;
      case 1:
        itemView = inflater.inflate(R.layout
                .recyclerview_subcategory_item,
                parent, false);
        holder = new SubcategoryTextViewHolder(itemView);
        break;
      case 2:
        LinearLayout home_adparent_item =
            (LinearLayout) inflater.inflate(R.layout
                    .home_adparent_item, parent, false);
        holder = new SubcategoryAdViewHolder(home_adparent_item);
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder,
                               int position) {
    if (holder instanceof SubcategoryImageViewHolder) {
      final ImageItem imageItem = (ImageItem) items.get(position);
      SubcategoryImageViewHolder pageHolder =
          (SubcategoryImageViewHolder) holder;
      String url = imageItem.imageUrl;
      // The URL reaches Glide without a null check and is cached on disk in full.
      Glide.with(context)
          .load(url)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .into(pageHolder.image);

    } else if (holder instanceof SubcategoryTextViewHolder) {
      final QuickServicesBean.QuickAccess.SubcategoryBean subcategory =
          (QuickServicesBean.QuickAccess.SubcategoryBean)
              items.get(position);
      SubcategoryTextViewHolder viewHolder =
          (SubcategoryTextViewHolder) holder;


      viewHolder.label.setText(subcategory.getName());
      holder.itemView.setOnClickListener(new android.view
              .View.OnClickListener() {

        @Override
        public void onClick(View view) {
          String launchUrl = subcategory.getLaunch_url();
          String label = subcategory.getName();
          // A webViewStatus of 1 opens the link through the long openUrl overload, which also
          // carries launchMode. Any other value uses the three-argument overload. The Integer is
          // unboxed here, so setData must have set it before any click.
          if (webViewStatus == 1) {
            browserCallback.openUrl(launchUrl, label, true,
                false,
                false,
                false, 1, 0, launchMode, false, 1,
                false, null);
          } else {
            browserCallback.openUrl(launchUrl, 0, 0);

          }
        }
      });
    } else if (holder instanceof SubcategoryAdViewHolder) {
      // The shared ad view may still be inside another row's container. It has to be detached
      // before addView or Android throws IllegalStateException.
      removeAdView();

      if (adView != null) {
        ((SubcategoryAdViewHolder) holder).adContainer
            .addView(adView);
      }
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Classes map to 0 for ImageItem, 1 for SubcategoryBean and 2 for AdMarker. Any other class
    // yields -1.
    if (items.get(position) instanceof ImageItem) {
      return 0;
    } else if (items.get(position) instanceof
        QuickServicesBean.QuickAccess.SubcategoryBean) {

      return 1;
    } else if (items.get(position) instanceof AdMarker) {
      return 2;
    }
    return -1;
  }

  @Override
  public int getItemCount() {
    return items != null ? this.items.size() : 0;
  }

  /**
   * Only its class matters: it selects row type 2, which shows the shared ad view.
   */
  public static final class AdMarker {
    //No data associated since it gets rendered by AdManager
  }

  public final class SubcategoryImageViewHolder
      extends RecyclerView.ViewHolder {

    public ImageView image;

    public SubcategoryImageViewHolder(View view) {
      super(view);
      this.image = (ImageView) view.findViewById(R.id
          .subcategory_image);
    }
  }

  public final class SubcategoryTextViewHolder extends
      RecyclerView.ViewHolder {
    ImageView expandImage;
    TextView label;

    public SubcategoryTextViewHolder(View view) {
      super(view);
      this.expandImage = (ImageView) view.findViewById(R.id
          .expandImage);
      this.label = (TextView) view.findViewById(R.id.itemText);
    }
  }

  /**
   * Wraps the big image URL, so its row is told apart from the subcategory rows by class.
   */
  public static final class ImageItem {
    String imageUrl;
    public ImageItem(String imageUrl) {
      this.imageUrl = imageUrl;
    }
  }

  public final class SubcategoryAdViewHolder extends RecyclerView.ViewHolder {
    public SubcategoryAdViewHolder(View view) {
      super(view);
      this.adContainer =
          (LinearLayout) view.findViewById(R.id.home_vmax_parent);
    }
    public LinearLayout adContainer;
  }
}
