/*
 * Shows one category's top apps from ContentRepository as title-and-image rows inside a dialog.
 * The constructor casts the context to BrowserCallback, so the context must implement it or
 * construction throws ClassCastException. Tapping a row launches the app by package name through
 * the callback when it is installed. Otherwise it passes the launch URL and display options to
 * openUrl. In both cases the dialog is then dismissed.
 */
package com.lorbevel.browser.activity.QuickAccess.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorbevel.browser.beans.TopAppsBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.utils.NetworkUtils;
import com.myworld.browser.R;

import java.util.List;

public final class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppHolder> {
    private Context context;
    private Dialog dialog;
    private List<TopAppsBean.QuickAccess> apps;
    private BrowserCallback appListener;

    public AppsAdapter(Context context, Dialog dialog, String category) {
        this.context = context;
        this.dialog = dialog;
        this.appListener = (BrowserCallback) context;
        // The list is fetched once here; later repository changes are not picked up by this
        // adapter.
        apps = ContentRepository.getInstance(context).findTopAppsByCategory(category);
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.top_apps_default_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        final TopAppsBean.QuickAccess app = apps.get(position);
        holder.titleView.setText(app.getTitle().trim());
        // Title and image URL are trimmed before use; DiskCacheStrategy.ALL keeps both the
        // downloaded and the resized image on disk.
        Glide.with(context).load(app.getImageURL().trim()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install check decides between opening the app itself and opening its web
                // page.
                if (NetworkUtils.isAppInstalled(context, app.getPackageName())) {
                    appListener.openApp(app.getPackageName());
                } else {
                    appListener.openUrl(app.getLaunchURL(), app.getTitle(), app.getImageURL(), app.getInterstitial_startAd(),
                            app.getInterstitial_closeAd(), app.getLandscape(), app.getMultimedia(), app.getVideoFullScreen());
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return apps != null ? apps.size() : 0;
    }

    /**
     * Holds the title and image views, looked up once per inflated row.
     */
    public final class AppHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;

        public AppHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.top_apps_text);
            imageView = (ImageView) v.findViewById(R.id.top_apps_default_img_id);
        }
    }
}
