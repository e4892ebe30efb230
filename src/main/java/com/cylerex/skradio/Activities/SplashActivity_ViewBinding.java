/*
 * Binds the one splash text view from a source view, failing if it is missing or not a TextView.
 * unbind clears it, and any later unbind returns without doing anything.
 */
package com.cylerex.skradio.Activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylerex.deradio.R;

public class SplashActivity_ViewBinding implements Unbinder {
	private SplashActivity target;
	
	public SplashActivity_ViewBinding(SplashActivity target, View source) {
		this.target = target;
		
		target.uiSplashInfo = Utils.findRequiredViewAsType(source, R.id.tv_splash_info, "field 'uiSplashInfo'", TextView.class);
	}
	
	@Override
	public void unbind() {
		SplashActivity target = this.target;
		if (target == null) {
			return;
		}
		this.target = null;
		
		target.uiSplashInfo = null;
	}
	
}
