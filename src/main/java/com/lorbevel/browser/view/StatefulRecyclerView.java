/*
 * A RecyclerView subclass with only the inflation constructor, adding no behaviour of its own.
 */
package com.lorbevel.browser.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class StatefulRecyclerView extends RecyclerView {

    public StatefulRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
