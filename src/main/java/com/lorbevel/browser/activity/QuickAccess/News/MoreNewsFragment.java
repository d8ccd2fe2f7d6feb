/*
 * Builds the More list from two parallel resource arrays, one of topic names and one of topic ids.
 * It opens NewsTopicActivity for the tapped topic and passes both values as extras.
 */
package com.lorbevel.browser.activity.QuickAccess.News;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.myworld.browser.R;

// The "More" page of the News tab: more topics, each opened in NewsTopicActivity
public class MoreNewsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String[] topics = getResources().getStringArray(R.array.more_news_topics);
        // Index i of this array must hold the id of topics[i]. A shorter array makes a click past
        // its end throw ArrayIndexOutOfBoundsException.
        final int[] topicIds = getResources().getIntArray(R.array.more_news_topic_ids);
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_more_news, container, false);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, topics));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NewsTopicActivity.class);
                // NewsTopicActivity uses "NewsTopic" as its screen title and hands all extras on
                // to its NewsTopicFragment as arguments.
                intent.putExtra("NewsTopic", topics[position]);
                intent.putExtra("PVNewsTopic", topicIds[position]);
                startActivity(intent);
            }
        });
        return listView;
    }
}
