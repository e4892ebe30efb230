/*
 * Starts or stops the player service for a chosen radio.
 */
package com.cylerex.skradio.Utils;

import android.content.Context;
import android.content.Intent;

import com.cylerex.skradio.Services.MediaPlayerService;

/**
 * Starts and stops the player service.
 */
public final class AlarmHelper {

    private AlarmHelper() {
    }

    public static void startPlayer(Context context, int radioId) {
        // The id travels as the service's radio-id extra, which the service reads in
        // onStartCommand.
        context.startService(new Intent(context, MediaPlayerService.class).putExtra(MediaPlayerService.EXTRA_RADIO_ID, radioId));
    }

    public static void stopPlayer(Context context) {
        context.stopService(new Intent(context, MediaPlayerService.class));
    }
}
