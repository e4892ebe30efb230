/*
 * Handles Cast media-notification intents, turning the toggle-playback action into starting or
 * stopping the local player service. onReceive stores the context before delegating to the
 * framework, which then calls the toggle callback that uses it.
 */
package com.cylerex.skradio.Services.Cast;

import android.content.Context;
import android.content.Intent;

import com.cylerex.skradio.Services.MediaPlayerService;
import com.cylerex.skradio.Utils.AlarmHelper;
import com.cylerex.skradio.Utils.AlarmScheduler;
import com.cylerex.skradio.Utils.AppUtils;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;

public class CastMediaIntentReceiver extends MediaIntentReceiver{

    private Context appContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must come before super.onReceive, because super dispatches to
        // onReceiveActionTogglePlayback, which reads appContext; without this it would be unset on
        // first use.
        appContext = context;
        super.onReceive(context, intent);
    }

    @Override
    protected void onReceiveActionTogglePlayback(Session currentSession) {
        super.onReceiveActionTogglePlayback(currentSession);

        //Nothing to do while the player is loading
        if (!MediaPlayerService.isLoading){
            //Player service is running: stop it
            if (AppUtils.isServiceRunning(MediaPlayerService.class)){
                // If the service is not running, the radio whose id AlarmScheduler has saved is
                // started instead.
                AlarmHelper.stopPlayer(appContext);
            }else {
                //Otherwise start the saved radio
                AlarmHelper.startPlayer(appContext, AlarmScheduler.getSavedRadioId());
            }
        }
    }
}
