// Stands in for android.support.v7.widget.LinearSmoothScroller (recyclerview-v7): brings its target item to the start, end or nearest edge.
package android.support.v7.widget;

import android.content.Context;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public static final int SNAP_TO_ANY = 0;

    public LinearSmoothScroller(Context context) {
    }

    protected int getVerticalSnapPreference() {
        return SNAP_TO_ANY;
    }

    protected int getHorizontalSnapPreference() {
        return SNAP_TO_ANY;
    }

    @Override
    int snap(int orientation) {
        return orientation == RecyclerView.VERTICAL ? getVerticalSnapPreference() : getHorizontalSnapPreference();
    }
}
