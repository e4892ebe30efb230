/*
 * Tests the sleep timer and the alarm on the main screen, then the alarm ringing and being
 * postponed. The ShadowAlarmManager field shows what the app scheduled, and each scheduled
 * PendingIntent is opened to check its target and extras. setTimer() and pickAlarm() go through
 * the same dialogs a user would. ring() schedules an alarm for 7:30, fires it at once through
 * AlarmStartReceiver and returns the alarm screen it starts, so the tests that use it depend on
 * that order.
 */
package com.cylerex.skradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.model.PreferenceEntry;
import app.prefs.AppPreferences;

import com.afollestad.materialdialogs.DialogAction;
import com.cylerex.deradio.R;
import com.cylerex.skradio.Activities.AlarmActivity;
import com.cylerex.skradio.Activities.MainActivity;
import com.cylerex.skradio.Activities.SplashActivity;
import com.cylerex.skradio.Models.Radio;
import com.cylerex.skradio.Services.AlarmStartReceiver;
import com.cylerex.skradio.Utils.AlarmScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TimerAlarmTest {

    private final Host host = new Host();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Opens the timer dialog, types the minutes and confirms; the value is entered as text, so
     * empty and zero input can be tried.
     */
    private void setTimer(MainActivity main, String minutes) {
        Host.click(main.findViewById(R.id.siv_timer));
        ((EditText) Host.dialog().getCustomView().findViewById(R.id.met_shutdown_min)).setText(minutes);
        Host.press(Host.dialog(), DialogAction.POSITIVE);
    }

    /**
     * The alarm icon opens a TimePickerDialog only when the storage permission is already granted,
     * so callers grant it first.
     */
    private void pickAlarm(MainActivity main, int hour, int minute) {
        Host.click(main.findViewById(R.id.siv_alarm));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    /**
     * Gives the next time the clock reads hour:minute. For example, at 10:00 a time of 09:59 is
     * not after now, so it moves to 09:59 the next day; a time equal to now also moves a day
     * ahead.
     */
    private static long next(int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (!at.after(Calendar.getInstance())) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return at.getTimeInMillis();
    }

    @Test
    public void sleepTimerCountsDownThenStopsThePlayer() {
        MainActivity main = host.main();
        // Starts playback first, so the timer has a player to stop.
        Host.click(main.findViewById(R.id.iv_play_control));
        host.runServices();
        setTimer(main, "2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 s of a 2-minute timer, 90 s remain, shown as 01:30.
        assertEquals("01:30", text(main, R.id.tv_timer_text));
        assertTrue(main.getViewModel().isTimerSet());
        // Another 91 s brings the total to 121 s, one second past the end, and the service then
        // runs the stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        host.runServices();
        assertFalse(main.getViewModel().isPlaying());
        assertEquals(main.getString(R.string.no_time), text(main, R.id.tv_timer_text));
    }

    @Test
    public void sleepTimerRefusesAnEmptyOrZeroFieldAndCanBeCancelled() {
        MainActivity main = host.main();
        setTimer(main, "");
        assertEquals(main.getString(R.string.wrong_timer_value), ShadowToast.getTextOfLatestToast());
        // Zero sets no timer.
        setTimer(main, "0");
        assertFalse(main.getViewModel().isTimerSet());
        setTimer(main, "5");
        // Tapping the countdown opens a dialog whose positive button cancels the timer.
        Host.click(main.findViewById(R.id.tv_timer_text));
        Host.press(Host.dialog(), DialogAction.POSITIVE);
        assertFalse(main.getViewModel().isTimerSet());
        assertEquals(main.getString(R.string.no_time), text(main, R.id.tv_timer_text));
    }

    @Test
    public void alarmAsksForStoragePermissionAndARefusalSaysSo() {
        MainActivity main = host.main();
        Host.click(main.findViewById(R.id.siv_alarm));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // A refusal of the storage permission only shows a toast.
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.permission_missing), ShadowToast.getTextOfLatestToast());

        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once the permission is granted, the same result callback goes on to open the time
        // picker.
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Host.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
    }

    @Test
    public void pickedTimeIsStoredAndScheduledAtItsNextOccurrenceThenCancelled() {
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = host.main();
        Calendar passed = Calendar.getInstance();
        // A time one minute in the past has to be scheduled for tomorrow, which is checked against
        // the helper and against the 23-hour bound.
        passed.add(Calendar.MINUTE, -1);
        int hour = passed.get(Calendar.HOUR_OF_DAY);
        int minute = passed.get(Calendar.MINUTE);
        pickAlarm(main, hour, minute);

        assertEquals(String.format("%02d:%02d", hour, minute), text(main, R.id.tv_alarm_text));
        assertEquals(String.format("%02d:%02d", hour, minute), AppPreferences.instance.getSavedTime());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(next(hour, minute), alarm.getTriggerAtMs());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 23 * 3600_000L);
        // The alarm will wake AlarmStartReceiver, with the name and stream of the current radio,
        // the first bundled one, as extras.
        Intent ring = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmStartReceiver.class.getName(), ring.getComponent().getClassName());
        assertEquals("Deutschlandfunk", ring.getStringExtra("radio_name"));
        assertEquals("https://st01.sslstream.dlf.de/dlf/01/64/mp3/stream.mp3", ring.getStringExtra("uri"));

        // Tapping the alarm time and confirming cancels the alarm, clears the key_alarm_on flag
        // and resets the text.
        Host.click(main.findViewById(R.id.tv_alarm_text));
        Host.press(Host.dialog(), DialogAction.POSITIVE);
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(PreferenceEntry.Companion.isFlagSet("key_alarm_on"));
        assertEquals(main.getString(R.string.no_time), text(main, R.id.tv_alarm_text));
    }

    private AlarmActivity ring() {
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = host.main();
        pickAlarm(main, 7, 30);
        // getNextScheduledAlarm removes the alarm from the shadow's queue, so the peek below sees
        // only what the receiver scheduled itself.
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        new AlarmStartReceiver().onReceive(host.app, fired);
        // Firing the receiver must leave another alarm scheduled.
        assertNotNull(alarms.peekNextScheduledAlarm());
        Intent alarmScreen = shadowOf(host.app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), alarmScreen.getComponent().getClassName());
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, alarmScreen).setup().get();
        // Runs the player service that the alarm screen started.
        host.runServices();
        return activity;
    }

    @Test
    public void alarmRingsOnItsRadioAtTheKeptVolumeShowsItsTitlesAndStops() throws Exception {
        // Stores a playback volume of 5 before the alarm, to check later that ringing applies it.
        new PreferenceEntry("key_volume", "5").save();
        // A local server on a free loopback port serves the stream; backlog 1 is enough for the
        // single player connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        AtomicReference<String> title = new AtomicReference<>("Morning Show");
        // Host.serveIcy serves the current value of the reference as the stream title, so changing
        // it changes the title in the stream.
        new Thread(() -> Host.serveIcy(server, title)).start();
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/radio";
        // A radio pointing at the local server is saved and becomes the radio the alarm plays.
        MyApplication.companion.getDatabase().save(new Radio(0, "Local", url, url, false, true));
        AlarmActivity alarm = ring();
        TextView status = alarm.findViewById(R.id.tv_status_info);
        assertEquals("Local", ((TextView) alarm.findViewById(R.id.tv_radio_name)).getText().toString());
        Host.await(() -> status.getText().toString().equals("Morning Show"));
        assertEquals("Morning Show", status.getText().toString());
        title.set("News");
        Host.await(() -> status.getText().toString().equals("News"));
        assertEquals("News", status.getText().toString());
        // The server is closed once both titles have been seen.
        server.close();
        assertEquals(5, ((android.media.AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While ringing, one notification is shown.
        assertEquals(1, shadowOf(notifications).size());

        // Cancelling stops the player, removes the notification, shows a toast and goes back
        // through the splash screen.
        Host.click(alarm.findViewById(R.id.b_cancel));
        host.runServices();
        assertFalse(com.cylerex.skradio.Utils.AppUtils.isServiceRunning(com.cylerex.skradio.Services.MediaPlayerService.class));
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(alarm.getString(R.string.alarm_turned_off), ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(), shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postponedAlarmRingsAgainTenMinutesLater() {
        AlarmActivity alarm = ring();
        // Takes the alarm rescheduled by ring() off the queue, so the peek below sees only the
        // postponed one.
        alarms.getNextScheduledAlarm();
        Host.click(alarm.findViewById(R.id.b_postpone));
        host.runServices();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 10);
        // Postponing stores a time ten minutes from now and schedules it, and the ringing player
        // stops.
        assertEquals(String.format("%02d:%02d", later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE)), AlarmScheduler.getAlarmTime());
        assertEquals(next(later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE)), alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(alarm.getString(R.string.alarm_postponed_minutes, "10 minutes"), ShadowToast.getTextOfLatestToast());
        assertFalse(com.cylerex.skradio.Utils.AppUtils.isServiceRunning(com.cylerex.skradio.Services.MediaPlayerService.class));
    }
}
