/*
 * Wraps another PagerAdapter and reports a huge count. Each call that takes a position maps it
 * back to a real page by modulo, and the other calls pass straight through.
 */
package com.lorbevel.browser.activity.Infiniteviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

// Endless pager: positions past the last page wrap around to the first
public class InfinitePagerAdapter extends PagerAdapter {

    private final PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    private int realPosition(int position) {
        // Example: with 3 pages, position 7 maps to 7 % 3 = 1, and position 3 maps back to 0.
        return position % adapter.getCount();
    }

    @Override
    public int getCount() {
        // An empty wrapped adapter reports 0, so the pager has no page to ask for and the modulo
        // by zero is not reached.
        return adapter.getCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, realPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, realPosition(position), object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, realPosition(position), object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }
}
