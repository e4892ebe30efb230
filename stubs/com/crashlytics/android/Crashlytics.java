// Stand-in for Crashlytics: caught exceptions go to the local log instead of a crash service.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void logException(Throwable t) {
        Log.e("Crashlytics", "Logged exception", t);
    }
}
