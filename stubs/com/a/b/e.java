// Stand-in for the rating dialog's launch counter: decides when to ask for a rating.
package com.a.b;

import android.content.Context;
import android.content.SharedPreferences;

public class e {

    /** Counts a launch; true while asking is allowed, after enough launches and days since the first. */
    public static boolean a(Context context, int days, int launches) {
        SharedPreferences prefs = context.getSharedPreferences("rating_dialog", 0);
        long now = System.currentTimeMillis();
        int count = prefs.getInt("launches", 0) + 1;
        long first = prefs.getLong("first", now);
        prefs.edit().putInt("launches", count).putLong("first", first).apply();
        return prefs.getBoolean("ask", true) && count >= launches && now - first >= days * 86_400_000L;
    }

    public static void a(Context context, boolean ask) {
        context.getSharedPreferences("rating_dialog", 0).edit().putBoolean("ask", ask).apply();
    }
}
