// Stand-in for the Cast framework's introductory overlay: a dialog in the overlay colour with the
// title text, dismissed on touch; when set to show once it remembers that it was shown.
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

public class IntroductoryOverlay {

    private static final String PREFS_NAME = "cast_introductory_overlay";
    private static final String KEY_SHOWN = "shown";

    private final Activity activity;
    private final int titleTextRes;
    private final int overlayColorRes;
    private final boolean showOnce;

    private IntroductoryOverlay(Builder builder) {
        activity = builder.activity;
        titleTextRes = builder.titleTextRes;
        overlayColorRes = builder.overlayColorRes;
        showOnce = builder.showOnce;
    }

    /** Shows the overlay, unless it is set to show once and was shown before. */
    public void a() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (showOnce && prefs.getBoolean(KEY_SHOWN, false)) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView title = new TextView(activity);
        int padding = Math.round(24 * activity.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        title.setTextColor(Color.WHITE);
        if (titleTextRes != 0) {
            title.setText(titleTextRes);
        }
        if (overlayColorRes != 0) {
            title.setBackgroundColor(activity.getColor(overlayColorRes));
        }
        title.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(title);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        if (showOnce) {
            prefs.edit().putBoolean(KEY_SHOWN, true).apply();
        }
    }

    public static class Builder {

        private final Activity activity;
        private int titleTextRes;
        private int overlayColorRes;
        private boolean showOnce;

        /** The item is the one the overlay introduces; this stand-in centres the overlay instead. */
        public Builder(Activity activity, MenuItem item) {
            this.activity = activity;
        }

        /** Title text. */
        public Builder b(int titleTextRes) {
            this.titleTextRes = titleTextRes;
            return this;
        }

        /** Overlay colour. */
        public Builder a(int overlayColorRes) {
            this.overlayColorRes = overlayColorRes;
            return this;
        }

        /** Show only once. */
        public Builder a() {
            showOnce = true;
            return this;
        }

        /** Builds the overlay. */
        public IntroductoryOverlay j() {
            return new IntroductoryOverlay(this);
        }
    }
}
