/*
 * Hosts one ViewPager page per news topic, with a TabLayout bound to the pager. The pages come
 * from a NewsPagerAdapter fed by two parallel lists of topic names and ids. Its NewsLoader redraws
 * the pager, and reloadData restarts loading on each topic page that the child fragment manager
 * currently holds.
 */
package com.lorbevel.browser.activity.QuickAccess.News;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.beans.VersionBean;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.Arrays;

// The News tab: one page per news topic
public class NewsParentFragment extends Fragment implements QuickAccessView {

    static final ArrayList<String> TOPICS = new ArrayList<>(Arrays.asList("Top-News", "National", "International", "Sports", "Business", "More"));
    /**
     * Matched to TOPICS by index, so both lists must keep the same length and order. Both are
     * static and shared by every instance, and there are six entries each, the last being "More"
     * with id 111.
     */
    static final ArrayList<Integer> TOPIC_IDS = new ArrayList<>(Arrays.asList(3, 1, 5, 4, 2, 111));
    ViewPager viewPager;
    NewsPagerAdapter pagerAdapter;
    NewsLoader loader = new NewsLoader() {
        @Override
        public void refresh() {
            // pagerAdapter is set only in onCreateView, so refresh must not run before the view
            // exists.
            pagerAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_parent, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.news_pager);
        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), TOPICS.size(), TOPICS, TOPIC_IDS);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) rootView.findViewById(R.id.news_tabs)).setupWithViewPager(viewPager);
        return rootView;
    }

    // Loads every topic page again from its first page
    void reloadData() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof NewsTopicFragment) {
                // run() is called directly, so the task starts on the calling thread. new
                // Handler() needs that thread to have a Looper.
                new NewsRefreshTask((NewsTopicFragment) fragment, new Handler()).run();
            }
        }
    }

    @Override
    public void updateVersions(VersionBean.TableVersion local, VersionBean.TableVersion server) {
    }

    @Override
    public void resetVersion() {
    }
}
