/*
 * An AutoCompleteTextView subclass with only the inflation constructor, usable by class name in
 * layouts.
 */
package com.lorbevel.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class SearchView extends AutoCompleteTextView {

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
