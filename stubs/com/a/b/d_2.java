// Stand-in for the rating-dialog library's dialog: asks for stars, then opens the store page or a
// feedback mail.
package com.a.b;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

/**
 * Package, app name and email live in the arguments; the listener is kept in a field only (it is
 * not really parcelable), so a recreated dialog reports to nobody.
 */
@SuppressWarnings("deprecation")
public class d_2 extends DialogFragment {

    private static final String KEY_PACKAGE = "package_name";
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_EMAIL = "email";
    private static final int HIGH_RATING = 4;

    private c_2 listener;

    /** Builder of the dialog. */
    public static class a_2 {

        private final String packageName;
        private final String appName;
        private String email;
        private c_2 listener;

        public a_2(String packageName, String appName) {
            this.packageName = packageName;
            this.appName = appName;
        }

        /** The address low ratings mail their feedback to. */
        public a_2 a(String email) {
            this.email = email;
            return this;
        }

        public a_2 a(c_2 listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the dialog. */
        public d_2 a() {
            Bundle arguments = new Bundle();
            arguments.putString(KEY_PACKAGE, packageName);
            arguments.putString(KEY_APP_NAME, appName);
            arguments.putString(KEY_EMAIL, email);
            d_2 dialog = new d_2();
            dialog.setArguments(arguments);
            dialog.listener = listener;
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String appName = getArguments().getString(KEY_APP_NAME);
        RatingBar ratingBar = new RatingBar(getActivity());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        // Wrapped so the bar keeps its own width and shows exactly five stars.
        FrameLayout frame = new FrameLayout(getActivity());
        frame.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new AlertDialog.Builder(getActivity())
                .setTitle("Rate " + appName)
                .setMessage("How would you rate " + appName + "?")
                .setView(frame)
                .setPositiveButton("Rate", (dialog, which) -> rate(ratingBar.getRating()))
                .setNegativeButton("Not now", (dialog, which) -> report(c_2.a_2.DISMISSED, ratingBar.getRating()))
                .create();
    }

    /** Four or more stars open the store page; fewer open a feedback mail when a mail app exists. */
    private void rate(float rating) {
        Activity activity = getActivity();
        Bundle arguments = getArguments();
        if (rating >= HIGH_RATING) {
            String packageName = arguments.getString(KEY_PACKAGE);
            Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            if (store.resolveActivity(activity.getPackageManager()) == null) {
                store = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            }
            activity.startActivity(store);
            report(c_2.a_2.HIGH_RATING_WENT_TO_GOOGLE_PLAY, rating);
        } else {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + arguments.getString(KEY_EMAIL)));
            mail.putExtra(Intent.EXTRA_SUBJECT, arguments.getString(KEY_APP_NAME));
            if (mail.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(mail);
            }
            report(c_2.a_2.LOW_RATING_GAVE_FEEDBACK, rating);
        }
    }

    private void report(c_2.a_2 action, float rating) {
        if (listener != null) {
            listener.a(action, rating);
        }
    }
}
