/*
 * Suggestion list for a search box. While the query is non-empty, it shows every ad first and then
 * one last row with the query, labelled with the search engine's host. The filter does no
 * searching: publishResults copies the typed text into query on the UI thread and redraws. refresh
 * lets any thread request a redraw through the main looper.
 */
package com.lorbevel.browser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lorbevel.browser.beans.AdsSuggestionsSuggestBean;
import com.myworld.browser.R;

import java.util.ArrayList;

public class SearchSuggestionAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final boolean nightMode;
    private final String searchEngine;
    private final ArrayList<AdsSuggestionsSuggestBean.AdsBean> ads;
    private String query = "";

    public SearchSuggestionAdapter(Context context, boolean nightMode, String searchEngine, ArrayList<AdsSuggestionsSuggestBean.AdsBean> ads) {
        this.context = context;
        this.nightMode = nightMode;
        this.searchEngine = searchEngine;
        this.ads = ads;
    }

    public void refresh() {
        new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
    }

    @Override
    public int getCount() {
        // An empty query hides all rows, ads included; three ads and "cat" give four rows, with
        // position 3 holding the query.
        return query.isEmpty() ? 0 : ads.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the ads return the query string, matching the last row drawn in getView.
        return position < ads.size() ? ads.get(position) : query;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when given one and inflates otherwise.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.search_suggestion_item, parent, false);
        TextView title = view.findViewById(R.id.title);
        TextView url = view.findViewById(R.id.url);
        title.setTextColor(nightMode ? Color.WHITE : Color.BLACK);
        if (position < ads.size()) {
            title.setText(ads.get(position).getAd().getBrand());
            url.setText(ads.get(position).getAd().getDurl());
        } else {
            title.setText(query);
            // If the engine string has no host, getHost returns null and the label ends in "null".
            url.setText(context.getString(R.string.suggestion) + " " + Uri.parse(searchEngine).getHost());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint becomes "", which empties the list; the count is fixed at 1
                // because only the text matters.
                results.values = constraint == null ? "" : constraint.toString();
                results.count = 1;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                query = (String) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object result) {
                // Gives the text to put in the input for a chosen row: the query itself or the
                // ad's brand.
                return result instanceof String ? (String) result : ((AdsSuggestionsSuggestBean.AdsBean) result).getAd().getBrand();
            }
        };
    }
}
