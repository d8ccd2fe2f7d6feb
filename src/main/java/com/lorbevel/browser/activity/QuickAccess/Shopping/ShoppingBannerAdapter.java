/*
 * Pages through shopping banners in a ViewPager. Each page is an image that opens the banner's
 * launch URL in WebViewActivity when tapped. setData turns shopping entries and a category into
 * the page list through ContentRepository. instantiateItem inflates and attaches a page view and
 * returns it as the page key, and destroyItem removes that view again.
 */
package com.lorbevel.browser.activity.QuickAccess.Shopping;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorbevel.browser.activity.FullScreenWebApp.WebViewActivity;
import com.lorbevel.browser.beans.ShoppingBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public final class ShoppingBannerAdapter extends PagerAdapter {
    private Context context;
    private List<Object> banners = new ArrayList<>();

    public ShoppingBannerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ShoppingBean.DataEntity> items, String category) {
        // No notify is sent here, so setData must run before the adapter is given to a ViewPager,
        // or be followed by notifyDataSetChanged.
        banners = ContentRepository.buildShoppingSubsectionItems(items, category);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every entry built by buildShoppingSubsectionItems must be a BannerItem, or this cast
        // throws ClassCastException.
        final ShoppingBean.DataEntity banner = ((BannerItem) banners.get(position)).banner;
        View view = LayoutInflater.from(context).inflate(R.layout.shopping_banner_item, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.banner_image);
        Glide.with(context).load(banner.getBanner_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("webview_url", banner.getLaunch_url());
                intent.putExtra("webview_title", banner.getTitle());
                intent.putExtra("webview_title_update", true);
                intent.putExtra("webview_admod_title_onclose", true);
                context.startActivity(intent);
            }
        });
        // The adapter has to attach the view to the container itself, because ViewPager keeps only
        // the returned key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pairs a shopping entry with an int type; this adapter reads only the entry.
     */
    public static final class BannerItem {
        ShoppingBean.DataEntity banner;
        int type;

        public BannerItem(ShoppingBean.DataEntity banner, int type) {
            this.banner = banner;
            this.type = type;
        }
    }
}
