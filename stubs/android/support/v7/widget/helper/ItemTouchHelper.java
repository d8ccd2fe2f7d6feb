// Stands in for android.support.v7.widget.helper.ItemTouchHelper (recyclerview-v7): swipes a RecyclerView item away in its callback's swipe directions.
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelper implements RecyclerView.OnItemTouchListener {
    public static final int UP = 1, DOWN = 2, LEFT = 4, RIGHT = 8;
    final Callback callback;
    RecyclerView recyclerView;
    RecyclerView.ViewHolder swiping;
    float downX, downY;
    boolean disallowed;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView view) {
        recyclerView = view;
        view.addOnItemTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            swiping = null;
            disallowed = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && swiping == null && !disallowed) {
            View child = rv.findChildViewUnder(downX, downY);
            RecyclerView.ViewHolder holder = child == null ? null : rv.getChildViewHolder(child);
            if (holder != null && direction(holder, e, ViewConfiguration.get(rv.getContext()).getScaledTouchSlop()) != 0) swiping = holder;
        }
        return swiping != null;
    }

    int direction(RecyclerView.ViewHolder holder, MotionEvent e, float threshold) {
        int dirs = callback.getMovementFlags(recyclerView, holder) >> 8;
        float dx = e.getX() - downX, dy = e.getY() - downY;
        int dir = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? RIGHT : LEFT) : (dy > 0 ? DOWN : UP);
        return Math.max(Math.abs(dx), Math.abs(dy)) > threshold && (dirs & dir) != 0 ? dir : 0;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        View item = swiping.itemView;
        int dir = direction(swiping, e, 0);
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            item.setTranslationX((dir & (LEFT | RIGHT)) != 0 ? e.getX() - downX : 0);
            item.setTranslationY((dir & (UP | DOWN)) != 0 ? e.getY() - downY : 0);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            boolean far = (dir & (LEFT | RIGHT)) != 0 ? Math.abs(e.getX() - downX) > item.getWidth() / 2f : Math.abs(e.getY() - downY) > item.getHeight() / 2f;
            // The item snaps straight back and onSwiped follows, with no animation and no fling
            // detection; the library animates the item out of view first and leaves it there for
            // the adapter to remove.
            item.setTranslationX(0);
            item.setTranslationY(0);
            RecyclerView.ViewHolder holder = swiping;
            swiping = null;
            if (far && dir != 0 && e.getActionMasked() == MotionEvent.ACTION_UP) callback.onSwiped(holder, dir);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        disallowed = disallowIntercept;
    }

    public abstract static class Callback {
        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /**
         * Never called here, since this stub cannot drag; the library drags on long press or
         * startDrag and calls onMove.
         */
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
    }

    public abstract static class SimpleCallback extends Callback {
        final int dragDirs, swipeDirs;

        public SimpleCallback(int dragDirs, int swipeDirs) {
            this.dragDirs = dragDirs;
            this.swipeDirs = swipeDirs;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return swipeDirs << 8 | dragDirs << 16;
        }
    }
}
