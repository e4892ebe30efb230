// Stand-in for the Cast framework's media-intent receiver: the toggle-playback action reaches a(l)
// while a cast session exists.
package com.google.android.gms.cast.framework.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.l;

public class MediaIntentReceiver extends BroadcastReceiver {

    public static final String ACTION_TOGGLE_PLAYBACK =
            "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_TOGGLE_PLAYBACK.equals(intent.getAction())) {
            l session = CastContext.getSharedInstance(context).getCurrentSession();
            if (session != null) {
                a(session);
            }
        }
    }

    /**
     * The framework's own toggle of the remote player. This stand-in has no remote player (no cast
     * device exists here), so there is nothing to toggle; subclasses add their own handling.
     */
    protected void a(l session) {
    }
}
