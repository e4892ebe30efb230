/*
 * Handles an alarm broadcast by first rescheduling alarms through AlarmScheduler, then starting
 * AlarmActivity. The incoming "uri" and "radio_name" extras are passed on unchanged.
 */
package com.cylerex.skradio.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylerex.skradio.Activities.AlarmActivity;
import com.cylerex.skradio.Utils.AlarmScheduler;

public class AlarmStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmScheduler.rescheduleAlarms(context);
        // An absent extra is read as null and forwarded as null.
        launchAlarmActivity(context, intent.getStringExtra("uri"), intent.getStringExtra("radio_name"));
    }

    private void launchAlarmActivity(Context context, String stringUri, String radioName) {
        Intent intent = new Intent(context, AlarmActivity.class);
        intent.putExtra("uri", stringUri);
        intent.putExtra("radio_name", radioName);
        // A receiver's context is not an activity, so NEW_TASK is required. Combined with
        // CLEAR_TASK, it clears any existing task for the alarm screen so that the screen starts
        // fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
