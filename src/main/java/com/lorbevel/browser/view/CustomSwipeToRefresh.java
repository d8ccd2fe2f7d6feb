/*
 * A SwipeRefreshLayout that stops claiming a touch gesture once the finger drifts sideways past
 * the touch slop, so horizontal drags reach the child instead of pulling to refresh.
 */
package com.lorbevel.browser.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private boolean declined;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                declined = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once declined, the rest of the gesture is never intercepted: with a 24 px slop,
                // a 30 px sideways drift declines it even if the finger comes back.
                if (declined || Math.abs(event.getX() - startX) > touchSlop) {
                    declined = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public void stopRefreshing() {
        setRefreshing(false);
    }
}
