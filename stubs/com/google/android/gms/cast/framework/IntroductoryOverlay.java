// Stand-in for the Cast intro overlay: the title in a dialog of the overlay colour.
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.TextView;

public class IntroductoryOverlay {

    private final Builder b;

    private IntroductoryOverlay(Builder b) {
        this.b = b;
    }

    public void show() {
        var prefs = b.activity.getPreferences(0);
        if (b.once && prefs.getBoolean("intro", false)) {
            return;
        }
        prefs.edit().putBoolean("intro", true).apply();
        TextView text = new TextView(b.activity);
        text.setPadding(48, 48, 48, 48);
        text.setTextColor(-1);
        text.setText(b.title);
        new AlertDialog.Builder(b.activity).setView(text).setPositiveButton("OK", null).show()
                .getWindow().setBackgroundDrawableResource(b.color);
    }

    public static class Builder {
        private final Activity activity;
        private int title, color;
        private boolean once;

        /**
         * The menu item is ignored, and show puts the title in a plain OK dialog, where the Cast
         * framework spotlights that item in a full-screen overlay.
         */
        public Builder(Activity activity, MenuItem item) {
            this.activity = activity;
        }

        public Builder setTitleText(int title) {
            this.title = title;
            return this;
        }

        public Builder setOverlayColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setSingleTime() {
            once = true;
            return this;
        }

        public IntroductoryOverlay build() {
            return new IntroductoryOverlay(this);
        }
    }
}
