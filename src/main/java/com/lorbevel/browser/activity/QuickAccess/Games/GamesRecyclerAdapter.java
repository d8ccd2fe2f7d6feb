/*
 * Feeds a row of game cards in one of two styles chosen when the adapter is built. Type 3 draws
 * small cards from a category lookup and shows cover images; any other type draws from a section
 * lookup, and type 1 shows recommended cards with wall images and a hot or new badge. Because
 * getItemViewType returns the same layout type for every position, all rows of one adapter share
 * one holder class, and onBindViewHolder picks its path by holder class. Clicks hand the game's
 * launch URL to the hosting activity; small cards first show a rewarded ad and log an analytics
 * event.
 */
package com.lorbevel.browser.activity.QuickAccess.Games;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevel.browser.activity.ads.admob.AdManager;
import com.lorbevel.browser.analytics.FirebaseEvents;
import com.lorbevel.browser.beans.GamesDataBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myworld.browser.R;

import java.util.List;

public final class GamesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GamesDataBean.DataBean> games = null;
    private ContentRepository gameDataManager;
    private BrowserCallback activityListener;
    /**
     * Fixed at construction; it decides both which repository query fills games and which holder
     * every position gets.
     */
    private int layoutType;
    private Typeface regularTypeface;
    private Typeface mediumTypeface;
    private Typeface boldTypeface;

    /**
     * Main constructor
     * @param context {@link Context} that adapter is attached to
     * @param sectionName Name of section which contains game data
     * @param viewType Type: 1 for recommended cards, 3 for small cards
     */
    GamesRecyclerAdapter(Context context, String sectionName, int viewType) {
        // The context must implement BrowserCallback. For type 3 the category query is called with
        // 10 as its second argument; every other type uses the section query.
        layoutType = viewType;
        this.context = context;
        activityListener = (BrowserCallback)context;
        gameDataManager = ContentRepository.getInstance(context);
        if (layoutType == 3) {
            games = gameDataManager.findGamesByCategory(sectionName, 10);
        } else {
            games = gameDataManager.findGamesBySection(sectionName);
        }
        regularTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "Roboto-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "Roboto-Medium.ttf");
        boldTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "Roboto-Bold.ttf");
    }

    /**
     * Holder for small cards: a cover image and a name.
     */
    public final class SmallGameViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        private SmallGameViewHolder(View view) {
            super(view);
            image = (ImageView)view.findViewById(R.id.small_imageview);
            name = (TextView)view.findViewById(R.id.small_textview);
        }
    }

    /**
     * Holder for recommended cards, which add a badge view for the hot or new label.
     */
    public final class RecommendedGameViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        TextView hotLabel;

        RecommendedGameViewHolder(View view) {
            super(view);
            image = (ImageView)view.findViewById(R.id.recommended_imageview);
            name = (TextView)view.findViewById(R.id.recommended_textview);
            hotLabel = (TextView)view.findViewById(R.id.hot_new_textview);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        RecyclerView.ViewHolder result = null;
        View view;
        // viewType is always layoutType here, because getItemViewType returns it for every
        // position, so one adapter inflates only one of these layouts.
        switch(viewType) {
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.games_horizontal_adapter_layout, null);
                result = new SmallGameViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.games_horizontal_adapter_recommended_layout, null);
                result = new RecommendedGameViewHolder(view);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public final int getItemViewType(int position) {
        return layoutType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof RecommendedGameViewHolder) {
            final GamesDataBean.DataBean game = games.get(position);
            final RecommendedGameViewHolder recommendedGameViewHolder = (RecommendedGameViewHolder)viewHolder;

            // Hot outranks new: hot-only and hot-and-new games both read as hot, new-only games
            // read as new, and the badge is hidden otherwise.
            if (game.getHot() == 1) {
                recommendedGameViewHolder.hotLabel.setText(context.getResources().getString(R.string.message_hot));
                recommendedGameViewHolder.hotLabel.setVisibility(View.VISIBLE);
            } else if(game.getNewGame() == 1){
                recommendedGameViewHolder.hotLabel.setText(context.getResources().getString(R.string.message_new));
                recommendedGameViewHolder.hotLabel.setVisibility(View.VISIBLE);
            } else if(game.getHot() == 1 && game.getNewGame() == 1) {
                recommendedGameViewHolder.hotLabel.setText(context.getResources().getString(R.string.message_hot));
                recommendedGameViewHolder.hotLabel.setVisibility(View.VISIBLE);
            } else {
                recommendedGameViewHolder.hotLabel.setVisibility(View.GONE);
            }

            // A null or empty name hides the label; otherwise the trimmed name is shown.
            if (game.getName() != null && !game.getName().isEmpty()) {
                recommendedGameViewHolder.name.setText(game.getName().trim());
            } else {
                recommendedGameViewHolder.name.setVisibility(View.GONE);
            }
            NetworkUtils.logDebug(game.getName());

            recommendedGameViewHolder.name.setTypeface(regularTypeface);
            recommendedGameViewHolder.hotLabel.setTypeface(regularTypeface);

            // Recommended cards open the game directly, with no ad or analytics event, unlike
            // small cards.
            recommendedGameViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    activityListener.openUrl(game.getLaunchUrl(), null,false, false, false, true, 0, 0, 0, true, game.getIsPortrait(), false, game.getThumbImage());
                }
            });

            Glide.with(context)
                .load(game.getWallImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(
                    recommendedGameViewHolder.image
                );
        } else if (viewHolder instanceof SmallGameViewHolder) {
            final GamesDataBean.DataBean game = games.get(position);
            final SmallGameViewHolder smallGameViewHolder = (SmallGameViewHolder)viewHolder;
            NetworkUtils.logDebug(game.getName());
            smallGameViewHolder.name.setText(game.getName());
            // Configure Font Typeface
            smallGameViewHolder.name.setTypeface(regularTypeface);
            smallGameViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The rewarded ad is requested and the event logged before the game opens, all
                    // in the same click.
                    AdManager.getInstance().showRewarded(context);
                    FirebaseEvents.logSelectContent(game.getName(), "Games");
                    activityListener.openUrl(game.getLaunchUrl(), null,false, false, false, true, 0, 0, 0, true, game.getIsPortrait(), false, game.getThumbImage());
                }
            });
            // Small cards use the cover image and recommended cards the wall image;
            // DiskCacheStrategy.ALL keeps both the source and the resized result on disk.
            Glide.with(context)
                .load(game.getCoverImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(
                    smallGameViewHolder.image
                );
        }
    }

    @Override
    public final int getItemCount() {
        // A null list from the repository gives zero items instead of throwing.
        return (games != null) ? games.size() : 0;
    }
}
