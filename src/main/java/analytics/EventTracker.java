package analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's usage events in the log under the tag "EventTracker".
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    /**
     * Nothing to prepare: events go to the log.
     */
    public EventTracker initialize(Context context) {
        return this;
    }

    public void logEvent(Context context, String name, String param, int value) {
        Log.i(TAG, context.getPackageName() + ": " + name + " " + param + "=" + value);
    }
}
