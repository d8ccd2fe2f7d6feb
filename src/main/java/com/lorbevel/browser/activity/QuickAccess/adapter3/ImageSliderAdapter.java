/*
 * Feeds a ViewPager with full-size banner images, one ImageView per entry of sliderItems, each
 * loaded with Glide from the wrapped tab's default image URL. sliderItems is a raw public list
 * whose entries must be BannerItem, since instantiateItem casts them; topTabs is not read in this
 * class. Tapping a banner sends the tab's launch URL, name and parsed numeric flags to the
 * BrowserCallback the context is cast to. Pages are added to and removed from the container
 * directly, and each page view is its own key object.
 */
package com.lorbevel.browser.activity.QuickAccess.adapter3;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorbevel.browser.beans.TopTabsBean;
import com.lorbevel.browser.interfaces.BrowserCallback;

import java.util.List;

public final class ImageSliderAdapter extends PagerAdapter {
    public List<TopTabsBean.DataEntity> topTabs;
    public List sliderItems;
    private Context context;
    private BrowserCallback browserCallback;

    public ImageSliderAdapter(Context context) {
        this.context = context;
        browserCallback = (BrowserCallback) context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Throws ClassCastException if an entry is not a BannerItem.
        final TopTabsBean.DataEntity tabData = ((BannerItem) sliderItems.get(position)).tabData;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(tabData.getDefault_image_url()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.valueOf throws NumberFormatException on tap if launch_intent, multimedia
                // or vfs is not a plain integer string.
                browserCallback.openUrl(tabData.getLaunch_url(), tabData.getName(), true, false, false, false,
                        Integer.valueOf(tabData.getLaunch_intent()), Integer.valueOf(tabData.getMultimedia()),
                        Integer.valueOf(tabData.getVfs()), false, Integer.valueOf(1), false, null);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return sliderItems != null ? sliderItems.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the added view itself as the key.
        return view == object;
    }

    /**
     * Immutable wrapper that holds one tab's data for a pager entry.
     */
    public static final class BannerItem {
        public final TopTabsBean.DataEntity tabData;

        public BannerItem(TopTabsBean.DataEntity tabData) {
            this.tabData = tabData;
        }
    }
}
