/*
 * Operations a product-list screen offers its driver: installing the list adapter, revealing the
 * content, opening a product's dialog, showing or hiding the ad banner, and handing out its
 * activity.
 */
package com.cylerex.skradio.ViewModel.view;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.cylerex.skradio.model.Product;
import com.google.android.gms.ads.AdRequest;

public interface ProductsView {

    void setupPurchaseList(RecyclerView.Adapter adapter);

    void showPurchaseContent();

    void showProductDialog(Product product);

    void showAdBanner(AdRequest adRequest);

    void hideAdBanner();

    Activity getActivity();
}
