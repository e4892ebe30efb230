/*
 * Supplies the Cast framework with its options. It sets the receiver application ID, routes media
 * intents to CastMediaIntentReceiver, and makes the Cast notification open MainActivity.
 */
package com.cylerex.skradio.Services.Cast;

import android.content.Context;

import com.cylerex.skradio.Activities.MainActivity;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

/**
 * Provides Cast configuration parameters to the Google Cast framework.
 */
public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context appContext) {
        // Tapping the Cast notification opens MainActivity.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(MainActivity.class.getName())
                .build();
        // Media-button intents go to CastMediaIntentReceiver, which handles the toggle-playback
        // action.
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setMediaIntentReceiverClassName(CastMediaIntentReceiver.class.getName())
                .setNotificationOptions(notificationOptions)
                .build();
        // The receiver application ID string is passed unchanged to the Cast framework.
        return new CastOptions.Builder()
                .setReceiverApplicationId("CC1AD845")
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // No extra session providers are supplied beyond the Cast one.
        return null;
    }
}
