package com.lorbevel.browser.activity.QuickAccess.News;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.myworld.browser.R;

// One news topic on its own screen, opened from the More page
public class NewsTopicActivity extends AppCompatActivity {

    NewsTopicFragment fragment;
    NewsLoader loader = new NewsLoader() {
        @Override
        public void refresh() {
            new NewsRefreshTask(fragment, new Handler()).run();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_topic);
        setTitle(getIntent().getStringExtra("NewsTopic"));
        fragment = new NewsTopicFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.news_topic_container, fragment).commit();
    }

    // Called once the topic's first load is done; tells the user when it had no news (at most the loading row)
    void onNewsEmpty() {
        if (fragment.newsAdapter.getItemCount() == 0 || fragment.newsAdapter.getItemViewType(0) == 2) {
            Toast.makeText(this, R.string.news_topic_empty, Toast.LENGTH_SHORT).show();
        }
    }
}
