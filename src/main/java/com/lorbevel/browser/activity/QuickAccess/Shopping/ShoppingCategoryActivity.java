/*
 * Shows the shopping entries of one category on a 4-column grid. The category name comes from the
 * "shoppingcategory" extra that ShoppingAdapter's category tiles put in the launching Intent.
 * ContentRepository.loadShoppingItems supplies the entries, which are passed together with that
 * category to a SubsectionAdapter. The toolbar shows the formatted category name, and its back
 * button finishes the activity.
 */
package com.lorbevel.browser.activity.QuickAccess.Shopping;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevel.browser.beans.ShoppingBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.utils.NetworkUtils;
import com.myworld.browser.R;

import java.util.List;

public class ShoppingCategoryActivity extends AppCompatActivity {
    TextView title;
    RecyclerView recyclerView;
    private Toolbar toolbar;
    private LinearLayout backButton;
    private GridLayoutManager layoutManager;
    SubsectionAdapter adapter;
    ContentRepository contentRepository;
    String category;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_category);
        contentRepository = ContentRepository.getInstance(this);
        toolbar = (Toolbar) findViewById(R.id.more_toolbar);
        backButton = (LinearLayout) toolbar.findViewById(R.id
                .more_back_button);

        recyclerView = (RecyclerView) findViewById(R.id.more_recyclerview);
        title = (TextView)findViewById(R.id.more_title);
        // The variant theme is applied only on partner builds, after the layout is set and before
        // the toolbar becomes the action bar.
        if (NetworkUtils.isPartnerBuild()) {
            NetworkUtils.applyVariantTheme(this);
        }
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so getSupportActionBar is non-null. The built-in title
        // is hidden because the custom title view shows it instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);



        if(getIntent() != null) {
            category = getIntent().getStringExtra("shoppingcategory");
        }
        // If the extra is missing, category stays null and that null is what formatTitle receives.
        title.setText( NetworkUtils.formatTitle(category));

        layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubsectionAdapter(this,layoutManager);
        recyclerView.setAdapter(adapter);
        List<ShoppingBean.DataEntity> shoppingBeanList = ContentRepository.loadShoppingItems();
        // A null or empty list leaves the adapter without items, so the grid stays empty.
        if (shoppingBeanList != null && !shoppingBeanList.isEmpty()) {
            adapter.setItems(shoppingBeanList, category);
            adapter.notifyDataSetChanged();
        }

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

}
