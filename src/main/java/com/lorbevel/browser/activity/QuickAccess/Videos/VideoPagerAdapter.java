/*
 * Shows up to eight "hero" videos from the content repository as swipeable pages. Each page has an
 * image, a title, a name, a duration and a spinner, and tapping it opens the player activity. The
 * constructor filters the list once, and getCount and instantiateItem both read that filtered
 * list. Pages are the inflated views themselves, so instantiateItem, destroyItem and
 * isViewFromObject all pass the same View object. Page state is not kept across recreation.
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
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public class VideoPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ContentRepository dataManager;
    /**
     * The only list the pager reads. It is filled once in the constructor and keeps the hero
     * order.
     */
    List<VideosDataBean.DataBean> filteredVideos = new ArrayList<>();
    List<VideosDataBean.DataBean> heroVideos = new ArrayList<>();
    List<VideosDataBean.DataBean> allVideos = new ArrayList<>();
    Typeface regularFont;

    public VideoPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataManager = ContentRepository.getInstance(context);

        // Replaces the empty initial list with the repository's "hero" section.
        heroVideos = this.dataManager.findVideosBySection("hero");

        // Only the first eight hero videos supported by this app version are shown
        for (int i = 0; i <= 7; i++) {

            // The size check comes before get(i), so fewer than eight hero videos cannot throw.
            // With five videos, indexes 5 to 7 are simply skipped. Null entries are dropped. The
            // version check compares the running app's version name with the version each video
            // asks for.
            if (heroVideos.size() > i && heroVideos.get(i) != null &&
                    AppUtils.isVersionSupported(AppUtils.getVersionName(context), heroVideos.get(i).getVersion())) {

                filteredVideos.add(heroVideos.get(i));

            }
        }

        // Loaded once per adapter and applied only to the duration text of each page.
        regularFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // The object is the View returned by instantiateItem, so it can be removed directly.
        viewGroup.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return filteredVideos != null ? filteredVideos.size() : 0;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        // Not attached here. The view is added at index 0 further down, after it is filled.
        View inflate = this.inflater.inflate(R.layout.general_videos_list_item, viewGroup, false);

        TextView title = (TextView) inflate.findViewById(R.id.video_tite);
        final TextView name = (TextView) inflate.findViewById(R.id.video_name);
        TextView video_length = (TextView) inflate.findViewById(R.id.general_video_length);
        final ProgressBar progress = (ProgressBar) inflate.findViewById(R.id.progress);

        video_length.setTypeface(regularFont);
        // The spinner stays up until the Glide listener hides it, whether the load succeeds or
        // fails.
        progress.setVisibility(View.VISIBLE);
        assert inflate != null;
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.general_videos_image);

        // The pager passes an index from 0 to getCount() - 1 into the filtered list.
        final VideosDataBean.DataBean bean = filteredVideos.get(i);
        final String imgUrl= bean.getHdImage();
        title.setText(bean.getTitle());
        name.setText(bean.getName());
        video_length.setText(bean.getVideoDuration());

        if (imgUrl != null)
        {
            // Both callbacks return false, so Glide still puts the result or the error drawable on
            // the image view itself.
            Glide.with(context).load(imgUrl).listener(new RequestListener<String, GlideDrawable>(){

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
                {
                    progress.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
                {
                    progress.setVisibility(View.GONE);
                    return false;
                }

            }).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
        else {
            // With no URL, any earlier load on this view is cancelled and the image is blanked.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
        }

        viewGroup.addView(inflate, 0);

        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                // The whole bean goes to the player under the extra key VIDEO_OBJECT.
                intent.putExtra("VIDEO_OBJECT", bean);
                context.startActivity(intent);
            }
        });

        return inflate;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // The page key is the view itself, so equality here matches the object returned by
        // instantiateItem.
        return view.equals(obj);
    }

    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public final Parcelable saveState() {
        // Returning null means no adapter state is written when the pager saves its own state.
        return null;
    }
}
