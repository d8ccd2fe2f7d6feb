/*
 * Full-screen grid of every game in one category, opened with the category name in the
 * category_more extra. The name titles the toolbar and is handed to MoreGamesAdapter, which does
 * the fetching and binding. Leaving through either the toolbar back control or the system back key
 * shows an interstitial ad.
 */
package com.lorbevel.browser.activity.QuickAccess.Games;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevel.browser.UIController.SpacingItemDecoration;
import com.lorbevel.browser.activity.ads.admob.AdManager;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.utils.ScreenUtils;
import com.myworld.browser.R;

public class GamesMoreItemsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private LinearLayout backLayout;
    private Context context;
    private String category;
    RecyclerView recyclerView;
    MoreGamesAdapter adapter;
    AppSettings gameDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games_more);

        context = this;
        gameDataManager = AppSettings.getInstance(context);
        category = getIntent().getStringExtra("category_more");
        // Partner builds get their variant theme applied before the views are looked up.
        if (NetworkUtils.isPartnerBuild()) {
            NetworkUtils.applyVariantTheme(this);
        }
        toolbar = (Toolbar)findViewById(R.id.more_toolbar);
        setSupportActionBar(toolbar);
        backLayout = (LinearLayout)toolbar.findViewById(R.id.back_layout);
        recyclerView = (RecyclerView)findViewById(R.id.more_recyclerview);
        final TextView headingText = (TextView)toolbar.findViewById(R.id.more_title);
        headingText.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf"));
        // The column count comes from ScreenUtils rather than being fixed, and
        // SpacingItemDecoration adds the gaps between cells.
        GridLayoutManager layoutManager = new GridLayoutManager(context, ScreenUtils.getColumnCount(context));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(context));
        headingText.setText(category);
        adapter = new MoreGamesAdapter(context, category);
        recyclerView.setAdapter(this.adapter);
        adapter.notifyDataSetChanged();
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The activity is finished first and the interstitial is then requested with this
                // activity as context, the same order onBackPressed uses.
                finish();
                AdManager.getInstance().showInterstitial(context);
            }
        });
    }

    @Override
    public synchronized void onBackPressed () {
        super.onBackPressed();
        AdManager.getInstance().showInterstitial(context);
    }
}
