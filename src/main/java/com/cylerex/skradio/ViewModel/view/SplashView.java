/*
 * Splash screen operations; the splash view model calls showSplashInfo on binding, then
 * proceedAfterSplash after its delay.
 */
package com.cylerex.skradio.ViewModel.view;

public interface SplashView {

    void showSplashInfo();

    void proceedAfterSplash();

    void openMainActivity();
}
