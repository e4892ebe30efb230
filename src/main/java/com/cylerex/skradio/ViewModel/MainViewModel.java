/*
 * Runs the main screen. It keeps the radio list shown in the pager, starts and stops playback
 * through AlarmHelper, and mirrors the player's state from broadcasts received between onResume
 * and onPause. A page change saves the radio's id and, while playing, restarts the player; a
 * quality change restarts it the same way. The add, edit and delete dialogs write to the database,
 * change the in-memory list and refresh the pager. It also runs a sleep timer that stops playback
 * and stores and schedules the alarm. setupPager reads the radios field, which only getRadios
 * fills, so getRadios must have run before binding reaches it.
 */
package com.cylerex.skradio.ViewModel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model.PreferenceEntry;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cylerex.deradio.R;
import com.cylerex.skradio.Models.Radio;
import com.cylerex.skradio.MyApplication;
import com.cylerex.skradio.Services.MediaPlayerService;
import com.cylerex.skradio.Utils.AlarmHelper;
import com.cylerex.skradio.Utils.AlarmScheduler;
import com.cylerex.skradio.Utils.AppUtils;
import com.cylerex.skradio.Utils.CastHelper;
import com.cylerex.skradio.Utils.NetworkUtils;
import com.cylerex.skradio.ViewModel.Contracts.MainView;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.List;

import mvvm.base.viewmodel.AbstractViewModel;

/**
 * The main screen: the radios in the pager, playing, quality, volume, the radio list's changes,
 * the sleep timer, the radio alarm and the rewarded ad while casting.
 */
public class MainViewModel extends AbstractViewModel<MainView> {

    /**
     * The application context, used for services, broadcasts and scheduling so that none of them
     * holds on to an activity.
     */
    private final Context context = MyApplication.companion.getAppContext();
    /**
     * Null until getRadios runs; the pager adapter reads this same list, so adds and removes here
     * show up after a refresh.
     */
    private List<Radio> radios;
    private PagerAdapter pagerAdapter;
    /**
     * Non-null only while a sleep timer counts down; isTimerSet and getTimerMinutes depend on
     * that.
     */
    private CountDownTimer shutdownTimer;
    /**
     * Deadline in elapsedRealtime milliseconds, kept because the countdown timer does not report
     * its remaining time.
     */
    private long shutdownAt;
    /**
     * Counts starts while casting with ads; only startPlayback raises it and only setAdCounter
     * lowers it.
     */
    private int adCounter;
    /**
     * Set only from outside and cleared by onEnhancementsOpened.
     */
    private boolean rewardedAdPending;

    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainView view = getView();
            switch (intent.getAction()) {
                // Loading locks the controls until the matching loading-finished broadcast unlocks
                // them.
                case MediaPlayerService.ACTION_LOADING_STARTED:
                    view.lockPlayerControls();
                    break;
                case MediaPlayerService.ACTION_LOADING_FINISHED:
                    view.unlockPlayerControls();
                    // The wait is over: the status updater may show the stream's title now.
                    view.setStatusText("");
                    // A missing loaded flag counts as failure and shows the playback error.
                    if (!intent.getBooleanExtra(MediaPlayerService.EXTRA_LOADED, false)) {
                        view.showErrorToast(view.getStringResource(R.string.radio_playback_error));
                    }
                    break;
                case MediaPlayerService.ACTION_PLAYER_STARTED:
                    view.animatePlayControl(true);
                    break;
                case MediaPlayerService.ACTION_PLAYER_FINISHED:
                    view.animatePlayControl(false);
                    // Clears any "please wait" or title text once playback ends.
                    view.setStatusText("");
                    break;
            }
        }
    };

    @Override
    public void onBindView(@NonNull MainView view) {
        super.onBindView(view);
        view.setupToolbar();
        view.initRadioList();
        view.setupSearch();
        setupPager();
        view.setPlayIcon(isPlaying());
        if (isHighQuality()) {
            view.showHighQualityIcon();
        } else {
            view.showLowQualityIcon();
        }
        String alarmTime = AlarmScheduler.getAlarmTime();
        // The text is split at the colon, so for example 07:30 shows hour 7 and minute 30.
        if (isAlarmSet() && alarmTime != null) {
            String[] parts = alarmTime.split(":");
            view.showAlarmTime(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } else {
            view.resetAlarmText();
        }
        view.resetTimerText();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Starts the seek bar at the music stream's present volume, converted to a progress value.
        view.setVolumeProgress(AppUtils.volumeToProgress(audioManager,
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), AudioManager.STREAM_MUSIC));
        view.updateAlarmPicker();
        view.startStatusUpdater();
        if (areAdsEnabled()) {
            view.loadBannerAd(AppUtils.createAdRequest());
        }
        view.showRatingDialog();
        // The Huawei dialog shows only on devices from that maker and only until its hidden flag
        // is stored.
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER) && !PreferenceEntry.Companion.isFlagSet("key_huawei_dialog_hidden")) {
            view.showHuaweiDialog();
        }
    }

    /**
     * The stored radios; on first use the bundled ones are stored.
     */
    public List<Radio> getRadios() {
        // Loaded once and then cached, so later calls return the same list object that adds and
        // removes change.
        if (radios == null) {
            radios = Radio.getLocalRadios();
            if (radios.isEmpty()) {
                // With nothing stored, the bundled radios are saved and the list is read back from
                // storage instead of using the bundled objects directly.
                for (Radio radio : Radio.getDefaultRadios()) {
                    MyApplication.companion.getDatabase().save(radio);
                }
                radios = Radio.getLocalRadios();
            }
        }
        return radios;
    }

    private void setupPager() {
        ViewPager pager = getView().getPager();
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the live list, so notifyDataSetChanged picks up added and removed radios.
                return radios.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object, as instantiateItem returns the view it
                // added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getView().createMarqueeTitle(radios.get(position).getName());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        pager.setAdapter(pagerAdapter);
        // An unknown saved id gives null and an index of -1, which Math.max turns into the first
        // page.
        int savedIndex = radios.indexOf(AppUtils.findRadioById(AlarmScheduler.getSavedRadioId(), radios));
        pager.setCurrentItem(Math.max(savedIndex, 0), false);
        // Called directly because the listener is only added afterwards, so the first page shows
        // its state without restarting the player.
        showRadio(pager.getCurrentItem());
        pager.addOnPageChangeListener(this::onRadioChanged);
    }

    private void onRadioChanged(int position) {
        showRadio(position);
        // A restart is only needed while something plays; otherwise the page change just saves the
        // new radio.
        if (isPlaying()) {
            restartPlayer();
        }
    }

    /**
     * Saves the radio on the page and shows its arrows and heart.
     */
    private void showRadio(int position) {
        Radio radio = radios.get(position);
        // Saving the id here is what lets setupPager reopen this radio on the next binding.
        AlarmScheduler.saveRadioId(context, radio.getId());
        // With three radios, page 0 hides the left arrow and page 2 hides the right one.
        getView().setLeftArrowVisible(position > 0);
        getView().setRightArrowVisible(position < radios.size() - 1);
        getView().setFavouriteIcon(radio.isFavourite());
    }

    private void refreshPager() {
        pagerAdapter.notifyDataSetChanged();
        // After a delete the current page may now hold another radio, so its state is shown again.
        showRadio(getView().getPager().getCurrentItem());
    }

    private void restartPlayer() {
        // The flag is set before the stop so it is already in place when the service goes down.
        MediaPlayerService.restartRequested = true;
        AlarmHelper.stopPlayer(context);
    }

    public Radio getCurrentRadio() {
        return radios.get(getView().getPager().getCurrentItem());
    }

    public void previousRadio() {
        ViewPager pager = getView().getPager();
        // ViewPager clamps the index, so at the first page this stays there; nextRadio does the
        // same at the last page.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    public void nextRadio() {
        ViewPager pager = getView().getPager();
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    /**
     * Moves the pager to the radio; with play set it also starts it when nothing plays.
     */
    public void selectRadio(Radio radio, boolean play) {
        // A real page change fires onRadioChanged, which restarts the player if it is playing, so
        // the play path below only runs when nothing plays.
        getView().getPager().setCurrentItem(AppUtils.indexOfRadio(radios, radio));
        if (play && !isPlaying() && startPlayback(true)) {
            getView().animatePlayControl(true);
        }
    }

    public boolean isPlaying() {
        // Playing here means the media player service is running, whatever its loading state.
        return AppUtils.isServiceRunning(MediaPlayerService.class);
    }

    /**
     * Starts the current radio. While casting with ads on, every third start shows the rewarded ad
     * instead, unless showAdvertisement is off.
     */
    public boolean startPlayback(boolean showAdvertisement) {
        MainView view = getView();
        // Offline it returns before the ad counter is touched.
        if (!NetworkUtils.isConnected(context)) {
            view.showErrorToast(view.getStringResource(R.string.no_connection));
            return false;
        }
        // The counter only advances when all earlier conditions hold; from 0, the first two such
        // starts play and the third shows the ad, and every later one shows it too until
        // setAdCounter lowers the count.
        if (showAdvertisement && isCasting() && areAdsEnabled() && ++adCounter >= 3) {
            view.showRewardAd();
            return false;
        }
        Radio radio = getCurrentRadio();
        AlarmHelper.startPlayer(context, radio.getId());
        AppUtils.onRadioPlayed(radio.getName());
        // Stays until the loading-finished broadcast clears it.
        view.setStatusText(view.getStringResource(R.string.please_wait));
        return true;
    }

    public void stopPlayback() {
        AlarmHelper.stopPlayer(context);
    }

    private boolean isCasting() {
        CastContext castContext = CastHelper.getCastContext(context);
        // A null context, where casting cannot be set up, counts as not casting.
        return castContext != null && castContext.getCastState() == CastState.CONNECTED;
    }

    public boolean areAdsEnabled() {
        return AppUtils.areAdsEnabled();
    }

    public void setAdCounter(int adCounter) {
        this.adCounter = adCounter;
    }

    public boolean isRewardedAdPending() {
        return rewardedAdPending;
    }

    public void setRewardedAdPending(boolean rewardedAdPending) {
        this.rewardedAdPending = rewardedAdPending;
    }

    public void onEnhancementsOpened() {
        rewardedAdPending = false;
    }

    public boolean isHighQuality() {
        return PreferenceEntry.Companion.isFlagSet("key_high_quality");
    }

    public void setHighQuality(boolean highQuality) {
        // Stored as "1" or "0", the flag form isHighQuality reads back.
        new PreferenceEntry("key_high_quality", highQuality ? "1" : "0").save();
        if (isPlaying()) {
            restartPlayer();
        }
    }

    /**
     * Keeps the music volume the seek bar set, for the alarm to play at.
     */
    public void onVolumeChanged(int progress) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Saves the stream's actual volume level after the change, which AlarmPresenter restores
        // when an alarm rings.
        new PreferenceEntry("key_volume", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))).save();
    }

    public void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MediaPlayerService.ACTION_LOADING_STARTED);
        filter.addAction(MediaPlayerService.ACTION_LOADING_FINISHED);
        filter.addAction(MediaPlayerService.ACTION_PLAYER_STARTED);
        filter.addAction(MediaPlayerService.ACTION_PLAYER_FINISHED);
        // Registered here and unregistered in onPause, so the two calls must stay paired.
        context.registerReceiver(playerReceiver, filter);
        getView().syncVolumeSeekBar();
    }

    public void onPause() {
        context.unregisterReceiver(playerReceiver);
    }

    public void onStop() {
        getView().closeSlidingPanelIfOpen();
    }

    public void toggleFavourite() {
        Radio radio = getCurrentRadio();
        radio.setFavourite(!radio.isFavourite());
        // Saved before the view is told, so the view's reaction sees the stored state.
        MyApplication.companion.getDatabase().save(radio);
        getView().onRadioFavouriteToggled(radio);
    }

    /**
     * Saves the add or edit dialog: the radio being edited rides on the name field's tag.
     */
    public MaterialDialog.SingleButtonCallback getSaveRadioCallback() {
        return (dialog, which) -> {
            View dialogView = dialog.getCustomView();
            EditText nameField = dialogView.findViewById(R.id.met_radio_name);
            String name = nameField.getText().toString().trim();
            String urlHq = ((EditText) dialogView.findViewById(R.id.met_url_hq)).getText().toString().trim();
            String urlLq = ((EditText) dialogView.findViewById(R.id.met_url_lq)).getText().toString().trim();
            if (name.isEmpty() || urlHq.isEmpty()) {
                getView().showErrorToast(getView().getStringResource(R.string.empty_radio_fields));
                return;
            }
            if (urlLq.isEmpty()) {
                urlLq = urlHq;
            }
            // A radio on the tag means editing; the list's own instance is found by id and
            // changed, so the pager shows the new name.
            if (nameField.getTag() instanceof Radio) {
                Radio radio = AppUtils.findRadioById(((Radio) nameField.getTag()).getId(), radios);
                radio.setName(name);
                radio.setUrlHq(urlHq);
                radio.setUrlLq(urlLq);
                MyApplication.companion.getDatabase().save(radio);
                refreshPager();
                getView().onRadioEdited(radio);
            } else {
                Radio radio = new Radio(0, name, urlHq, urlLq, false, true);
                // Saved first, then appended to the shared list before the pager refresh so the
                // new page exists.
                MyApplication.companion.getDatabase().save(radio);
                radios.add(radio);
                refreshPager();
                getView().onRadioAdded(radio);
            }
            dialog.dismiss();
        };
    }

    public MaterialDialog.SingleButtonCallback getDeleteRadioCallback() {
        return (dialog, which) -> {
            // Deleting relies on the dialog having put the radio on the name field's tag.
            Radio radio = (Radio) dialog.getCustomView().findViewById(R.id.met_radio_name).getTag();
            MyApplication.companion.getDatabase().delete(radio);
            // Removed by the index AppUtils.indexOfRadio finds in the list, then the pager is
            // refreshed.
            radios.remove(AppUtils.indexOfRadio(radios, radio));
            refreshPager();
            getView().onRadioRemoved(radio);
            dialog.dismiss();
        };
    }

    public MaterialDialog.SingleButtonCallback getShutdownTimerCallback() {
        return (dialog, which) -> setShutdownTimer(dialog.getCustomView().findViewById(R.id.met_shutdown_min));
    }

    /**
     * Counts down the field's minutes, then stops the playback.
     */
    public void setShutdownTimer(MaterialEditText minutesField) {
        int minutes;
        try {
            // Empty or non-numeric input becomes 0 and, like negative input, only shows the error.
            minutes = Integer.parseInt(minutesField.getText().toString().trim());
        } catch (NumberFormatException e) {
            minutes = 0;
        }
        if (minutes <= 0) {
            getView().showErrorToast(getView().getStringResource(R.string.wrong_timer_value));
            return;
        }
        // A new timer replaces any running one instead of running beside it.
        if (shutdownTimer != null) {
            shutdownTimer.cancel();
        }
        // Long arithmetic: 15 minutes gives 900,000 ms and the deadline is that far from now.
        long duration = minutes * 60_000L;
        shutdownAt = SystemClock.elapsedRealtime() + duration;
        shutdownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getView().showTimerRemaining(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before stopping so isTimerSet already reads false.
                shutdownTimer = null;
                stopPlayback();
                getView().resetTimerText();
            }
        }.start();
    }

    public boolean isTimerSet() {
        return shutdownTimer != null;
    }

    public void cancelTimer() {
        shutdownTimer.cancel();
        shutdownTimer = null;
        getView().resetTimerText();
    }

    /**
     * The whole minutes left on the timer, rounded up; 0 without one.
     */
    public int getTimerMinutes() {
        if (shutdownTimer == null) {
            return 0;
        }
        // Adding 59,999 rounds up: 90,500 ms left gives 150,499 / 60,000 = 2 minutes, while
        // exactly 60,000 ms gives 1.
        return (int) ((shutdownAt - SystemClock.elapsedRealtime() + 59_999) / 60_000);
    }

    /**
     * Stores and schedules the alarm at the picked time on the current radio.
     */
    public TimePickerDialog.OnTimeSetListener getAlarmTimeSetListener() {
        return (dialog, hourOfDay, minute, second) -> {
            Radio radio = getCurrentRadio();
            // Stores the alarm's time, radio id and current stream URL, then schedules it with
            // seconds set to 0.
            AppUtils.setAlarm(AppUtils.getAlarmTime(hourOfDay, minute), String.valueOf(radio.getId()), radio.getStreamUrl());
            AlarmScheduler.schedule(context, hourOfDay, minute, 0);
            getView().showAlarmTime(hourOfDay, minute);
        };
    }

    public boolean isAlarmSet() {
        return PreferenceEntry.Companion.isFlagSet("key_alarm_on");
    }

    public void cancelAlarm() {
        AlarmScheduler.cancel(context);
        // The stored flag is cleared after the schedule is cancelled, so isAlarmSet reads false on
        // the next binding.
        new PreferenceEntry("key_alarm_on", "0").save();
        getView().resetAlarmText();
    }
}
