package com.cylerex.skradio.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.model.PreferenceEntry;
import app.prefs.AppPreferences;

import com.cylerex.skradio.Models.Radio;
import com.cylerex.skradio.MyApplication;
import com.cylerex.skradio.Services.AlarmStartReceiver;

import java.util.Calendar;

/**
 * The saved radio and the radio alarm: the alarm's time is AppPreferences' saved time, the current
 * radio its stored station.
 */
public final class AlarmScheduler {

    private AlarmScheduler() {
    }

    public static int getSavedRadioId() {
        return AppPreferences.instance.getStoredStation(MyApplication.companion.getAppContext());
    }

    public static void saveRadioId(Context context, int radioId) {
        AppPreferences.instance.setStoredStation(context, (short) radioId);
    }

    /**
     * The stored "HH:MM" alarm time, or null.
     */
    public static String getAlarmTime() {
        return AppPreferences.instance.getSavedTime();
    }

    /**
     * Sets an exact alarm at the next hour:minute:second to come, which starts the alarm screen on
     * the stored alarm radio.
     */
    public static void schedule(Context context, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!calendar.after(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), createAlarmIntent(context));
    }

    /**
     * Sets the alarm again for its time to come while it is on.
     */
    public static void rescheduleAlarms(Context context) {
        String time = getAlarmTime();
        if (time != null && PreferenceEntry.Companion.isFlagSet("key_alarm_on")) {
            String[] parts = time.split(":");
            schedule(context, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), 0);
        }
    }

    public static void cancel(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createAlarmIntent(context));
    }

    private static PendingIntent createAlarmIntent(Context context) {
        Radio radio = AppUtils.findRadioById(getAlarmRadioId(), Radio.getLocalRadios());
        Intent intent = new Intent(context, AlarmStartReceiver.class);
        intent.putExtra("uri", new PreferenceEntry("key_alarm_radio_url").getValue());
        intent.putExtra("radio_name", radio != null ? radio.getName() : null);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static int getAlarmRadioId() {
        return Integer.parseInt(new PreferenceEntry("key_alarm_radio_id").getValue());
    }
}
