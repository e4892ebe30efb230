/*
 * Shows products in a RecyclerView, one row each with the product's title and a purchased or
 * available label. A tap on a row passes the bound product to the caller's consumer.
 */
package com.cylerex.skradio.UI;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylerex.deradio.R;
import com.cylerex.skradio.model.Product;

import java.util.List;
import java.util.function.Consumer;

/**
 * One row per product: its title and whether it is bought. A tap hands the product on.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductViewHolder> {

    /**
     * Held by reference, not copied, so the caller's later changes show only after it notifies the
     * adapter.
     */
    private final List<Product> products;
    private final Consumer<Product> onProductClick;

    public ProductsAdapter(List<Product> products, Consumer<Product> onProductClick) {
        this.products = products;
        this.onProductClick = onProductClick;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Product product = products.get(position);
        holder.title.setText(product.getTitle());
        // The label switches between two string resources on the product's bought flag.
        holder.state.setText(product.isBought() ? R.string.purchased : R.string.available);
        // The listener captures the product for this position and is replaced on each bind, so a
        // recycled row never reports an earlier product.
        holder.itemView.setOnClickListener(view -> onProductClick.accept(product));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView state;

        ProductViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_product_title);
            state = itemView.findViewById(R.id.tv_product_state);
        }
    }
}
