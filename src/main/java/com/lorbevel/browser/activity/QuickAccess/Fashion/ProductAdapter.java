/*
 * Lists shop products in a RecyclerView, each with its image, title and price, and opens a
 * product's URL in the browser when it is tapped. The list is set from outside by setProducts. A
 * tap casts the adapter's Context to BrowserCallback and calls openUrl with the product's URL and
 * title.
 */
package com.lorbevel.browser.activity.QuickAccess.Fashion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorbevel.browser.beans.Product;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.List;

public final class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until setProducts supplies a list.
     */
    private List<Product> products = new ArrayList<>();

    public ProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument keeps the previous list. Otherwise the given list is used as it is, not
     * copied, and no notify is sent, so the caller must notify the adapter before the rows redraw.
     */
    public void setProducts(List<Product> products) {
        if (products != null) {
            this.products = products;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.fashion_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Product product = products.get(position);
        ProductViewHolder productHolder = (ProductViewHolder) holder;
        productHolder.title.setText(product.getTitle());
        productHolder.price.setText(product.getPrice());
        // Glide caches both the source and the resized image on disk, so rebinding a recycled row
        // can reuse them.
        Glide.with(context).load(product.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(productHolder.image);
        // The Context passed to the constructor must implement BrowserCallback, because the click
        // handler casts it to open the product's URL with its title.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BrowserCallback) context).openUrl(product.getUrl(), product.getTitle(), true, false, false, false, 0, 0, 0, false, 1, false, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    final class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView price;

        ProductViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.product_image);
            title = (TextView) view.findViewById(R.id.product_title);
            price = (TextView) view.findViewById(R.id.product_price);
        }
    }
}
