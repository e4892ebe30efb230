/*
 * Drives the screen of a ringing alarm. On binding it shows the time, radio name, notification and
 * optional ad. When online it sets the stored music volume, listens for player broadcasts and
 * starts the alarm's radio. Turning off and postponing both go through stopAlarm, which
 * unregisters the receiver if it was registered, stops the player and cancels the notification.
 * Postponing also has the view reschedule. The radio id is read from the scheduler when the
 * presenter is built, while the name and uri come from onCreate's arguments, so onCreate runs
 * first.
 */
package com.cylerex.skradio.ViewModel;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model.PreferenceEntry;

import com.cylerex.deradio.R;
import com.cylerex.skradio.Models.Radio;
import com.cylerex.skradio.MyApplication;
import com.cylerex.skradio.Services.MediaPlayerService;
import com.cylerex.skradio.Utils.AlarmHelper;
import com.cylerex.skradio.Utils.AlarmScheduler;
import com.cylerex.skradio.Utils.AppUtils;
import com.cylerex.skradio.Utils.NetworkUtils;
import com.cylerex.skradio.ViewModel.Views.AlarmView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mvvm.base.viewmodel.AbstractViewModel;

/**
 * The ringing alarm: plays the alarm's radio at the stored volume until it is turned off or
 * postponed.
 */
public class AlarmPresenter extends AbstractViewModel<AlarmView> {

    /**
     * The id AlarmActivity shows its notification under.
     */
    public static final int NOTIFICATION_ID = 666;
    /**
     * Delay handed to the view when the alarm is postponed.
     */
    private static final int POSTPONE_MINUTES = 10;

    private final Context context = MyApplication.companion.getAppContext();
    /**
     * Read once at construction, so a radio saved later does not change which alarm radio this
     * presenter plays.
     */
    private final int radioId = AlarmScheduler.getAlarmRadioId();
    private String uri;
    private String radioName;
    private boolean listening;

    /**
     * Each start, loading or title broadcast reloads the stored radios and shows this radio's
     * current stream title; if the id is no longer stored, nothing is shown.
     */
    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Radio radio = AppUtils.findRadioById(radioId, Radio.getLocalRadios());
            if (radio != null) {
                getView().setStatusInfo(radio.getStreamTitle());
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle arguments) {
        // Without arguments the uri and radio name stay null.
        if (arguments != null) {
            uri = arguments.getString("uri");
            radioName = arguments.getString("radio_name");
        }
    }

    @Override
    public void onBindView(@NonNull AlarmView view) {
        super.onBindView(view);
        // The current time in 24-hour form, for example 07:05.
        view.setTime(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        view.setRadioName(radioName);
        view.showAlarmNotification();
        if (AppUtils.areAdsEnabled()) {
            view.loadAd(AppUtils.createAdRequest());
        }
        // Offline it returns before registering the receiver or starting the player, so listening
        // stays false and stopAlarm only stops the player and cancels the notification.
        if (!NetworkUtils.isConnected(context)) {
            view.showNoConnection();
            return;
        }
        // The level MainViewModel.onVolumeChanged saved from the music stream; 0 leaves the
        // device's current volume as it is.
        int volume = Integer.parseInt(new PreferenceEntry("key_volume").getValue());
        if (volume > 0) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Flags 0: the volume changes without showing any system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
        IntentFilter filter = new IntentFilter(MediaPlayerService.ACTION_PLAYER_STARTED);
        filter.addAction(MediaPlayerService.ACTION_LOADING_FINISHED);
        filter.addAction(MediaPlayerService.ACTION_TITLE_CHANGED);
        context.registerReceiver(playerReceiver, filter);
        // Marks the registration so stopAlarm unregisters at most once, even if both buttons fire.
        listening = true;
        AlarmHelper.startPlayer(context, radioId);
        view.setStatusInfo(context.getString(R.string.please_wait));
    }

    public void turnOffAlarm() {
        stopAlarm();
    }

    /**
     * Stops the alarm now and has the view set it again ten minutes from now.
     */
    public void postponeAlarm() {
        stopAlarm();
        // Passes the same radio id and uri back so the postponed alarm plays the same stream.
        getView().postponeAlarm(String.valueOf(radioId), uri, POSTPONE_MINUTES);
    }

    private void stopAlarm() {
        if (listening) {
            context.unregisterReceiver(playerReceiver);
            listening = false;
        }
        AlarmHelper.stopPlayer(context);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
