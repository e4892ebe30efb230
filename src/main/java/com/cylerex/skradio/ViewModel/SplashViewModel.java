package com.cylerex.skradio.ViewModel;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.model.PreferenceEntry;

import com.cylerex.skradio.ViewModel.view.SplashView;

import mvvm.base.viewmodel.AbstractViewModel;

/**
 * Shows the splash, counts the launch and moves on after a short delay.
 */
public class SplashViewModel extends AbstractViewModel<SplashView> {

    private static final long SPLASH_DELAY_MS = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onBindView(@NonNull SplashView view) {
        super.onBindView(view);
        view.showSplashInfo();
        PreferenceEntry launches = new PreferenceEntry("key_total_app_launches");
        launches.setValue(String.valueOf(Integer.parseInt(launches.getValue()) + 1));
        launches.save();
        handler.postDelayed(view::proceedAfterSplash, SPLASH_DELAY_MS);
    }

    /**
     * A splash closed before its delay ran out goes no further.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
