/*
 * Supplies the pages of a swipeable hero carousel built from a list of video records. The
 * constructor picks a language from settings, then filters the given videos twice with the same
 * test: section "reghero", matching language ignoring case, and a version the running app
 * supports. One pass keeps every match for the player, and the other keeps at most eight for
 * display. instantiateItem inflates a card for each displayed record, loads its HD image through
 * Glide, and opens the player with the full match list when the card is tapped.
 */
package com.lorbevel.browser.activity.QuickAccess.Videos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbevel.browser.activity.QuickAccess.Videos.Player.VideoPlayerActivity;
import com.lorbevel.browser.beans.VideosDataBean;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public class HeroPagerAdapter extends PagerAdapter {

    Typeface font;
    /**
     * Records shown as pages, capped at eight; a page position indexes straight into this list.
     */
    List<VideosDataBean.DataBean> heroItems = new ArrayList<>();
    /**
     * Every matching record without the cap, handed to the player so it can go beyond the pages
     * shown.
     */
    List<VideosDataBean.DataBean> allHeroItems = new ArrayList<>();
    /**
     * Language compared with each record's video language; it is chosen once in the constructor,
     * so a later settings change only takes effect in a new adapter.
     */
    String language;
    private Context context;
    private LayoutInflater inflater;
    private AppSettings appSettings;

    public HeroPagerAdapter(Context context, List<VideosDataBean.DataBean> videos) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        appSettings = AppSettings.getInstance(this.context);
        // The dedicated video language wins when it holds text; otherwise the general language
        // name from settings is used.
        if (!appSettings.getVideoLanguage().isEmpty() && appSettings.getVideoLanguage() != null && !appSettings.getVideoLanguage().equals(""))
            language = appSettings.getVideoLanguage();
        else {
            language = appSettings.getNewLanguageName();
        }

        for (int i = 0; i < videos.size(); i++) {

            if (videos.get(i).getSection().equalsIgnoreCase("reghero") &&
                    videos.get(i).getVideoLanguage().equalsIgnoreCase(language) && AppUtils.isVersionSupported(AppUtils.getVersionName(context), videos.get(i).getVersion())) {
                allHeroItems.add(videos.get(i));
            }
        }

        // The size test runs before each add, so adding stops once the list reaches eight: with
        // ten matching records, allHeroItems holds ten and heroItems holds the first eight in
        // input order.
        for (int i = 0; i < videos.size(); i++) {

            if (videos.get(i).getSection().equalsIgnoreCase("reghero") &&
                    videos.get(i).getVideoLanguage().equalsIgnoreCase(language) && heroItems.size() <= 7 && AppUtils.isVersionSupported(AppUtils.getVersionName(context), videos.get(i).getVersion())) {

                heroItems.add(videos.get(i));
            }
        }


        // Loaded once per adapter and applied to every page's duration text.
        this.font = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");

    }

    // Removes the page view from the pager
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The page count follows the capped list, not allHeroItems.
     */
    @Override
    public int getCount() {
        return this.heroItems != null ? heroItems.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without attaching; the view is added to the container further down, at index 0.
        View view = this.inflater.inflate(R.layout.general_videos_list_item, container, false);

        TextView vTitle = (TextView) view.findViewById(R.id.video_tite);
        TextView vName = (TextView) view.findViewById(R.id.video_name);
        TextView vTime = (TextView) view.findViewById(R.id.general_video_length);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);

        vTime.setTypeface(font);

        assert view != null;
        ImageView imageView = (ImageView) view.findViewById(R.id.general_videos_image);

        final VideosDataBean.DataBean bean = heroItems.get(position);
        String thumbnail = bean.getHdImage();

        vTitle.setText(bean.getTitle());
        vName.setText(bean.getName());
        vTime.setText(bean.getVideoDuration());

        // Both listener callbacks hide the spinner, and returning false lets Glide still deliver
        // the image or its error drawable to the view. DiskCacheStrategy.ALL keeps both source and
        // resized copies on disk, so coming back to a page avoids a new download.
        if (thumbnail != null) {
            Glide.with(context).load(thumbnail).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } else {
            // With no URL, any earlier request on this view is cancelled and the image is cleared.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
        }

        container.addView(view, 0);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The extras carry the whole uncapped match list plus the tapped record; the list
                // is cast to ArrayList so it goes through the Serializable putExtra overload.
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("LIST", (ArrayList<VideosDataBean.DataBean>) allHeroItems);
                intent.putExtra("VIDEO_OBJECT", bean);
                context.startActivity(intent);

            }
        });


        return view;
    }

    /**
     * The inflated view itself is the page key returned by instantiateItem, so equality with the
     * view is the match.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No adapter state is saved, and restoreState ignores whatever it receives; pages are rebuilt
     * from the lists after a restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
