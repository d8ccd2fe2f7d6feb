// Stands in for android.support.design.widget.TabLayout (design): a row of tabs with a selection indicator, kept in step with a ViewPager.
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public static final int GRAVITY_FILL = 0;
    final LinearLayout strip;
    final List<Tab> tabs = new ArrayList<>();
    final List<OnTabSelectedListener> listeners = new ArrayList<>();
    final Paint indicator = new Paint();
    ColorStateList textColors;
    Tab selected;
    ViewPager pager;
    PagerAdapter observed;
    boolean syncing;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Layout attributes such as indicator colour, tab mode and gravity are not read here, while
     * the library applies them from XML.
     */
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator.setColor(0xff000000);
        setWillNotDraw(false);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.update();
        if (setSelected) tab.select();
    }

    public void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        textColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, normalColor});
        for (Tab tab : tabs) tab.update();
    }

    public void setTabGravity(int gravity) {
        for (Tab tab : tabs) tab.view.setLayoutParams(new LinearLayout.LayoutParams(gravity == GRAVITY_FILL ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity == GRAVITY_FILL ? 1 : 0));
        strip.setGravity(gravity == GRAVITY_FILL ? Gravity.NO_GRAVITY : Gravity.CENTER_HORIZONTAL);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager, true);
    }

    public void setupWithViewPager(final ViewPager viewPager, boolean autoRefresh) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
            if (observed != null) observed.unregisterDataSetObserver(observer);
        }
        listeners.remove(tabListener);
        observed = null;
        pager = viewPager;
        // A null pager keeps the current tabs here; the library clears them.
        if (viewPager == null) return;
        viewPager.addOnPageChangeListener(pageListener);
        addOnTabSelectedListener(tabListener);
        // Only the adapter present now is watched; with autoRefresh, the library also follows a
        // later adapter change on the pager.
        if (viewPager.getAdapter() != null && autoRefresh) (observed = viewPager.getAdapter()).registerDataSetObserver(observer);
        populateFromPager();
    }

    final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        // Ignored here; in the library, the indicator and the scroll position follow the swipe.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (getTabAt(position) != null && getSelectedTabPosition() != position) getTabAt(position).select();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    final OnTabSelectedListener tabListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(Tab tab) {
            pager.setCurrentItem(tab.position);
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    };

    final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPager();
        }
    };

    void populateFromPager() {
        removeAllTabs();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) return;
        syncing = true;
        for (int i = 0; i < adapter.getCount(); i++) addTab(newTab().setText(adapter.getPageTitle(i)), i == pager.getCurrentItem());
        syncing = false;
    }

    void select(Tab tab) {
        if (tab == selected) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tab);
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.update();
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabUnselected(old);
        }
        tab.update();
        invalidate();
        if (!syncing) for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(tab);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected == null) return;
        int height = (int) (2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(selected.view.getLeft(), getHeight() - height, selected.view.getRight(), getHeight(), indicator);
    }

    public static class Tab {
        final TabLayout parent;
        final FrameLayout view;
        final TextView text;
        View customView;
        int position = -1;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new FrameLayout(parent.getContext());
            text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            view.addView(text, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            view.setOnClickListener(v -> select());
        }

        void update() {
            view.setSelected(isSelected());
            if (parent.textColors != null) text.setTextColor(parent.textColors);
            View label = customView == null ? null : customView.findViewById(android.R.id.text1);
            if (label instanceof TextView) ((TextView) label).setText(text.getText());
        }

        public Tab setText(CharSequence label) {
            text.setText(label);
            update();
            return this;
        }

        public CharSequence getText() {
            return text.getText();
        }

        public Tab setCustomView(View custom) {
            view.removeAllViews();
            customView = custom;
            view.addView(custom == null ? text : custom);
            update();
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent.selected == this;
        }

        public void select() {
            parent.select(this);
        }
    }
}
