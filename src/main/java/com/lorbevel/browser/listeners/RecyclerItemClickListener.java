/*
 * Watches touches on a RecyclerView and reports long presses on a row to an ItemLongClickListener.
 * When a row lies under the touch and a listener is set, the event goes to a GestureDetector,
 * whose onLongPress finds the row again and calls the listener. Interception always returns false,
 * so taps and scrolls still reach the rows.
 */
package com.lorbevel.browser.listeners;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RecyclerItemClickListener
        implements RecyclerView.OnItemTouchListener {

    private ItemLongClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final ItemLongClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {

                    // Claims single taps, so the detector's onTouchEvent returns true on the up
                    // event of a tap.
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        // Looks up the row at the press point again; a long press over empty
                        // space, with no child there, does nothing.
                        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null && listener != null) {
                            recyclerView.getChildAdapterPosition(childView);
                            listener.onItemLongClick();
                        }
                    }
                });
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Because && stops early, the detector sees an event only when a row lies under it and a
        // listener exists.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            view.getChildAdapterPosition(childView);
        }
        // Always false, so this listener never takes over the gesture and the rows keep receiving
        // events.
        return false;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Empty because interception never returns true, so RecyclerView never routes events here.
     */
    @Override
    public final void onTouchEvent(RecyclerView view, MotionEvent e) {

    }
}
