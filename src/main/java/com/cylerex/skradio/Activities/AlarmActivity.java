/*
 * Runs the screen shown when an alarm fires. It shows above the lock screen, keeps the screen on
 * and displays the station name, status and time set through the AlarmView methods. It also offers
 * stop and postpone buttons. The AlarmPresenter is reached through getViewModel(). This class
 * turns requests into UI text, toasts, a notification, an ad view and, when postponing, a new
 * alarm set via AppUtils and AlarmScheduler. Stopping, by button or by back, turns the alarm off
 * and leaves through closeAndGoToSplash.
 */
package com.cylerex.skradio.Activities;

import android.app.ActionBar;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylerex.deradio.R;
import com.cylerex.skradio.ViewModel.Views.AlarmView;
import com.cylerex.skradio.ViewModel.AlarmPresenter;
import com.cylerex.skradio.Utils.AlarmScheduler;
import com.cylerex.skradio.Utils.AppUtils;
import com.cylerex.skradio.Utils.ColorUtils;
import com.cylerex.skradio.Utils.WindowStyler;
import com.cylerex.skradio.UI.ThemeColor;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import es.dmoral.toasty.Toasty;

import java.util.Calendar;

import mvvm.base.ui.activity.ViewModelBaseActivity;

public class AlarmActivity extends ViewModelBaseActivity<AlarmView, AlarmPresenter> implements AlarmView {

    @BindView(R.id.tv_radio_name)
    TextView uiRadioName;
    @BindView(R.id.tv_status_info)
    TextView uiStatusInfo;
    @BindView(R.id.tv_alarm_time)
    TextView uiTime;
    @BindView(R.id.ll_ad_layout)
    LinearLayout uiAdLayout;
    @BindView(R.id.iv_frequency)
    ImageView uiFrequencyImage;

    /**
     * Holds the last toast so showToast can cancel it before showing the next one; without this,
     * messages would queue one after another.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ColorUtils.applyTheme(this);
        setContentView(R.layout.activity_alarm);
        ButterKnife.bind(this);

        // INVISIBLE rather than GONE keeps the image's space, so the layout does not shift when
        // the theme hides the image.
        uiFrequencyImage.setVisibility(ColorUtils.showFrequencyImage() ? View.VISIBLE : View.INVISIBLE);
        // A marquee-ellipsized TextView scrolls only while it is selected, so long names and
        // status text can scroll.
        uiStatusInfo.setSelected(true);
        uiRadioName.setSelected(true);

        // Registers this activity as the view after binding, so AlarmView calls find the fields
        // already set.
        setModelView(this);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        //Show alarm above lock screen, turn the screen on and keep it on
        Window window = getWindow();
        window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WindowStyler.apply(window, this.getApplicationContext());
    }

    @OnClick
    public void onClickStopRadio(View view) {
        // Calls the base onBackPressed directly, not this class's override; the override would
        // also turn the alarm off, toast and close, so those steps would run twice.
        super.onBackPressed();
        getViewModel().turnOffAlarm();
        showToast(getString(R.string.alarm_turned_off));
        closeAndGoToSplash();
    }

    @OnClick
    public void onClickPostpone(View view) {
        // The same direct base call keeps the override's turn-off from running before the
        // postpone.
        super.onBackPressed();
        getViewModel().postponeAlarm();
    }

    @Override
    public void closeAndGoToSplash() {
        finish();
        // SplashActivity is started only when AppUtils.isAppRunning reports false, so finishing
        // otherwise returns to what was already open.
        if (!AppUtils.isAppRunning(this)) {
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    @Override
    public void postponeAlarm(String radioId, String radioUrl, int minutesToPostpone) {
        // Only the hour and minute of the shifted time are used, so seconds are dropped. For
        // example, postponing 5 minutes at 07:58:40 gives 8 and 3, and at 23:58 it gives 0 and 3,
        // with no date passed on.
        final Calendar postponedCalendar = AppUtils.getCalendarAfterMinutes(minutesToPostpone);

        AppUtils.setAlarm(AppUtils.getAlarmTime(
                postponedCalendar.get(Calendar.HOUR_OF_DAY),
                postponedCalendar.get(Calendar.MINUTE)),
                radioId, radioUrl);

        AlarmScheduler.schedule(this,
                postponedCalendar.get(Calendar.HOUR_OF_DAY),
                postponedCalendar.get(Calendar.MINUTE), 0);

        // The count both chooses the plural form and fills its placeholder, so 1 gives the
        // singular text and 10 gives the plural text with 10.
        showToast(getString(R.string.alarm_postponed_minutes,
                getResources().getQuantityString(R.plurals.minutes, minutesToPostpone, minutesToPostpone)));
    }

    @Override
    public void showAlarmNotification() {
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_CANCEL_CURRENT cancels an existing PendingIntent with request code 1 and a matching
        // intent, then creates a fresh one. SINGLE_TOP reuses SplashActivity if it is already on
        // top.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = getString(R.string.alarm_notification_channel_id);

        // Channels exist only from Android O. Registering an id that already exists does not
        // duplicate the channel or change its importance, so this can repeat on every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    getString(R.string.alarm_notification_channel),
                    NotificationManager.IMPORTANCE_HIGH);

            channel.setDescription(getString(R.string.alarm_notification_channel_description));
            channel.enableLights(true);

            manager.createNotificationChannel(channel);
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.alarm_triggered))
                .setContentIntent(contentIntent)
                .setTicker(getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_time).setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(getApplicationContext(),
                    ColorUtils.getColorResource(ThemeColor.primary_regular_color.toString())));
        }

        // A fixed id makes a newer alarm notification replace the previous one instead of
        // stacking; auto-cancel removes it when tapped.
        manager.notify(AlarmPresenter.NOTIFICATION_ID, builder.build());
    }

    @Override
    public void setRadioName(String radioName) {
        uiRadioName.setText(radioName);
    }

    @Override
    public void showNoConnection() {
        // GONE collapses the name's space so the no-connection message stands alone.
        uiRadioName.setVisibility(View.GONE);
        uiStatusInfo.setText(getString(R.string.no_connection_alarm));
    }

    @Override
    public void setStatusInfo(String statusInfo) {
        uiStatusInfo.setText(statusInfo);
    }

    @Override
    public void setTime(String timeString) {
        uiTime.setText(timeString);
    }

    @Override
    public void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toasty.normal(this, message);
        toast.show();
    }

    @Override
    public void loadAd(AdRequest adRequest) {
        // Each call reveals the container and appends a newly created AdView to it.
        uiAdLayout.setVisibility(View.VISIBLE);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        uiAdLayout.addView(adView);
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Back counts as stopping the alarm. It shows the turned-off toast, tells the view model
        // to turn the alarm off and closes through closeAndGoToSplash, the same steps as the stop
        // button with the toast first.
        super.onBackPressed();
        showToast(getString(R.string.alarm_turned_off));
        getViewModel().turnOffAlarm();
        closeAndGoToSplash();
    }
}
