// Stand-in for the material time picker: a dialog fragment over the framework TimePickerDialog.
package com.wdullaer.materialdatetimepicker.time;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/** Settings live in the arguments, so a recreated picker keeps them; the listener is set again. */
@SuppressWarnings("deprecation")
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    private OnTimeSetListener listener;

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
                                               boolean is24HourMode) {
        Bundle args = new Bundle();
        args.putInt("hour", hourOfDay);
        args.putInt("minute", minute);
        args.putBoolean("24h", is24HourMode);
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        getArguments().putString("title", title);
    }

    public void setAccentColor(int accentColor) {
        getArguments().putInt("accent", accentColor);
    }

    public void show(FragmentManager manager, String tag) {
        show(manager.getFrameworkManager(), tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        android.app.TimePickerDialog dialog = new android.app.TimePickerDialog(getActivity(), (picker, hour, minute) -> {
            if (listener != null) {
                // Seconds are always 0 because the framework picker has no seconds field, while
                // the library passes the picked second when seconds are enabled.
                listener.onTimeSet(this, hour, minute, 0);
            }
        }, args.getInt("hour"), args.getInt("minute"), args.getBoolean("24h"));
        dialog.setTitle(args.getString("title"));
        if (args.containsKey("accent")) {
            int accent = args.getInt("accent");
            // The accent colors only the two buttons here, while the library also tints the header
            // and the clock.
            dialog.setOnShowListener(shown -> {
                dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(accent);
                dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(accent);
            });
        }
        return dialog;
    }
}
