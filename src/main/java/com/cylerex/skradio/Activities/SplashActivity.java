/*
 * Splash screen that applies the theme, binds its text view and registers itself with its view
 * model. The view model then drives it through showSplashInfo, openMainActivity and
 * proceedAfterSplash. A launcher start into a task that already has other activities finishes
 * immediately.
 */
package com.cylerex.skradio.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylerex.deradio.R;
import com.cylerex.skradio.ViewModel.SplashViewModel;
import com.cylerex.skradio.ViewModel.view.SplashView;
import com.cylerex.skradio.Utils.ColorUtils;
import com.cylerex.skradio.Utils.NetworkUtils;
import com.cylerex.skradio.Utils.WindowStyler;

import mvvm.base.ui.activity.ViewModelBaseActivity;

public class SplashActivity extends ViewModelBaseActivity<SplashView, SplashViewModel> implements SplashView {
	
	@BindView(R.id.tv_splash_info) TextView uiSplashInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ColorUtils.applyTheme(this);
		setContentView(R.layout.activity_splash);
		ButterKnife.bind(this);
		setModelView(this);
		// For example, a launcher intent with ACTION_MAIN arriving while this activity is not the
		// task root ends here without window styling.
		if (!isTaskRoot()
				&& getIntent() != null
				&& getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
				&& getIntent().getAction() != null
				&& getIntent().getAction().equals(Intent.ACTION_MAIN)) {
			finish();
			return;
		}
		WindowStyler.apply(getWindow(), getApplicationContext());
	}
	
	@Override
	public void showSplashInfo() {
		uiSplashInfo.setText(getText(R.string.splash_info));
	}
	
	@Override
	public void openMainActivity() {
		startActivity(new Intent(SplashActivity.this, MainActivity.class));
		// Finishing after the start removes the splash from the back stack, so Back from the main
		// screen does not return here.
		finish();
	}
	
	@Override
	public void proceedAfterSplash() {
		NetworkUtils.launchNext(this);
	}
	
}
