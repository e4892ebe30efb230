/*
 * Operations an alarm screen's view offers its driver: filling in time, radio and status, notices,
 * an ad, a toast, postponing by minutes, and returning to the splash.
 */
package com.cylerex.skradio.ViewModel.Views;

import com.google.android.gms.ads.AdRequest;

public interface AlarmView {

    void setTime(String timeString);

    void setRadioName(String radioName);

    void setStatusInfo(String statusInfo);

    void showNoConnection();

    void showAlarmNotification();

    void loadAd(AdRequest adRequest);

    void postponeAlarm(String radioId, String radioUrl, int minutesToPostpone);

    void showToast(String message);

    void closeAndGoToSplash();
}
