/*
 * Builds the home-page tiles for the state currently selected in AppSettings, copying the matching
 * entries from ContentRepository once, when the adapter is constructed. Binding fills each tile's
 * title and icon and attaches a click handler. The handler closes the optional dialog, then either
 * launches the installed app named by the entry's package name or opens its launch URL through the
 * BrowserCallback that the context implements. After the launch, a nonzero ad flag shows an
 * interstitial, and every click is logged to Firebase.
 */
package com.lorbevel.browser.activity.QuickAccess.home;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevel.browser.activity.ads2.AdManager;
import com.lorbevel.browser.analytics.FirebaseEvents;
import com.lorbevel.browser.beans.HomeAppsBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter that uses RecyclerView to hold the list of quick access icons,
 * That is shown on the home page.
 */

public final class QuickAccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private LayoutInflater inflater;
    private BrowserCallback callback;
    private ContentRepository quickAccessManager;

    private AppSettings settings;
    List<HomeAppsBean.QuickAccess> quickAccesses;
    Dialog dialog;
    boolean seeAll;

    public QuickAccessAdapter(Context context, Dialog dialog, boolean seeAll) {

        this.dialog = dialog;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The context must implement BrowserCallback; any other context makes this cast throw
        // ClassCastException.
        callback = (BrowserCallback) context;
        quickAccessManager = ContentRepository.getInstance(context);
        settings = AppSettings.getInstance(context);

        ContentRepository repository = quickAccessManager;
        String newStateName = settings.getNewStateName();
        List<HomeAppsBean.QuickAccess> dummyList = new ArrayList<>();
        // Stays null when the repository has no home apps, and getItemCount then reports zero
        // items.
        List<HomeAppsBean.QuickAccess> tmpArratList=null;
        // Keep only the entries that belong to the currently selected state
        if (repository.getHomeApps() != null && !repository.getHomeApps().isEmpty()){
            for (int i = 0; i < repository.getHomeApps().size(); i++){
                        // Entries with a null or empty state name are skipped before the
                        // comparison. Example: with state A selected and entries named A, an empty
                        // name and B, only the first entry is kept.
                        if (repository.getHomeApps().get(i).getStateName() != null && repository.getHomeApps().get(i).getStateName().length() != 0){
                            if (repository.getHomeApps().get(i).getStateName().equals(newStateName)) {
                                dummyList.add(repository.getHomeApps().get(i));
                            }
                        }
            }
            tmpArratList=dummyList;
        }
        quickAccesses =tmpArratList;

        this.seeAll = seeAll;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // The see-all view and the home row inflate different layouts. Both must contain
        // home_apps_text and home_apps_default_img_id for the view holder's lookups to work.
        if (seeAll) {
            view = inflater.inflate(R.layout.see_all_default_item_layout, parent, false);
        } else {
            view = inflater.inflate(R.layout.home_regional_apps_list_item, parent, false);
        }
        return new QuickAccessViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomeAppsBean.QuickAccess quickAccess = quickAccesses.get(position);
        QuickAccessViewHolder viewHolder = (QuickAccessViewHolder) holder;
        viewHolder.title.setText(quickAccess.getTitle().trim());

        String imagePath = quickAccess.getImageURL();
        if (imagePath != null) {
            Glide.with(context)
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.icon);
        } else{
            // Clearing the pending Glide request and the drawable keeps a recycled view from
            // showing the previous entry's icon.
            Glide.clear(viewHolder.icon);
            viewHolder.icon.setImageDrawable(null);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String launchType = quickAccess.getPackageName();
                String url = quickAccess.getLaunchURL();
                String title = quickAccess.getTitle();
                Integer launch_intent = quickAccess.getLaunch_intent();
                Integer multimedia = quickAccess.getMultimedia();
                Integer videoFullScreen = quickAccess.getVideoFullScreen();
                Integer webview_status = quickAccess.getWebview_status();

                // A null dialog is allowed; a dialog that is present is dismissed before
                // navigating away.
                if (dialog != null)
                    dialog.dismiss();

                // An installed package takes priority over the URL, so the webview status only
                // matters when the package is not installed.
                if (NetworkUtils.isAppInstalled(context, launchType)) {

                    // It is an application launch.
                    callback.openApp(launchType);

                } else {

                    if (webview_status == 1) {

                        // A status of 1 uses the long openUrl overload with fixed flags plus the
                        // entry's launch intent, multimedia and full-screen values; any other
                        // status uses the short form.
                        callback.openUrl(url, title, true, false, false, false, launch_intent, multimedia, videoFullScreen, false, 1, false, null);

                    } else {
                        // It is a URL launch.
                        callback.openUrl(url, multimedia, videoFullScreen);

                    }
                }

                // The interstitial is requested after the launch call, whichever branch ran.
                if (quickAccess.getIad_start() != 0) {
                    AdManager.getInstance(context).showInterstitialAd(context);
                }
                // The event label joins the state name and the title with a hyphen, so state A and
                // title News give A-News.
                FirebaseEvents.logSelectContent(quickAccess.getStateName()+"-"+title, "Browser");
            }
        });

    }

    @Override
    public final int getItemCount() {
        return quickAccesses != null ? quickAccesses.size() : 0;
    }

    /**
     * Looks up the two views once per inflated layout, so binding does not repeat findViewById.
     */
    public final class QuickAccessViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView icon;

        public QuickAccessViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.home_apps_text);
            icon = (ImageView) view.findViewById(R.id.home_apps_default_img_id);
        }
    }
}
