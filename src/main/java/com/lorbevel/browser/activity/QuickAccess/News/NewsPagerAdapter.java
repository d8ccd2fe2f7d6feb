/*
 * Supplies the news tabs of a view pager, where each position pairs a title from topics with an id
 * from topicIds. getItem turns the title into a topic key, then either reuses a fragment already
 * added to the fragment manager with that key and id, or creates a new one carrying them as
 * arguments. The "More" title or id 111 gives the topic selection fragment instead.
 */
package com.lorbevel.browser.activity.QuickAccess.News;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class NewsPagerAdapter extends FragmentStatePagerAdapter {
  FragmentManager fragmentManager;
  int count;
  ArrayList<String> topics = null;
  ArrayList<Integer> topicIds = null;
  /**
   * Both lists are copied, so later changes to the caller's lists do not reach the adapter; count
   * is kept separately and must not exceed either list's size, since getItem and getPageTitle
   * index both lists by position.
   */
  public NewsPagerAdapter(FragmentManager fm, int count
          , ArrayList<String> topics, ArrayList<Integer> topicIds) {
    super(fm);
    this.fragmentManager = fm;
    this.count = count;

    if (this.topics != null)
      this.topics.clear();
    this.topics = new ArrayList<>(topics);

    if (this.topicIds != null)
      this.topicIds.clear();
    this.topicIds = new ArrayList<>(topicIds);
  }

  @Override
  public Fragment getItem(int position) {
    Fragment fragment = null;
    List<Fragment> fragments = fragmentManager.getFragments();

    // Display titles map to the topic keys used for loading news
    String topic = null;
    // Only these two titles are renamed: "National" loads "india", "International" loads "world",
    // and any other title is its own key.
    if (topics.get(position).equals("National")) {
      topic = "india";
    } else if (topics.get(position).equals("International")) {
      topic = "world";
    } else {
      topic = topics.get(position);
    }

    Integer topicId = 0;
    if (topicIds.get(position) == 3) {
      topicId = 3;
    } else if (topicIds.get(position) == 1){
      topicId = 1;
    } else {
      topicId = topicIds.get(position);
    }

    // The "More" tab (id 111) shows the topic selection fragment
    if (topics.get(position).equals("More")
            || topicIds.get(position) == 111) {
      MoreNewsFragment moreNewsFragment = null;
      // The first added MoreNewsFragment is reused whatever its position, so at most one such page
      // is created while one stays added.
      for(Fragment item : fragments){
        if(item instanceof MoreNewsFragment && item.isAdded()){
          moreNewsFragment = (MoreNewsFragment) item;
          break;
        }
      }
      if (moreNewsFragment == null) {
        fragment = new MoreNewsFragment();
      } else {
        fragment = moreNewsFragment;
      }
    }
    else {
      NewsTopicFragment newsTopicFragment = null;

      // Reuse an already added fragment for the same topic
      for(Fragment item : fragments){
        // For example, title "International" with id 1 reuses only an added fragment whose
        // arguments hold "world" and 1; an empty key never matches.
        if(item instanceof NewsTopicFragment && item.getArguments() != null
              && topic != null && !topic.isEmpty()
                && topic.equals(item.getArguments().getString("NewsTopic"))
                && item.getArguments().getInt("PVNewsTopic") == topicId
                  && item.isAdded()){
          newsTopicFragment = (NewsTopicFragment) item;
          break;
        }
      }

      if (newsTopicFragment == null) {
        // The key and id go into the arguments so that later calls can find this fragment in the
        // loop above.
        fragment = new NewsTopicFragment();
        Bundle args = new Bundle();
        args.putString("NewsTopic", topic);
        args.putInt("PVNewsTopic", topicId);
        fragment.setArguments(args);
        return fragment;
      } else {
        fragment = newsTopicFragment;
        return fragment;
      }
    }

    return fragment;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return topics.get(position);
  }

  @Override
  public int getItemPosition(Object object) {
    // Every page reports POSITION_NONE, so after notifyDataSetChanged the pager discards all pages
    // and asks getItem again.
    return POSITION_NONE;
  }

  @Override
  public int getCount() {
    // The tab count comes from the constructor, not from the list sizes.
    return this.count;
  }
}
