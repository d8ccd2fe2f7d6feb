/*
 * Shows a one-column list of either campaign cards or carousel cards, chosen by the stored scan
 * value, with native ads mixed in by CampaignListAdapter. onCreate wires up the toolbar, back
 * button, RecyclerView and adapter. It then loads the chosen list from ContentRepository and hands
 * it to the adapter with a data-changed notice. onDestroy detaches the adapter's ad views from
 * their containers before the activity goes away.
 */
package com.lorbevel.browser.activity.QuickAccess.Services;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.lorbevel.browser.beans.CampaignBean;
import com.lorbevel.browser.beans.ScandidBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.NetworkUtils;
import com.myworld.browser.R;

import java.util.List;

public class CampaignActivity extends AppCompatActivity {
    private String TAG = CampaignActivity.class.getName();
    private LinearLayout backButton;
    CampaignListAdapter adapter = null;
    AppSettings browserSettings;
    private ContentRepository dataUtils;
    private GridLayoutManager layoutManager;
    List<CampaignBean.CampaignData> campaigns = null;
    List<ScandidBean.CarouselList> scandidList = null;
    RecyclerView recyclerView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_campaign);

        if (NetworkUtils.isPartnerBuild()) {
            NetworkUtils.applyVariantTheme(this);
        }

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.backButton = (LinearLayout) this.toolbar.findViewById(R.id.campaign_back_button);
        this.recyclerView = (RecyclerView) findViewById(R.id.campaignRecycler);
        this.dataUtils = ContentRepository.getInstance(this);
        this.campaigns = this.dataUtils.loadCampaigns(this);
        // A span count of 1 makes the grid a single column.
        this.layoutManager = new GridLayoutManager(this, 1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        new StringBuilder("campaignList ").append(this.campaigns);
        this.adapter = new CampaignListAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        this.browserSettings = AppSettings.getInstance(this);
        // Zero selects campaigns and any other value selects carousels. The unused list is passed
        // as null, and the adapter sizes its ad views from whichever list is non-null. An empty
        // list leaves the adapter with no items.
        if (this.browserSettings.getScanDidValue() == 0) {
            // Campaigns are loaded again here, replacing the list read before the adapter was
            // created.
            this.campaigns = this.dataUtils.loadCampaigns(this);
            if (!this.campaigns.isEmpty()) {
                this.adapter.setData(this.campaigns, null);
                this.adapter.notifyDataSetChanged();
            }
        } else {
            this.scandidList = this.dataUtils.loadCarousels(this);
            if (!this.scandidList.isEmpty()) {
                this.adapter.setData(null, this.scandidList);
                this.adapter.notifyDataSetChanged();
            }
        }
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CampaignActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaching the ad views first means none stays inside a container of this activity once
        // it is destroyed.
        if (this.adapter != null) {
            this.adapter.releaseAdViews();
        }
        super.onDestroy();
    }
}
