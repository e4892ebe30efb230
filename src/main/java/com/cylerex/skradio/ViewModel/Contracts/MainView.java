/*
 * The calls MainViewModel makes on the main screen: access to the radio pager and page views, icon
 * and arrow state, reactions to radio list changes, alarm, timer and volume display, player
 * control locking, status text, ads, dialogs and string lookup.
 */
package com.cylerex.skradio.ViewModel.Contracts;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.cylerex.skradio.Models.Radio;
import com.google.android.gms.ads.AdRequest;

/**
 * The main screen as MainViewModel drives it.
 */
public interface MainView {

    ViewPager getPager();

    /**
     * Builds the page view the pager adapter adds for a radio; the returned view also serves as
     * that page's key object.
     */
    LinearLayout createMarqueeTitle(String radioName);

    void setupToolbar();

    void initRadioList();

    void setupSearch();

    void setPlayIcon(boolean playing);

    void animatePlayControl(boolean playing);

    void showHighQualityIcon();

    void showLowQualityIcon();

    void setLeftArrowVisible(boolean visible);

    void setRightArrowVisible(boolean visible);

    void setFavouriteIcon(boolean withHeart);

    void onRadioAdded(Radio newRadio);

    void onRadioEdited(Radio updatedRadio);

    void onRadioRemoved(Radio removedRadio);

    void onRadioFavouriteToggled(Radio radio);

    void showAlarmTime(int hour, int minute);

    void resetAlarmText();

    void updateAlarmPicker();

    /**
     * Called on each one-second tick of the sleep timer with the milliseconds left.
     */
    void showTimerRemaining(long millisUntilFinished);

    void resetTimerText();

    void setVolumeProgress(int progress);

    void syncVolumeSeekBar();

    void lockPlayerControls();

    void unlockPlayerControls();

    void setStatusText(String text);

    void startStatusUpdater();

    void closeSlidingPanelIfOpen();

    void loadBannerAd(AdRequest adRequest);

    void showRewardAd();

    void showRatingDialog();

    void showHuaweiDialog();

    void showToast(String msg);

    void showErrorToast(String msg);

    String getStringResource(int resId);
}
