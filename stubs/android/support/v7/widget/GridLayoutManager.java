// Stands in for android.support.v7.widget.GridLayoutManager (recyclerview-v7): a RecyclerView laid out in rows of spans, sized by a SpanSizeLookup.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    int spans;
    SpanSizeLookup lookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        // There is no check that spanCount is at least 1, while the library throws for smaller
        // values.
        spans = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        lookup = spanSizeLookup;
        if (view != null) view.changed();
    }

    @Override
    int spanCount() {
        return spans;
    }

    @Override
    int spanSize(int position) {
        return lookup.getSpanSize(position);
    }
}
