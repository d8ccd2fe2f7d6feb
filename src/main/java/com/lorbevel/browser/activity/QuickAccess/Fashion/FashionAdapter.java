/*
 * Shows a vertical list of Result entries, each row giving a category name, an optional image
 * loaded with Glide, and a nested list of that entry's products driven by a fresh ProductAdapter.
 * A caller supplies data through setResults and then has to notify the adapter itself, since
 * setResults only swaps the backing list.
 */
package com.lorbevel.browser.activity.QuickAccess.Fashion;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevel.browser.beans.Product;
import com.lorbevel.browser.beans.Result;
import com.lorbevel.browser.view.StatefulRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public final class FashionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Result> results;

    public FashionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears the old list, then keeps a private copy of a non-empty input, so later changes to the
     * caller's list are not seen here. A null or empty input leaves the cleared list (or null) in
     * place, and getItemCount then returns 0.
     */
    public final void setResults(List<Result> results) {
        if (this.results != null) {
            this.results.clear();
        }
        if (results != null && !results.isEmpty()) {
            this.results = new ArrayList<>(results);
        }
    }

    @Override
    public final int getItemCount() {
        return this.results != null ? this.results.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fashion_vertical_items, null);
        return new DressViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DressViewHolder dressViewHolder = (DressViewHolder)holder;
        Result item = results.get(position);
        dressViewHolder.name.setText(item.getCategory());
        List<Product> products = item.getProducts();
        String image = item.getImage();
        // A reused row may still have a pending or finished Glide load from an earlier position;
        // clearing it and nulling the drawable keeps that entry's picture off an entry with no
        // image.
        if (image != null) {
            Glide.with(context)
                    .load(image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(dressViewHolder.image);
        } else {
            Glide.clear(dressViewHolder.image);
            dressViewHolder.image.setImageDrawable(null);
        }

        // Each bind builds a new horizontal adapter for this entry's products; turning nested
        // scrolling off leaves scroll gestures to the outer vertical list.
        ProductAdapter horizontalAdapter = new ProductAdapter(context);
        horizontalAdapter.setProducts(products);
        dressViewHolder.horizontalRecycler.setHasFixedSize(true);
        dressViewHolder.horizontalRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        dressViewHolder.horizontalRecycler.setAdapter(horizontalAdapter);
        dressViewHolder.horizontalRecycler.setNestedScrollingEnabled(false);

    }

    public final class DressViewHolder extends RecyclerView.ViewHolder {
        StatefulRecyclerView horizontalRecycler;
        ImageView image;
        TextView name;

        public DressViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.dress_image);
            name = (TextView) view.findViewById(R.id.dress_name);
            horizontalRecycler = (StatefulRecyclerView) view.findViewById(R.id.fashion_horizontal_recycler);
        }
    }
}
