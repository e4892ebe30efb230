// Stand-in for com.wdullaer.materialdatetimepicker.time.TimePickerDialog: a dialog fragment over the
// framework TimePickerDialog.
package com.wdullaer.materialdatetimepicker.time;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * Hour, minute, 24-hour mode, title and accent live in the arguments, so a picker the framework
 * recreates (through the implicit public no-arg constructor) keeps them. The listener does not
 * survive recreation; the owner attaches it again with {@link #a(OnTimeSetListener)}.
 */
@SuppressWarnings("deprecation")
public class TimePickerDialog extends DialogFragment {

    private static final String KEY_HOUR = "hour";
    private static final String KEY_MINUTE = "minute";
    private static final String KEY_24_HOUR = "is_24_hour";
    private static final String KEY_TITLE = "title";
    private static final String KEY_ACCENT = "accent";

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    private OnTimeSetListener listener;

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
                                               boolean is24HourMode) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_HOUR, hourOfDay);
        arguments.putInt(KEY_MINUTE, minute);
        arguments.putBoolean(KEY_24_HOUR, is24HourMode);
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.setArguments(arguments);
        dialog.listener = listener;
        return dialog;
    }

    /** Attaches the listener again, e.g. after the picker was recreated. */
    public void a(OnTimeSetListener listener) {
        this.listener = listener;
    }

    /** Sets the title. */
    public void b(String title) {
        getArguments().putString(KEY_TITLE, title);
    }

    /** Sets the colour of the buttons' text. */
    public void c(int accentColor) {
        getArguments().putInt(KEY_ACCENT, accentColor);
    }

    /** Shows the picker under the tag. */
    public void a(FragmentManager manager, String tag) {
        show(manager.getFrameworkManager(), tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        android.app.TimePickerDialog dialog = new android.app.TimePickerDialog(getActivity(),
                (picker, hourOfDay, minute) -> onTimeSet(hourOfDay, minute),
                arguments.getInt(KEY_HOUR), arguments.getInt(KEY_MINUTE), arguments.getBoolean(KEY_24_HOUR));
        String title = arguments.getString(KEY_TITLE);
        if (title != null) {
            dialog.setTitle(title);
        }
        if (arguments.containsKey(KEY_ACCENT)) {
            int accent = arguments.getInt(KEY_ACCENT);
            dialog.setOnShowListener(shown -> {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accent);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accent);
            });
        }
        return dialog;
    }

    private void onTimeSet(int hourOfDay, int minute) {
        if (listener != null) {
            listener.onTimeSet(this, hourOfDay, minute, 0);
        }
    }
}
