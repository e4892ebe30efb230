/*
 * Binds AlarmActivity's five display views by id and attaches debounced click listeners to the
 * cancel and postpone buttons. Those listeners call onClickStopRadio and onClickPostpone with the
 * clicked view. unbind nulls the fields, detaches both listeners and throws if it is called again.
 */
package com.cylerex.skradio.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylerex.deradio.R;

public class AlarmActivity_ViewBinding implements Unbinder {
    private AlarmActivity target;
    /**
     * The two buttons are not activity fields; they are kept here only so unbind can remove their
     * listeners.
     */
    private View cancelView;
    private View postponeView;

    public AlarmActivity_ViewBinding(final AlarmActivity target, View view) {
        this.target = target;

        // Each lookup throws IllegalStateException, quoting the field, if the id is missing or the
        // view has another type.
        target.uiRadioName = Utils.findRequiredViewAsType(view, R.id.tv_radio_name, "field 'uiRadioName'",
                TextView.class);
        target.uiStatusInfo = Utils.findRequiredViewAsType(view, R.id.tv_status_info, "field 'uiStatusInfo'",
                TextView.class);
        target.uiTime = Utils.findRequiredViewAsType(view, R.id.tv_alarm_time, "field 'uiTime'", TextView.class);

        target.uiAdLayout = Utils.findRequiredViewAsType(view, R.id.ll_ad_layout, "field 'uiAdLayout'",
                LinearLayout.class);
        target.uiFrequencyImage = Utils.findRequiredViewAsType(view, R.id.iv_frequency, "field 'uiFrequencyImage'",
                ImageView.class);

        // The b_cancel button routes to onClickStopRadio, which turns the alarm off rather than
        // just dismissing.
        View view2 = Utils.findRequiredView(view, R.id.b_cancel, "method 'onClickStopRadio'");
        cancelView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickStopRadio(v);
            }
        });

        view2 = Utils.findRequiredView(view, R.id.b_postpone, "method 'onClickPostpone'");
        postponeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPostpone(v);
            }
        });
    }

    @Override
    public void unbind() {
        AlarmActivity target = this.target;
        // Because target is cleared first, a repeated unbind throws instead of dereferencing the
        // already-nulled button fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.uiRadioName = null;
        target.uiStatusInfo = null;
        target.uiTime = null;
        target.uiAdLayout = null;
        target.uiFrequencyImage = null;

        // Detaching the anonymous listeners, which capture target, stops the buttons from keeping
        // the activity reachable.
        cancelView.setOnClickListener(null);
        cancelView = null;
        postponeView.setOnClickListener(null);
        postponeView = null;
    }
}
