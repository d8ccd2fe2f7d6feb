/*
 * Supplies the banner pages of a ViewPager for one games section. The game list is fetched once
 * from ContentRepository in the constructor, and each page is built fresh in instantiateItem: a
 * Glide-loaded wall image behind a progress spinner, a hot or new badge, a title, and a click
 * handler that counts and logs the visit before asking the hosting activity to open the game. The
 * adapter adds and removes pages in the container itself, and each page view serves as its own key
 * object.
 */
package com.lorbevel.browser.activity.QuickAccess.Games;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbevel.browser.analytics.FirebaseEvents;
import com.lorbevel.browser.beans.GamesDataBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.category.CategoryCounter;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.myworld.browser.R;

import java.util.List;

/**
 * {@link PagerAdapter} that manages positions of the banner images
 * in the view.
 */
public final class GamesHeroPagerAdapter extends PagerAdapter {
    private List<GamesDataBean.DataBean> games;
    private Context context;
    private BrowserCallback activityListener;
    private Typeface boldTypeface;
    private Typeface regularTypeface;

    /**
     * The context must implement BrowserCallback; both typefaces are loaded from assets once here
     * rather than for every page.
     */
    public GamesHeroPagerAdapter(Context context, String category) {
        this.context = context;
        games = ContentRepository.getInstance(this.context).findGamesBySection(category);
        activityListener = (BrowserCallback)context;
        boldTypeface = Typeface.createFromAsset(this.context.getApplicationContext().getAssets(), "Roboto-Medium.ttf");
        regularTypeface = Typeface.createFromAsset(this.context.getApplicationContext().getAssets(), "Roboto-Regular.ttf");

    }

    @Override
    public final Object instantiateItem(final ViewGroup container, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.games_horizontal_adapter_hero_layout, null);
        final ImageView heroImage = (ImageView)itemView.findViewById(R.id.hero_imageview);
        final TextView hotIcon = (TextView)itemView.findViewById(R.id.banner_hot_text);
        final TextView gameName = (TextView)itemView.findViewById(R.id.banner_textview);
        final ProgressBar progressBar = (ProgressBar)itemView.findViewById(R.id.progress);
        hotIcon.setTypeface(boldTypeface);
        gameName.setTypeface(regularTypeface);
        progressBar.setVisibility(View.VISIBLE);

        final GamesDataBean.DataBean game = games.get(position);

        // The hot badge takes priority: a game flagged both hot and new shows the hot text, a
        // new-only game shows the new text, and a game with neither hides the badge.
        if (game.getHot() == 1) {
            hotIcon.setVisibility(View.VISIBLE);
            hotIcon.setText(context.getResources().getString(R.string.message_hot));
        } else if (game.getNewGame() == 1){
            hotIcon.setVisibility(View.VISIBLE);
            hotIcon.setText(context.getResources().getString(R.string.message_new));
        } else if (game.getNewGame() == 1 && game.getHot() == 1) {
            hotIcon.setVisibility(View.VISIBLE);
            hotIcon.setText(context.getResources().getString(R.string.message_hot));
        } else {
            hotIcon.setVisibility(View.GONE);
        }

        NetworkUtils.logDebug(game.getName());

        // A null or empty name hides the title; otherwise surrounding whitespace is trimmed before
        // display.
        if (game.getName() != null && !game.getName().isEmpty()) {
            gameName.setText(game.getName().trim());
        } else {
            gameName.setVisibility(View.GONE);
        }

        // The click bumps the games counter in CategoryCounter and logs a select-content event
        // before the launch URL, portrait flag and thumbnail go to the activity.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                CategoryCounter.updateCategory("games", context);
                FirebaseEvents.logSelectContent(game.getName(), "Games");
                activityListener.openUrl(game.getLaunchUrl(), null,false, false, false, true, 0, 0, 0, true, game.getIsPortrait(), false, game.getThumbImage());
            }
        });

        Glide
            .with(context)
            .load(game.getWallImage())
            .listener(new RequestListener<String, GlideDrawable>() {
            // Both outcomes hide the spinner; returning false leaves Glide to handle the failure
            // or set the image itself.
            @Override
            public final boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;//Since we are not setting any image, return false
            }

            @Override
            public final boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        })
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(heroImage);
        // PagerAdapter does not attach pages itself, so it happens here; the same view is returned
        // as the key that isViewFromObject matches and destroyItem removes.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public final int getCount() {
        return (games != null) ?  games.size() : 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
