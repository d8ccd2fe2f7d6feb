/*
 * Shows history strings one per row in the platform's simple one-line list layout.
 */
package com.lorbevel.browser.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<String> {

    public HistoryAdapter(Context context, ArrayList<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
