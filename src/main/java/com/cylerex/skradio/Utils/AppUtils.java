/*
 * Static helpers shared across the app: event logging, ad checks, dialog styling, service and task
 * checks, storing the alarm, time formatting, converting between volume and a seek bar, and
 * finding a radio by id. The alarm values written in setAlarm are the preferences that
 * AlarmScheduler reads back.
 */
package com.cylerex.skradio.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import analytics.EventTracker;

import app.model.PreferenceEntry;
import app.prefs.AppPreferences;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cylerex.skradio.Models.Radio;
import com.cylerex.skradio.MyApplication;
import com.cylerex.skradio.UI.ThemeColor;
import com.google.android.gms.ads.AdRequest;

import java.util.Calendar;
import java.util.List;

public final class AppUtils {

    private AppUtils() {
    }

    public static void logAction(String action) {
        Context context = MyApplication.companion.getAppContext();
        // Builds a new tracker on every call and logs the action with the parameter "count" and
        // value 1.
        new EventTracker().initialize(context).logEvent(context, action, "count", 1);
    }

    public static void onRadioPlayed(String radioName) {
        Context context = MyApplication.companion.getAppContext();
        // The radio's name goes in the parameter slot, so each station is logged separately.
        new EventTracker().initialize(context).logEvent(context, "radio_played", radioName, 1);
    }

    /**
     * Ads show while neither the ads removal nor the premium purchase is stored.
     */
    public static boolean areAdsEnabled() {
        return !PreferenceEntry.Companion.isFlagSet("key_inapp_ads_removal")
                && !PreferenceEntry.Companion.isFlagSet("key_inapp_premium");
    }

    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Colours the dialog's buttons with the theme's main colour.
     */
    public static void styleDialog(MaterialDialog dialog) {
        Context context = dialog.getContext();
        // Every button gets the theme's regular primary colour.
        int color = ContextCompat.getColor(context, ColorUtils.getColorResource(ThemeColor.primary_regular_color.toString()));
        for (DialogAction action : DialogAction.values()) {
            Button button = dialog.getActionButton(action);
            // Actions the dialog does not show have no button and are skipped.
            if (button != null) {
                button.setTextColor(color);
            }
        }
    }

    public static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) MyApplication.companion.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches on the fully qualified class name of each running service.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a task of the app other than the one the calling screen started is alive.
     */
    public static boolean isAppRunning(Context caller) {
        ActivityManager manager = (ActivityManager) caller.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            // A task counts only when its root activity is a class other than the caller's. A task
            // with no root activity is ignored.
            if (info.baseActivity != null && !info.baseActivity.getClassName().equals(caller.getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the alarm: its "HH:MM" time, the radio and the stream it plays, and that it is on.
     */
    public static void setAlarm(String time, String radioId, String radioUrl) {
        // For "07:30", the hour is 7 and the minute 30. A string without a colon or with
        // non-digits throws.
        String[] parts = time.split(":");
        AppPreferences.instance.setSavedTime(MyApplication.companion.getAppContext(),
                Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        new PreferenceEntry("key_alarm_radio_id", radioId).save();
        new PreferenceEntry("key_alarm_radio_url", radioUrl).save();
        // Setting "key_alarm_on" to "1" is what AlarmScheduler.rescheduleAlarms checks before
        // setting the alarm again.
        new PreferenceEntry("key_alarm_on", "1").save();
    }

    public static String getAlarmTime(int hour, int minute) {
        // For example, (7, 5) gives "07:05".
        return String.format("%02d:%02d", hour, minute);
    }

    public static Calendar getCalendarAfterMinutes(int minutes) {
        Calendar calendar = Calendar.getInstance();
        // A negative count gives a time in the past.
        calendar.add(Calendar.MINUTE, minutes);
        return calendar;
    }

    /**
     * "MM:SS", or "H:MM:SS" from one hour on.
     */
    public static String formatTime(long millis) {
        // Milliseconds are truncated to whole seconds. 3,725,000 ms is 3725 s and gives "1:02:05";
        // 59,999 ms gives "00:59".
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Sets the stream's volume to the seek bar's share of its range.
     */
    public static void changeVolume(Context context, SeekBar seekBar, int streamType) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Dividing by a float keeps the fraction until rounding. Progress 50 of 100 with a stream
        // maximum of 15 gives 7.5, which rounds to 8.
        int volume = Math.round(seekBar.getProgress() * audioManager.getStreamMaxVolume(streamType) / (float) seekBar.getMax());
        audioManager.setStreamVolume(streamType, volume, 0);
    }

    /**
     * The seek bar progress (0 to 100) that shows the given volume of the stream.
     */
    public static int volumeToProgress(AudioManager audioManager, int volume, int streamType) {
        int max = audioManager.getStreamMaxVolume(streamType);
        // Assumes a seek bar whose maximum is 100. Volume 8 of 15 gives 53.33, which rounds to 53.
        // A stream maximum of 0 gives 0.
        return max == 0 ? 0 : Math.round(volume * 100f / max);
    }

    public static int indexOfRadio(List<Radio> radios, Radio radio) {
        for (int i = 0; i < radios.size(); i++) {
            // Radios are matched by id alone, so two different objects for the same station count
            // as the same.
            if (radios.get(i).getId() == radio.getId()) {
                return i;
            }
        }
        return -1;
    }

    public static Radio findRadioById(int id, List<Radio> radios) {
        // Returns the first radio with the id, or null when none matches.
        for (Radio radio : radios) {
            if (radio.getId() == id) {
                return radio;
            }
        }
        return null;
    }
}
