/*
 * Attaches ProductsActivity's four view fields and its back-button click to views found under a
 * source view, and detaches them again in unbind. The constructor looks up each view by id; if a
 * view is missing or of the wrong type, the lookup fails and the description string names the
 * field or method involved. unbind clears the target, the fields and the listener.
 */
package com.cylerex.skradio.Activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylerex.deradio.R;

public class ProductsActivity_ViewBinding implements Unbinder {
	private ProductsActivity target;
	
	/**
	 * Kept so that unbind can remove the click listener it set.
	 */
	private View backButton;
	
	public ProductsActivity_ViewBinding(final ProductsActivity target, View source) {
		this.target = target;
		
		target.uiPurchases = Utils.findRequiredViewAsType(source, R.id.rv_purchases, "field 'uiPurchases'", RecyclerView.class);
		target.uiPurchasesRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_purchases, "field 'uiPurchasesRefreshLayout'", SwipeRefreshLayout.class);
		target.uiEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'uiEmptyView'", TextView.class);
		target.uiAdLayout = Utils.findRequiredViewAsType(source, R.id.ll_ad_layout, "field 'uiAdLayout'", LinearLayout.class);
		
		backButton = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickCloseActivity'");
		// The debouncing listener drops rapid repeated clicks before calling the activity's close
		// handler.
		backButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickCloseActivity(view);
			}
		});
	}
	
	@Override
	public void unbind() {
		// A second call finds target null and returns at once, so the clearing below runs only
		// once.
		ProductsActivity target = this.target;
		if (target == null) {
			return;
		}
		this.target = null;
		
		target.uiPurchases = null;
		target.uiPurchasesRefreshLayout = null;
		target.uiEmptyView = null;
		target.uiAdLayout = null;
		
		backButton.setOnClickListener(null);
		backButton = null;
	}
	
}
