package com.cylerex.skradio.Utils;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;

public final class CastHelper {

    private CastHelper() {
    }

    /**
     * The shared cast context, or null where casting cannot be set up.
     */
    public static CastContext getCastContext(Context context) {
        try {
            return CastContext.getSharedInstance(context);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
