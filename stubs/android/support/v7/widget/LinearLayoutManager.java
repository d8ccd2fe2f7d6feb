// Stands in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7): a RecyclerView laid out as one row or column, answering which items show.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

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

    public int getOrientation() {
        return orientation;
    }

    public void setStackFromEnd(boolean stackFromEnd) {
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

    public int findFirstVisibleItemPosition() {
        return visible(true, false);
    }

    public int findLastVisibleItemPosition() {
        return visible(false, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return visible(true, true);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return visible(false, true);
    }
}
