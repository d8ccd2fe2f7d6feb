// Stands in for android.support.v4.view.ViewPager (support-core-ui): pages side by side, one shown, moved by setCurrentItem and horizontal swipes.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1;
    final Map<Integer, Object> items = new TreeMap<>();
    final List<OnPageChangeListener> listeners = new ArrayList<>();
    final int touchSlop;
    PagerAdapter adapter;
    int current, offscreenLimit = 1, pageMargin;
    float downX, downY;
    boolean dragging;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.startUpdate(this);
            for (Map.Entry<Integer, Object> e : items.entrySet()) adapter.destroyItem(this, e.getKey(), e.getValue());
            adapter.finishUpdate(this);
            adapter.pager = null;
        }
        items.clear();
        adapter = newAdapter;
        current = 0;
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored and the page jumps at once, whereas the library animates the move
     * when it is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        if (changed) for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageSelected(item);
        for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageScrolled(item, 0f, 0);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        if (adapter != null) populate();
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    void dataSetChanged() {
        adapter.startUpdate(this);
        Map<Integer, Object> kept = new TreeMap<>();
        for (Map.Entry<Integer, Object> e : items.entrySet()) {
            int position = adapter.getItemPosition(e.getValue());
            if (position == PagerAdapter.POSITION_NONE) adapter.destroyItem(this, e.getKey(), e.getValue());
            else kept.put(position == PagerAdapter.POSITION_UNCHANGED ? e.getKey() : position, e.getValue());
        }
        adapter.finishUpdate(this);
        items.clear();
        items.putAll(kept);
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        populate();
    }

    void populate() {
        int count = adapter.getCount();
        adapter.startUpdate(this);
        for (Integer position : new ArrayList<>(items.keySet()))
            if (position < current - offscreenLimit || position > current + offscreenLimit || position >= count)
                adapter.destroyItem(this, position, items.remove(position));
        for (int p = Math.max(0, current - offscreenLimit); p <= Math.min(count - 1, current + offscreenLimit); p++)
            if (!items.containsKey(p)) items.put(p, adapter.instantiateItem(this, p));
        if (count > 0) adapter.setPrimaryItem(this, current, items.get(current));
        adapter.finishUpdate(this);
        requestLayout();
        invalidate();
    }

    int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int step = pageWidth() + pageMargin;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (Map.Entry<Integer, Object> e : items.entrySet())
                if (adapter.isViewFromObject(child, e.getValue())) {
                    int left = getPaddingLeft() + e.getKey() * step;
                    child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
                }
        }
        if (!dragging) scrollTo(current * step, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) startDrag();
        }
        return dragging;
    }

    void startDrag() {
        dragging = true;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) return false;
        int step = pageWidth() + pageMargin;
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop) startDrag();
                if (dragging) {
                    int x = Math.max(0, Math.min((int) (current * step - dx), (adapter.getCount() - 1) * step));
                    scrollTo(x, 0);
                    for (OnPageChangeListener l : new ArrayList<>(listeners))
                        l.onPageScrolled(x / step, (x % step) / (float) step, x % step);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only drag distance counts here: with a 900-pixel step, a drag of dx = -350
                    // passes -300 and moves one page on, while -250 stays. The library also weighs
                    // fling velocity and reports SCROLL_STATE_SETTLING while pages settle, which
                    // this stub never reports.
                    setCurrentItem(dx < -step / 3f ? current + 1 : dx > step / 3f ? current - 1 : current);
                    scrollTo(current * step, 0);
                    for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                }
                return true;
        }
        return true;
    }
}
