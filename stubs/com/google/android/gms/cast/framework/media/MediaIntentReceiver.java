// Stand-in for the Cast media-intent receiver: toggle-playback reaches a(l) while a session exists.
package com.google.android.gms.cast.framework.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.l;

public class MediaIntentReceiver extends BroadcastReceiver {

    public static final String ACTION_TOGGLE_PLAYBACK = "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        l session = CastContext.getSharedInstance(context).getCurrentSession();
        if (ACTION_TOGGLE_PLAYBACK.equals(intent.getAction()) && session != null) {
            a(session);
        }
    }

    /** The remote player's own toggle: there is no remote player here; subclasses add theirs. */
    protected void a(l session) {
    }
}
