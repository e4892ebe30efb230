/*
 * Shows the products a user can buy as a refreshable list, with an optional ad banner and a detail
 * dialog for each product. After binding its views, the activity registers itself with
 * setModelView. The view model then calls back through the ProductsView methods to install the
 * list adapter, reveal the content, show or hide the banner and open a product dialog. A
 * pull-to-refresh reaches the view model only while the network is connected; otherwise the
 * spinner stops at once. Pressing continue in a dialog hands control back through that product's
 * callback.
 */
package com.cylerex.skradio.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylerex.deradio.R;
import com.cylerex.skradio.ViewModel.ProductsViewModel;
import com.cylerex.skradio.ViewModel.view.ProductsView;
import com.cylerex.skradio.model.Product;
import com.cylerex.skradio.Utils.ColorUtils;
import com.cylerex.skradio.Utils.NetworkUtils;
import com.cylerex.skradio.Utils.WindowStyler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import mvvm.base.ui.activity.ViewModelBaseActivity;

public class ProductsActivity extends ViewModelBaseActivity<ProductsView, ProductsViewModel> implements ProductsView {
	
	@BindView(R.id.rv_purchases) RecyclerView uiPurchases;
	@BindView(R.id.srl_purchases) SwipeRefreshLayout uiPurchasesRefreshLayout;
	@BindView(R.id.tv_empty_view) TextView uiEmptyView;
	@BindView(R.id.ll_ad_layout) LinearLayout uiAdLayout;
	
	/**
	 * Set only in setupPurchaseList, so it stays null until the view model supplies an adapter.
	 */
	private RecyclerView.LayoutManager layoutManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		ColorUtils.applyTheme(this);
		setContentView(R.layout.activity_products);
		// Views are bound before setModelView because every ProductsView method the view model can
		// call uses these bound fields.
		ButterKnife.bind(this);
		setModelView(this);

		// When offline at start, the empty view replaces the list; showPurchaseContent reverses
		// this once content is delivered.
		if (!NetworkUtils.isConnected(this)) {
			uiEmptyView.setVisibility(View.VISIBLE);
			uiPurchases.setVisibility(View.GONE);
		}
		
		uiPurchasesRefreshLayout.setOnRefreshListener(this::onRefreshRequested);
		WindowStyler.apply(getWindow(), getApplicationContext());
		
	}
	
	private void onRefreshRequested() {
		reloadPurchases();
	}
	
	private void reloadPurchases() {
		
		// Offline, nothing reloads, so the spinner is stopped here; in that case no content
		// arrives to call showPurchaseContent, which normally stops it.
		if (NetworkUtils.isConnected(this)) {
			getViewModel().initProductsAdapter(false);
		}
		else {
			uiPurchasesRefreshLayout.setRefreshing(false);
		}
		
	}
	
	@Override
	public void setupPurchaseList(RecyclerView.Adapter adapter) {
		
		// Each call builds a fresh LinearLayoutManager, so a repeated call replaces both the
		// manager and the adapter.
		uiPurchases.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		uiPurchases.setLayoutManager(layoutManager);
		uiPurchases.setAdapter(adapter);
		
	}
	
	@Override
	public void showPurchaseContent() {
		
		// Shared end point of the first load and of pull-to-refresh: it stops the spinner and
		// swaps the empty view for the list.
		uiPurchasesRefreshLayout.setRefreshing(false);
		uiEmptyView.setVisibility(View.GONE);
		uiPurchases.setVisibility(View.VISIBLE);
		
	}
	
	@OnClick(R.id.iv_back)
	public void onClickCloseActivity(View v) {
		finish();
	}

	@Override
	public void showAdBanner(AdRequest adRequest) {
		// Each call adds one more AdView to the layout, and only hideAdBanner removes them; the
		// layout is made visible before the ad loads.
		uiAdLayout.setVisibility(View.VISIBLE);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.g);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		uiAdLayout.addView(adView);
		adView.loadAd(adRequest);
	}

	@Override
	public void hideAdBanner() {
		// Every ad view is removed before hiding, so a later showAdBanner starts from an empty
		// layout.
		uiAdLayout.removeAllViews();
		uiAdLayout.setVisibility(View.GONE);
	}

    @Override
    public void showProductDialog(Product product) {
        // A new dialog is built on each call; both the cancel and the continue buttons dismiss it.
        final Dialog enhancementDialog = new Dialog(this);
        enhancementDialog.setContentView(R.layout.enhancement_dialog);
        enhancementDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets only the dialog layout's own drawing show, full
        // width and centred vertically.
        enhancementDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        enhancementDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        enhancementDialog.findViewById(R.id.iv_cancel).setOnClickListener(view -> dismissDialog(enhancementDialog, view));
        TextView desc = enhancementDialog.findViewById(R.id.tv_description);
        TextView title = enhancementDialog.findViewById(R.id.tv_title);
        ImageView preview = enhancementDialog.findViewById(R.id.iv_preview);

        // The product id picks the title, description and preview. For example, "ads_removal" gets
        // real text but hides the preview, while any unknown id shows the not_implemented text in
        // both fields and also hides the preview.
        switch (product.getId()) {
            case "black_theme":
                title.setText(R.string.get_black_theme);
                desc.setText(R.string.inapp_dark_theme_desc);
                preview.setImageResource(2131165394);
                break;
            case "green_theme":
                title.setText(R.string.get_green_theme);
                desc.setText(R.string.inapp_green_theme_desc);
                preview.setImageResource(2131165431);
                break;
            case "full_widget":
                title.setText(R.string.get_full_widget);
                desc.setText(R.string.inapp_full_widget_desc);
                preview.setImageResource(R.drawable.widget_preview_inapp);
                break;
            case "ads_removal":
                title.setText(R.string.remove_ads);
                desc.setText(R.string.inapp_remove_ads_desc);
                preview.setVisibility(View.GONE);
                break;
            default:
                title.setText(R.string.not_implemented);
                desc.setText(R.string.not_implemented);
                preview.setVisibility(View.GONE);
                break;
        }

        // The lambda captures this product, so continue acts on the product the dialog was opened
        // for.
        enhancementDialog.findViewById(R.id.b_continue).setOnClickListener(view -> onContinueClicked(enhancementDialog, product, view));

        enhancementDialog.show();
    }

    private static void dismissDialog(Dialog enhancementDialog, View view) {
        enhancementDialog.dismiss();
    }

    /**
     * The dialog is closed first, then the product's callback receives an empty string.
     */
    private static void onContinueClicked(Dialog enhancementDialog, Product product, View view) {
        enhancementDialog.dismiss();
        product.getCallback().processFinish("");
    }

    @Override
	public Activity getActivity() {
		return this;
	}

}
