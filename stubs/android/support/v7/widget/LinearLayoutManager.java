// Stands in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7): a RecyclerView laid out as one row or column, answering which items show.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL, VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (view != null) view.changed();
    }

    public void setStackFromEnd(boolean stackFromEnd) {
    }

    public int findFirstVisibleItemPosition() {
        return visible(true, false);
    }
}
