// Stands in for android.support.v7.widget.RecyclerView (recyclerview-v7): binds a holder per adapter item, lays them out in its layout manager's orientation and spans, scrolls them.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1;
    public static final int HORIZONTAL = 0, VERTICAL = 1;
    public static final int NO_POSITION = -1;
    final List<ViewHolder> holders = new ArrayList<>();
    final List<OnScrollListener> scrollListeners = new ArrayList<>();
    final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    final List<ItemDecoration> decorations = new ArrayList<>();
    final List<Rect> frames = new ArrayList<>();
    final int touchSlop;
    Adapter adapter;
    LayoutManager layout;
    OnItemTouchListener touchTarget;
    boolean dirty, hasFixedSize;
    int extent, scrollState, pendingPosition = -1, pendingSnap = -1;
    float lastX, lastY, downX, downY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) adapter.views.remove(this);
        adapter = newAdapter;
        if (adapter != null) adapter.views.add(this);
        scrollTo(0, 0);
        changed();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager manager) {
        layout = manager;
        // The manager is taken without the library's check, which throws when the manager is
        // already attached to another RecyclerView.
        if (manager != null) manager.view = this;
        changed();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void setHasFixedSize(boolean fixed) {
        // The flag is only stored and never read; the library uses it to avoid a full relayout
        // when item changes leave its size alone.
        hasFixedSize = fixed;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public void scrollToPosition(int position) {
        smoothScrollToPosition(position, -1);
    }

    /**
     * This jumps in one step with no animation, like scrollToPosition; the library animates the
     * scroll.
     */
    public void smoothScrollToPosition(int position) {
        smoothScrollToPosition(position, -1);
    }

    void smoothScrollToPosition(int position, int snap) {
        pendingPosition = position;
        pendingSnap = snap;
        if (!dirty && isLaidOut()) scrollToPending();
        else requestLayout();
    }

    public void stopScroll() {
        setScrollState(SCROLL_STATE_IDLE);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float cx = x + getScrollX(), cy = y + getScrollY();
            if (cx >= child.getLeft() && cx < child.getRight() && cy >= child.getTop() && cy < child.getBottom()) return child;
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? -1 : holder.position;
    }

    /**
     * Gives null for a view that is no holder's item; the library throws for a view that is not
     * its direct child.
     */
    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) if (holder.itemView == child) return holder;
        return null;
    }

    void changed() {
        dirty = true;
        requestLayout();
        invalidate();
    }

    /**
     * Every rebuild creates and binds a holder for each adapter item, while the library binds only
     * holders for items in or near view and reuses them as they scroll.
     */
    void bind() {
        dirty = false;
        SparseArray<List<ViewHolder>> pool = new SparseArray<>();
        for (ViewHolder holder : holders) {
            if (adapter != null) adapter.onViewDetachedFromWindow(holder);
            if (pool.get(holder.type) == null) pool.put(holder.type, new ArrayList<>());
            pool.get(holder.type).add(holder);
        }
        holders.clear();
        removeAllViews();
        int count = adapter == null || layout == null ? 0 : adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            List<ViewHolder> free = pool.get(type);
            ViewHolder holder = free != null && !free.isEmpty() ? free.remove(0) : adapter.onCreateViewHolder(this, type);
            holder.type = type;
            holder.position = position;
            holder.owner = this;
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            addView(holder.itemView);
        }
        for (int i = 0; i < pool.size(); i++) for (ViewHolder holder : pool.valueAt(i)) adapter.onViewRecycled(holder);
    }

    boolean vertical() {
        return layout == null || layout.orientation == VERTICAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (dirty) bind();
        boolean v = vertical();
        int crossSpec = v ? widthSpec : heightSpec, mainSpec = v ? heightSpec : widthSpec;
        int crossPad = v ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPad = v ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int spans = layout == null ? 1 : layout.spanCount();
        boolean crossFree = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED;
        int cross = MeasureSpec.getSize(crossSpec) - crossPad, cell = cross / spans;
        frames.clear();
        int main = 0, lineSize = 0, slot = spans, maxCross = 0;
        Rect insets = new Rect();
        for (int position = 0; position < holders.size(); position++) {
            View child = holders.get(position).itemView;
            int span = Math.min(spans, layout.spanSize(position));
            if (slot + span > spans) {
                main += lineSize;
                lineSize = 0;
                slot = 0;
            }
            insets.setEmpty();
            for (ItemDecoration d : decorations) {
                Rect r = new Rect();
                d.getItemOffsets(r, child, this, new State(this));
                insets.left += r.left; insets.top += r.top; insets.right += r.right; insets.bottom += r.bottom;
            }
            int ci = v ? insets.left + insets.right : insets.top + insets.bottom;
            int mi = v ? insets.top + insets.bottom : insets.left + insets.right;
            LayoutParams lp = child.getLayoutParams();
            int crossLp = v ? lp.width : lp.height, mainLp = v ? lp.height : lp.width;
            int cs = childSpec(crossLp, cell * span - ci, MeasureSpec.getMode(crossSpec), false);
            int ms = childSpec(mainLp, MeasureSpec.getSize(mainSpec) - mainPad - mi, MeasureSpec.getMode(mainSpec), true);
            if (v) child.measure(cs, ms); else child.measure(ms, cs);
            int cw = v ? child.getMeasuredWidth() : child.getMeasuredHeight(), mw = v ? child.getMeasuredHeight() : child.getMeasuredWidth();
            int start = (v ? getPaddingLeft() : getPaddingTop()) + slot * cell + (v ? insets.left : insets.top);
            int mstart = (v ? getPaddingTop() : getPaddingLeft()) + main + (v ? insets.top : insets.left);
            frames.add(v ? new Rect(start, mstart, start + cw, mstart + mw) : new Rect(mstart, start, mstart + mw, start + cw));
            lineSize = Math.max(lineSize, mw + mi);
            maxCross = Math.max(maxCross, cw + ci);
            slot += span;
        }
        extent = main + lineSize;
        int crossSize = crossFree ? maxCross + crossPad : MeasureSpec.getMode(crossSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(crossSpec)
                : Math.min(maxCross + crossPad, MeasureSpec.getSize(crossSpec));
        int mainSize = MeasureSpec.getMode(mainSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(mainSpec)
                : MeasureSpec.getMode(mainSpec) == MeasureSpec.AT_MOST ? Math.min(extent + mainPad, MeasureSpec.getSize(mainSpec)) : extent + mainPad;
        if (v) setMeasuredDimension(crossSize, mainSize); else setMeasuredDimension(mainSize, crossSize);
    }

    static int childSpec(int lp, int size, int mode, boolean canScroll) {
        size = Math.max(0, size);
        if (lp >= 0) return MeasureSpec.makeMeasureSpec(lp, MeasureSpec.EXACTLY);
        if (canScroll) return MeasureSpec.makeMeasureSpec(lp == LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED ? size : 0, lp == LayoutParams.MATCH_PARENT ? mode : MeasureSpec.UNSPECIFIED);
        return MeasureSpec.makeMeasureSpec(size, lp == LayoutParams.MATCH_PARENT || mode == MeasureSpec.UNSPECIFIED ? mode : MeasureSpec.AT_MOST);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dirty) {
            measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        for (int i = 0; i < holders.size() && i < frames.size(); i++) {
            Rect f = frames.get(i);
            holders.get(i).itemView.layout(f.left, f.top, f.right, f.bottom);
        }
        scrollToPending();
    }

    void scrollToPending() {
        if (pendingPosition >= 0 && pendingPosition < frames.size()) {
            Rect f = frames.get(pendingPosition);
            boolean v = vertical();
            int start = v ? f.top - getPaddingTop() : f.left - getPaddingLeft(), end = (v ? f.bottom - getPaddingTop() : f.right - getPaddingLeft()) - viewport();
            int current = v ? getScrollY() : getScrollX();
            int target = pendingSnap < 0 ? start : pendingSnap > 0 ? end : current > start ? start : current < end ? end : current;
            scrollTo(v ? 0 : target, v ? target : 0);
        } else scrollTo(getScrollX(), getScrollY());
        pendingPosition = -1;
    }

    int viewport() {
        return vertical() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = Math.max(0, extent - viewport());
        int nx = vertical() ? 0 : Math.max(0, Math.min(x, max)), ny = vertical() ? Math.max(0, Math.min(y, max)) : 0;
        int dx = nx - getScrollX(), dy = ny - getScrollY();
        super.scrollTo(nx, ny);
        if (dx != 0 || dy != 0) for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrolled(this, dx, dy);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? extent : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return vertical() ? viewport() : super.computeVerticalScrollExtent();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? super.computeHorizontalScrollRange() : extent;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return vertical() ? super.computeHorizontalScrollExtent() : viewport();
    }

    void setScrollState(int state) {
        if (state == scrollState) return;
        scrollState = state;
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrollStateChanged(this, state);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener l : touchListeners) l.onRequestDisallowInterceptTouchEvent(disallow);
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    boolean offerToListeners(MotionEvent e) {
        for (OnItemTouchListener l : new ArrayList<>(touchListeners))
            if (l.onInterceptTouchEvent(this, e)) {
                touchTarget = l;
                return true;
            }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) touchTarget = null;
        if (offerToListeners(e)) return true;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = e.getX();
            downY = lastY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && scrollState != SCROLL_STATE_DRAGGING) {
            float d = vertical() ? Math.abs(e.getY() - downY) : Math.abs(e.getX() - downX);
            float other = vertical() ? Math.abs(e.getX() - downX) : Math.abs(e.getY() - downY);
            if (d > touchSlop && d > other && extent > viewport()) {
                setScrollState(SCROLL_STATE_DRAGGING);
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (touchTarget != null || e.getActionMasked() != MotionEvent.ACTION_DOWN && offerToListeners(e)) {
            touchTarget.onTouchEvent(this, e);
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setScrollState(SCROLL_STATE_DRAGGING);
                scrollTo(getScrollX() + (int) (lastX - e.getX()), getScrollY() + (int) (lastY - e.getY()));
                lastX = e.getX();
                lastY = e.getY();
                return true;
            default:
                // Release only returns to idle, with no fling; the library flings from the
                // finger's speed and reports a settling state.
                setScrollState(SCROLL_STATE_IDLE);
                return true;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("x", getScrollX());
        state.putInt("y", getScrollY());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        scrollTo(bundle.getInt("x"), bundle.getInt("y"));
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> views = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public void onViewRecycled(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : views) view.changed();
        }

        /**
         * Each notify call rebuilds every item with no item animations; the library updates only
         * the named range and can animate it.
         */
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView owner;
        int position = -1, type;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * Both positions are the same here; the library's getAdapterPosition can differ from the
         * layout position while updates are pending and gives NO_POSITION for a removed item.
         */
        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        @Deprecated
        public final int getPosition() {
            return position;
        }

        public final int getItemViewType() {
            return type;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView view;
        int orientation = VERTICAL;

        int spanCount() {
            return 1;
        }

        int spanSize(int position) {
            return 1;
        }

        public View findViewByPosition(int position) {
            // Gives a view for any bound position; the library gives null for positions it has not
            // laid out.
            ViewHolder holder = view == null || position < 0 || position >= view.holders.size() ? null : view.holders.get(position);
            return holder == null ? null : holder.itemView;
        }

        public int getChildCount() {
            // Counts items from the first to the last that intersect the viewport; the library
            // returns the number of child views it has attached.
            return visible(true, false) < 0 ? 0 : visible(false, false) - visible(true, false) + 1;
        }

        int visible(boolean first, boolean completely) {
            if (view == null) return -1;
            Rect port = new Rect(view.getScrollX(), view.getScrollY(), view.getScrollX() + view.getWidth(), view.getScrollY() + view.getHeight());
            int found = -1;
            for (int i = 0; i < view.holders.size(); i++) {
                View child = view.holders.get(i).itemView;
                Rect r = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                if (completely ? port.contains(r) : Rect.intersects(port, r)) {
                    found = i;
                    if (first) break;
                }
            }
            return found;
        }

        public int getItemCount() {
            return view == null || view.adapter == null ? 0 : view.adapter.getItemCount();
        }

        public void scrollToPosition(int position) {
            if (view != null) view.scrollToPosition(position);
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (view != null) view.smoothScrollToPosition(smoothScroller.target, smoothScroller.snap(orientation));
        }
    }

    public abstract static class SmoothScroller {
        int target = -1;

        public void setTargetPosition(int targetPosition) {
            target = targetPosition;
        }

        int snap(int orientation) {
            return -1;
        }
    }

    /**
     * Decorations only add offsets; there is no onDraw or onDrawOver, which the library calls to
     * paint decorations under and over items.
     */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class State {
        final RecyclerView view;

        State(RecyclerView view) {
            this.view = view;
        }

        public int getItemCount() {
            return view.adapter == null ? 0 : view.adapter.getItemCount();
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
