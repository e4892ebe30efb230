/*
 * Builds the enhancements product list from four fixed product ids, marking each as bought from
 * its saved flag, and starts the store's billing flow when an unbought product is picked. Each
 * binding creates the billing client, copies the store's reported purchases into those flags and
 * fills the list. A successful purchase update saves the new flags and rebuilds the list. The
 * product named in the creation arguments opens in a dialog only on the build done at binding.
 */
package com.cylerex.skradio.ViewModel;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model.PreferenceEntry;

import com.android.billingclient.api.BillingClient;
import com.cylerex.deradio.R;
import com.cylerex.skradio.MyApplication;
import com.cylerex.skradio.UI.ProductsAdapter;
import com.cylerex.skradio.Utils.AppUtils;
import com.cylerex.skradio.ViewModel.view.ProductsView;
import com.cylerex.skradio.model.Product;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import mvvm.base.viewmodel.AbstractViewModel;

/**
 * The enhancements screen: the products, whether each is bought ("key_inapp_<id>" is 1), and buying
 * them through the store.
 */
public class ProductsViewModel extends AbstractViewModel<ProductsView> {

    /**
     * Parallel to PRODUCT_TITLES: the id and the title at the same index belong to one product.
     */
    private static final String[] PRODUCT_IDS = {"black_theme", "green_theme", "full_widget", "ads_removal"};
    private static final int[] PRODUCT_TITLES = {R.string.get_black_theme, R.string.get_green_theme,
            R.string.get_full_widget, R.string.remove_ads};

    private String firstItem;
    private BillingClient billingClient;

    @Override
    public void onCreate(@Nullable Bundle arguments) {
        if (arguments != null) {
            firstItem = arguments.getString(MyApplication.companion.getAppContext().getString(R.string.key_first_inapp_item));
        }
    }

    @Override
    public void onBindView(@NonNull ProductsView view) {
        super.onBindView(view);
        // A new client on each binding, with purchase results sent to onPurchasesUpdated.
        billingClient = new BillingClient(view.getActivity(), this::onPurchasesUpdated);
        initProductsAdapter(true);
        if (AppUtils.areAdsEnabled()) {
            view.showAdBanner(AppUtils.createAdRequest());
        } else {
            view.hideAdBanner();
        }
    }

    /**
     * Stores what the store reports owned, then lists the products; the first time it also opens the
     * product the screen was started for.
     */
    public void initProductsAdapter(boolean openFirstItem) {
        // Owned products are only ever marked bought here, never unmarked.
        for (String productId : billingClient.queryPurchases()) {
            new PreferenceEntry("key_inapp_" + productId, "1").save();
        }
        List<Product> products = new ArrayList<>();
        for (int i = 0; i < PRODUCT_IDS.length; i++) {
            products.add(createProduct(PRODUCT_IDS[i], PRODUCT_TITLES[i]));
        }
        getView().setupPurchaseList(new ProductsAdapter(products, this::onProductClicked));
        getView().showPurchaseContent();

        // Rebuilds after a purchase pass false, so the first product's dialog does not open again.
        if (openFirstItem && firstItem != null) {
            Product first = null;
            for (Product product : products) {
                if (product.getId().equals(firstItem)) {
                    first = product;
                }
            }
            // An id outside the list still opens a dialog, for a placeholder titled as not
            // implemented.
            getView().showProductDialog(first != null ? first : createProduct(firstItem, R.string.not_implemented));
        }
    }

    private Product createProduct(String productId, int title) {
        // The bought flag is read when the product is built; its action launches the store's
        // billing flow for that id.
        return new Product(productId, title, PreferenceEntry.Companion.isFlagSet("key_inapp_" + productId),
                output -> billingClient.launchBillingFlow(getView().getActivity(), productId));
    }

    private void onProductClicked(Product product) {
        // Bought products ignore clicks.
        if (!product.isBought()) {
            getView().showProductDialog(product);
        }
    }

    private void onPurchasesUpdated(int responseCode, List<String> purchasedProductIds) {
        // On success the flags are saved before the rebuild so the list shows them as bought; any
        // other response code only shows a toast.
        if (responseCode == BillingClient.OK) {
            for (String productId : purchasedProductIds) {
                new PreferenceEntry("key_inapp_" + productId, "1").save();
            }
            initProductsAdapter(false);
        } else {
            Activity activity = getView().getActivity();
            Toasty.error(activity, activity.getString(R.string.purchase_not_completed)).show();
        }
    }
}
