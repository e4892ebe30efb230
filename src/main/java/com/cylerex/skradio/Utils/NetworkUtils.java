/*
 * Reports whether the active network is connected and, for the splash screen, always moves on to
 * the main screen, showing an error toast first when there is no connection.
 */
package com.cylerex.skradio.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cylerex.deradio.R;
import com.cylerex.skradio.Activities.SplashActivity;

import es.dmoral.toasty.Toasty;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline here.
        return network != null && network.isConnected();
    }

    /**
     * Opens the main screen; offline it first says that there is no connection.
     */
    public static void launchNext(SplashActivity activity) {
        if (!isConnected(activity)) {
            Toasty.error(activity, activity.getString(R.string.no_connection)).show();
        }
        // Reached whether online or not: the toast only warns and never stops the launch.
        activity.openMainActivity();
    }
}
