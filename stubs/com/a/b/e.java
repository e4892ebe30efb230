// Stand-in for the rating-dialog library's launch counter: decides when to ask for a rating.
package com.a.b;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class e {

    private static final String PREFERENCES = "rating_dialog";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_ASK = "ask";

    /**
     * Counts one launch, remembering the time of the first, and tells whether to ask now: asking is
     * still allowed, at least {@code launches} launches were counted and at least {@code days} days
     * passed since the first.
     */
    public static boolean a(Context context, int days, int launches) {
        SharedPreferences preferences = preferences(context);
        long now = System.currentTimeMillis();
        int count = preferences.getInt(KEY_LAUNCHES, 0) + 1;
        long firstLaunch = preferences.getLong(KEY_FIRST_LAUNCH, now);
        preferences.edit().putInt(KEY_LAUNCHES, count).putLong(KEY_FIRST_LAUNCH, firstLaunch).apply();
        return preferences.getBoolean(KEY_ASK, true)
                && count >= launches
                && now - firstLaunch >= TimeUnit.DAYS.toMillis(days);
    }

    /** Stores whether to keep asking. */
    public static void a(Context context, boolean ask) {
        preferences(context).edit().putBoolean(KEY_ASK, ask).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
