package com.lorbevel.browser.listeners;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RecyclerItemClickListener
        implements RecyclerView.l {

    private ItemLongClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final ItemLongClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        View childView = recyclerView.a(e.getX(), e.getY());
                        if (childView != null && listener != null) {
                            RecyclerView.e(childView);
                            listener.onItemLongClick();
                        }
                    }
                });
    }

    @Override
    public final boolean a(RecyclerView view, MotionEvent e) {

        View childView = view.a(e.getX(), e.getY());
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            RecyclerView.e(childView);
        }
        return false;
    }

    @Override
    public final void a(boolean disallowIntercept) {

    }

    @Override
    public final void a(MotionEvent e) {

    }
}
