// Stand-in for the rating dialog: 4+ stars open the store page and stop the asking, fewer a feedback mail.
package com.a.b;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;

@SuppressWarnings("deprecation")
public class d_2 extends DialogFragment {

    private c_2 listener;

    public static class a_2 {
        private final d_2 dialog = new d_2();
        private final Bundle args = new Bundle();

        public a_2(String packageName, String appName) {
            args.putString("package", packageName);
            args.putString("app", appName);
            dialog.setArguments(args);
        }

        public a_2 a(String email) {
            args.putString("email", email);
            return this;
        }

        public a_2 a(c_2 listener) {
            dialog.listener = listener;
            return this;
        }

        public d_2 a() {
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RatingBar bar = new RatingBar(getActivity());
        bar.setNumStars(5);
        // Wrapped so the bar shows exactly five stars.
        FrameLayout frame = new FrameLayout(getActivity());
        frame.addView(bar, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return new AlertDialog.Builder(getActivity())
                .setTitle("Rate " + getArguments().getString("app"))
                .setView(frame)
                .setPositiveButton("Rate", (d, w) -> rate(bar.getRating()))
                .setNegativeButton("Not now", (d, w) -> report(c_2.a_2.DISMISSED, bar.getRating()))
                .create();
    }

    private void rate(float rating) {
        Bundle a = getArguments();
        boolean high = rating >= 4;
        Uri uri = Uri.parse(high ? "https://play.google.com/store/apps/details?id=" + a.getString("package")
                : "mailto:" + a.getString("email"));
        Intent intent = new Intent(high ? Intent.ACTION_VIEW : Intent.ACTION_SENDTO, uri);
        if (high || intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
        if (high) {
            e.a(getActivity(), false);
        }
        report(high ? c_2.a_2.HIGH_RATING_WENT_TO_GOOGLE_PLAY : c_2.a_2.LOW_RATING_GAVE_FEEDBACK, rating);
    }

    private void report(c_2.a_2 action, float rating) {
        if (listener != null) {
            listener.a(action, rating);
        }
    }
}
