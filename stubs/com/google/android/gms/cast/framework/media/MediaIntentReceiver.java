// Stand-in for Cast's media receiver: toggle calls onReceiveActionTogglePlayback.
package com.google.android.gms.cast.framework.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.Session;

public class MediaIntentReceiver extends BroadcastReceiver {

    public static final String ACTION_TOGGLE_PLAYBACK = "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_TOGGLE_PLAYBACK.equals(intent.getAction())) {
            onReceiveActionTogglePlayback(CastContext.getSharedInstance(context).getCurrentSession());
        }
    }

    /**
     * This does nothing by default, while the Cast framework's version toggles playback of the
     * session's media.
     */
    protected void onReceiveActionTogglePlayback(Session currentSession) {
    }
}
