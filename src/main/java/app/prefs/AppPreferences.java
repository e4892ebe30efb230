/*
 * Reads and writes typed settings in one private SharedPreferences file, "DeRadioPrefs". Each key
 * name comes from a string resource, resolved through the Context passed in or, for getLaunchCount
 * and getSavedTime, through the application context. Getters return fixed defaults when a key is
 * absent. Each setter opens an editor, writes one key and commits it asynchronously with apply.
 * isRefreshDue and saveRefreshTime share one timestamp key and a one-hour interval. The class is
 * used through its single static instance.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.model.IntPreference;

import com.cylerex.skradio.MyApplication;
import com.cylerex.deradio.R;

public final class AppPreferences {

    public static final AppPreferences instance = new AppPreferences();

    private AppPreferences() {
    }

    private final String PREFS_NAME = "DeRadioPrefs";
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour, well inside int range.
     */
    private final int REFRESH_INTERVAL_MS = 60 * 60 * 1000;

    public final short getStoredStation(@NonNull Context ctx) {
        // Stored as an int and narrowed to short; -1 means no station was ever stored.
        return (short)ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(ctx.getString(R.string.pref_current_station), -1);
    }

    public final short getStoredStationAt(@NonNull Context ctx, short index) {
        // The key is the resource string with the index appended, so index 3 reads the prefix
        // followed by "3"; an unset slot reads as 0.
        return (short)ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(ctx.getString(R.string.pref_stations_) + index, 0);
    }

    public final int getLaunchCount() {
        Context ctx = MyApplication.companion.getAppContext();
        // Uses the application context from MyApplication, so it only works after
        // MyApplication.onCreate has set it.
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(ctx.getString(R.string.pref_launch_count), 0);
    }

    public final IntPreference getLaunchCountEntry(){
        // Wraps the count read by getLaunchCount at the moment of the call.
        return new IntPreference(getLaunchCount());
    }

    public final String getSavedTime() {
        Context ctx = MyApplication.companion.getAppContext();
        // Null when nothing was saved; otherwise the "HH:MM" text written by setSavedTime.
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(ctx.getString(R.string.pref_saved_time), null);
    }

    public final int getRetryCount(@NonNull Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getInt(ctx.getString(R.string.pref_retry_count), 0);
    }

    public final boolean getFeatureEnabled(@NonNull Context ctx) {
        // Defaults to true when the key has never been written.
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(ctx.getString(R.string.pref_feature_enabled), true);
    }

    public final long getLastTimestamp(@NonNull Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(ctx.getString(R.string.pref_last_timestamp), 0L);
    }

    public final boolean isRefreshDue(@NonNull Context ctx){
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // 0 is the default when no time has been recorded.
        long lastAdTime = prefs.getLong(ctx.getString(R.string.pref_last_ad_time), 0);
        // A zero timestamp counts as never refreshed, so the first check is due immediately.
        if (lastAdTime == 0) return true;

        long currentTime = System.currentTimeMillis();

        // Example: last time 10:00:00.000 and now 10:59:00.000 gives 3,540,000 ms, below
        // 3,600,000, so false; at 11:00:00.000 the difference equals the interval and returns
        // true. If the clock moves back, the difference is negative and the result is false.
        return currentTime - lastAdTime >= REFRESH_INTERVAL_MS;
    }

    public final boolean getPremiumFlag(@NonNull Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(ctx.getString(R.string.pref_premium_flag), false);
    }

    /**
     * Records the current wall-clock time under the same key isRefreshDue reads, which restarts
     * the one-hour wait.
     */
    public final void saveRefreshTime(@NonNull Context ctx) {
        SharedPreferences.Editor editor =
            ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        editor.putLong(
            ctx.getString(R.string.pref_last_ad_time),
            System.currentTimeMillis()
        );

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an isRefreshDue call right after this sees the new time.
        editor.apply();
    }

    public final void setStoredStation(@NonNull Context context, short value) {
        SharedPreferences.Editor editor =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        // The short is widened to int here and narrowed back by getStoredStation.
        editor.putInt(context.getString(R.string.pref_current_station), value);
        editor.apply();
    }

    public final void setStoredStationAt(@NonNull Context ctx, short index, short stationId) {
        SharedPreferences.Editor editor =
            ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        // Builds the key the same way as getStoredStationAt, so a given index reads back the
        // station written here.
        editor.putInt(ctx.getString(R.string.pref_stations_) + index, stationId);
        editor.apply();
    }

    public final void setPremiumFlag(@NonNull Context ctx, boolean premium) {
        SharedPreferences.Editor editor =
            ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        editor.putBoolean(ctx.getString(R.string.pref_premium_flag), premium);
        editor.apply();
    }

    public final void setLaunchCount(@NonNull Context ctx, int count) {
        SharedPreferences.Editor editor =
            ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        editor.putInt(ctx.getString(R.string.pref_launch_count), count);
        editor.apply();
    }

    public final void setSavedTime(@NonNull Context ctx, int hour, int minute) {
        SharedPreferences.Editor editor =
            ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        // Zero-pads both fields, so hour 7 and minute 5 become "07:05". The values are not
        // range-checked.
        String value = String.format("%02d:%02d", hour, minute);

        editor.putString(ctx.getString(R.string.pref_saved_time), value);
        editor.apply();
    }

    public final void setRetryCount(@NonNull Context ctx, int count) {
        SharedPreferences.Editor editor =
            ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        editor.putInt(ctx.getString(R.string.pref_retry_count), count);
        editor.apply();
    }

    public final void setFeatureEnabled(@NonNull Context ctx, boolean enabled) {
        SharedPreferences.Editor editor =
            ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        editor.putBoolean(ctx.getString(R.string.pref_feature_enabled), enabled);
        editor.apply();
    }

    public final void setLastTimestamp(@NonNull Context ctx, long timestamp) {
        SharedPreferences.Editor editor =
            ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        // Stores the caller's value as given; it is not taken from the clock.
        editor.putLong(ctx.getString(R.string.pref_last_timestamp), timestamp);
        editor.apply();
    }

}
