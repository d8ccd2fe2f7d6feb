/*
 * Binds every game of one category into the grid of GamesMoreItemsActivity. The list is fetched
 * once in the constructor by a category query with 0 as its second argument, and each cell shows
 * the game's name and cover image. A tap counts the games visit, logs it to two analytics services
 * and opens the game full screen in WebViewActivity rather than through a browser callback.
 */
package com.lorbevel.browser.activity.QuickAccess.Games;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevel.browser.activity.FullScreenWebApp.WebViewActivity;
import com.lorbevel.browser.analytics.FirebaseEvents;
import com.lorbevel.browser.analytics.MoeEventLogger;
import com.lorbevel.browser.beans.GamesDataBean;
import com.lorbevel.browser.category.CategoryCounter;
import com.lorbevel.browser.manager.ContentRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myworld.browser.R;

import java.util.List;

public final class MoreGamesAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GamesDataBean.DataBean> games;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Regular Roboto face, loaded once from assets and applied to each name on bind.
     */
    Typeface typeface;

    MoreGamesAdapter(Context context, String category) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        games = ContentRepository.getInstance(this.context).findGamesByCategory(category, 0);
        typeface = Typeface.createFromAsset(this.context.getApplicationContext().getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Inflating against the parent without attaching lets the grid supply proper layout params
        // for each cell.
        View view = inflater.inflate(R.layout.more_items_adapter_layout, group, false);
        return new MoreGameViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MoreGameViewHolder moreGameViewHolder = (MoreGameViewHolder)viewHolder;
        final GamesDataBean.DataBean game = games.get(position);
        moreGameViewHolder.name.setText(game.getName());
        moreGameViewHolder.name.setTypeface(typeface);
        moreGameViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                CategoryCounter.updateCategory("games", context);
                // Only the title and section are passed to MoeEventLogger; the other fields are
                // sent as empty strings.
                MoeEventLogger.logUserClick("APPS", "", "", game.getTitle(), game.getSection(), "", "", "", context);
                FirebaseEvents.logSelectContent(game.getName(), "Games");
                // Everything the game view needs travels as extras: the launch URL, the thumbnail
                // as the icon, full screen forced on, the game's portrait flag, and true under
                // webview_admod_title_onclose.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("webview_url", game.getLaunchUrl());
                intent.putExtra("webview_game_icon_url", game.getThumbImage());
                intent.putExtra("webview_game_full_screen", true);
                intent.putExtra("webview_game_portrait_mode", game.getIsPortrait());
                intent.putExtra("webview_admod_title_onclose", true);
                context.startActivity(intent);
            }
        });
        Glide.with(context).load(game.getCoverImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(moreGameViewHolder.image);
    }

    @Override
    public final int getItemCount() {
        // A null list from the repository gives an empty grid.
        return (games != null) ? games.size() : 0;
    }

    public final class MoreGameViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        MoreGameViewHolder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.more_game_textview);
            image = (ImageView)itemView.findViewById(R.id.more_game_imageview);
        }
    }
}
