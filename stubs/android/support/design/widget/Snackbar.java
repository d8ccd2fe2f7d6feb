// Stands in for android.support.design.widget.Snackbar (design): a message bar shown at the bottom of the screen for a while.
package android.support.design.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Snackbar {
    public static final int LENGTH_LONG = 0;
    final ViewGroup parent;
    final SnackbarLayout view;
    final Runnable hide = this::dismiss;
    int duration;

    public static class SnackbarLayout extends LinearLayout {
        public SnackbarLayout(Context context) {
            super(context);
        }
    }

    Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        view = new SnackbarLayout(context);
        view.setBackgroundColor(0xff323232);
        TextView message = new TextView(context);
        message.setId(context.getResources().getIdentifier("snackbar_text", "id", context.getPackageName()));
        message.setTextColor(0xffffffff);
        message.setText(text);
        view.addView(message);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Stops at the first FrameLayout going up; the library prefers a CoordinatorLayout, or else
     * the content frame above.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        while (!(view instanceof FrameLayout) && view.getParent() instanceof View) view = (View) view.getParent();
        return new Snackbar((ViewGroup) view, text, duration);
    }

    public View getView() {
        return view;
    }

    public Snackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Shows at once, without the library's animation or its queue that shows one bar at a time.
     */
    public void show() {
        if (view.getParent() == null) parent.addView(view);
        view.removeCallbacks(hide);
        view.postDelayed(hide, duration == LENGTH_LONG ? 2750 : duration);
    }

    public void dismiss() {
        view.removeCallbacks(hide);
        parent.removeView(view);
    }
}
