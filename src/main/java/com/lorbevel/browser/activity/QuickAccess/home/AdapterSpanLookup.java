/*
 * Tells a GridLayoutManager how many columns each list entry takes. String headers, regional-app,
 * city, ad, progress and search entries return 4 and fill a whole row of the four-column grid set
 * up by HomeFragment. Every other entry returns 1, so four of them share a row.
 */
package com.lorbevel.browser.activity.QuickAccess.home;

import android.support.v7.widget.GridLayoutManager;

import com.lorbevel.browser.beans.AdItemBean;

import java.util.ArrayList;

final class AdapterSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final HomeAdapter homeAdapter;
    final ArrayList items;

    AdapterSpanLookup(HomeAdapter homeAdapter, ArrayList items) {
        super();
        this.homeAdapter = homeAdapter;
        this.items = items;
    }

    @Override
    public final int getSpanSize(int position) {
        // A position past the end of the list gets a span of 0 rather than throwing from
        // items.get.
        if (position >= this.items.size())
            return 0;
        else if (this.items.get(position) instanceof String || this.items.get(position) instanceof HomeAdapter.RegionalAppsItem || this.items.get(position) instanceof HomeAdapter.CityItem || this.items.get(position) instanceof AdItemBean || this.items.get(position) instanceof HomeAdapter.ProgressItem || this.items.get(position) instanceof HomeAdapter.SearchItem) {
            return 4;
        } else {
            return 1;
        }
    }
}
