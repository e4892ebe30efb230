/*
 * Binds MainActivity's twenty view fields by id and wires ten of those views to click handlers.
 * The timer, alarm and play controls are each bound as two views that call the same handler, so
 * tapping either part acts the same. Clickable views are found untyped, stored in a listener field
 * and then cast for the activity field. Display-only views are found and typed in a single call.
 * unbind reverses all of this once and throws on a second call.
 */
package com.cylerex.skradio.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylerex.deradio.R;
import com.cylerex.skradio.UI.MySlidingPaneLayout;
import com.cylerex.skradio.UI.RadiosViewPager;
import com.github.zagum.switchicon.SwitchIconView;
import com.rengwuxian.materialedittext.MaterialEditText;

public class MainActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared first in unbind, so it also records whether unbinding has
     * already happened.
     */
    private MainActivity target;
    /**
     * Each of these ten fields holds a view that received a click listener, so unbind can detach
     * it; display-only views need no entry here.
     */
    private View timerView;
    private View timerTextView;
    private View heartView;
    private View alarmView;
    private View alarmTextView;
    private View playControlView;
    private View playControlIconView;
    private View qualityView;
    private View arrowLeftView;
    private View arrowRightView;

    public MainActivity_ViewBinding(final MainActivity target, View view) {
        this.target = target;

        // The description names both the field and the handler, so an error for a missing
        // siv_timer id points at both.
        View view2 = Utils.findRequiredView(view, R.id.siv_timer, "field 'uiTimer' and method 'onClickShowShutdownTimePicker'");
        // castView throws IllegalStateException when the found view is not a SwitchIconView, so
        // changing the widget type in the layout fails at bind time.
        target.uiTimer = Utils.castView(view2, R.id.siv_timer, "field 'uiTimer'", SwitchIconView.class);
        timerView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShowShutdownTimePicker(v);
            }
        });

        // The text uses the same handler as the timer icon, so tapping the label also opens the
        // shutdown picker. The handler receives whichever view was tapped.
        view2 = Utils.findRequiredView(view, R.id.tv_timer_text, "field 'uiTimerText' and method 'onClickShowShutdownTimePicker'");
        target.uiTimerText = Utils.castView(view2, R.id.tv_timer_text, "field 'uiTimerText'", TextView.class);
        timerTextView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShowShutdownTimePicker(v);
            }
        });

        view2 = Utils.findRequiredView(view, R.id.iv_heart, "field 'uiHeart' and method 'onClickLikeRadio'");
        target.uiHeart = Utils.castView(view2, R.id.iv_heart, "field 'uiHeart'", ImageView.class);
        heartView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLikeRadio(v);
            }
        });

        // The alarm switch and its text share onClickShowAlarmTimePicker the same way the timer
        // pair does.
        view2 = Utils.findRequiredView(view, R.id.siv_alarm, "field 'uiAlarm' and method 'onClickShowAlarmTimePicker'");
        target.uiAlarm = Utils.castView(view2, R.id.siv_alarm, "field 'uiAlarm'", SwitchIconView.class);
        alarmView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShowAlarmTimePicker(v);
            }
        });

        view2 = Utils.findRequiredView(view, R.id.tv_alarm_text, "field 'uiAlarmText' and method 'onClickShowAlarmTimePicker'");
        target.uiAlarmText = Utils.castView(view2, R.id.tv_alarm_text, "field 'uiAlarmText'", TextView.class);
        alarmTextView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShowAlarmTimePicker(v);
            }
        });

        // Display-only views use findRequiredViewAsType, which does the lookup and cast together
        // because no listener field is needed.
        target.uiStatusInfo = Utils.findRequiredViewAsType(view, R.id.tv_status_info, "field 'uiStatusInfo'",
                TextView.class);
        target.uiVolumeSeekBar = Utils.findRequiredViewAsType(view, R.id.sb_volume_component, "field 'uiVolumeSeekBar'", SeekBar.class);

        // The play control and its icon are separate views that both route to onClickPlayOrStop,
        // so a tap on either reaches the same handler.
        view2 = Utils.findRequiredView(view, R.id.iv_play_control, "field 'uiPlayControl' and method 'onClickPlayOrStop'");
        target.uiPlayControl = Utils.castView(view2, R.id.iv_play_control, "field 'uiPlayControl'", ImageView.class);
        playControlView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPlayOrStop(v);
            }
        });

        view2 = Utils.findRequiredView(view, R.id.iv_play_control_icon, "field 'uiPlayControlIcon' and method 'onClickPlayOrStop'");
        target.uiPlayControlIcon = Utils.castView(view2, R.id.iv_play_control_icon, "field 'uiPlayControlIcon'", ImageView.class);
        playControlIconView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPlayOrStop(v);
            }
        });

        // The layout must declare these ids with these custom classes or subclasses of them, or
        // the cast throws IllegalStateException.
        target.uiViewPagerRadios = Utils.findRequiredViewAsType(view, R.id.vp_radios, "field 'uiViewPagerRadios'",
                RadiosViewPager.class);
        target.uiSlidingPanel = Utils.findRequiredViewAsType(view, R.id.mspl_sliding_panel, "field 'uiSlidingPanel'", MySlidingPaneLayout.class);
        target.uiRadiosRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_radios, "field 'uiRadiosRecyclerView'", RecyclerView.class);
        target.uiRadioSearch = Utils.findRequiredViewAsType(view, R.id.met_radio_search, "field 'uiRadioSearch'", MaterialEditText.class);

        // The quality icon is the only view that routes to onClickQualitySwitch, and the handler
        // receives it as the argument.
        view2 = Utils.findRequiredView(view, R.id.iv_quality, "field 'uiQuality' and method 'onClickQualitySwitch'");
        target.uiQuality = Utils.castView(view2, R.id.iv_quality, "field 'uiQuality'", ImageView.class);
        qualityView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickQualitySwitch(v);
            }
        });

        target.uiAdLayout = Utils.findRequiredViewAsType(view, R.id.ll_ad_layout, "field 'uiAdLayout'", LinearLayout.class);
        target.uiMainToolbar = Utils.findRequiredViewAsType(view, R.id.t_main_toolbar, "field 'uiMainToolbar'", Toolbar.class);

        // Each arrow gets its own handler, onClickLeftArrow or onClickRightArrow, so the two
        // directions are handled separately.
        view2 = Utils.findRequiredView(view, R.id.iv_arrow_left, "field 'uiArrowLeft' and method 'onClickLeftArrow'");
        target.uiArrowLeft = Utils.castView(view2, R.id.iv_arrow_left, "field 'uiArrowLeft'", ImageView.class);
        arrowLeftView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLeftArrow(v);
            }
        });

        view2 = Utils.findRequiredView(view, R.id.iv_arrow_right, "field 'uiArrowRight' and method 'onClickRightArrow'");
        target.uiArrowRight = Utils.castView(view2, R.id.iv_arrow_right, "field 'uiArrowRight'", ImageView.class);
        arrowRightView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRightArrow(v);
            }
        });

        target.uiFrequencyImage = Utils.findRequiredViewAsType(view, R.id.iv_frequency, "field 'uiFrequencyImage'",
                ImageView.class);
        target.uiClearRadioSearch = Utils.findRequiredViewAsType(view, R.id.iv_clear, "field 'uiClearRadioSearch'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws IllegalStateException, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to the views, so a read after
        // unbind gets null rather than a stale view.
        target.uiTimer = null;
        target.uiTimerText = null;
        target.uiHeart = null;
        target.uiAlarm = null;
        target.uiAlarmText = null;
        target.uiStatusInfo = null;
        target.uiVolumeSeekBar = null;
        target.uiPlayControl = null;
        target.uiPlayControlIcon = null;
        target.uiViewPagerRadios = null;
        target.uiSlidingPanel = null;
        target.uiRadiosRecyclerView = null;
        target.uiRadioSearch = null;
        target.uiQuality = null;
        target.uiAdLayout = null;
        target.uiMainToolbar = null;
        target.uiArrowLeft = null;
        target.uiArrowRight = null;
        target.uiFrequencyImage = null;
        target.uiClearRadioSearch = null;

        // Removing the anonymous listeners, which capture target, stops the views from keeping the
        // activity reachable. Each listener field is then cleared.
        timerView.setOnClickListener(null);
        timerView = null;
        timerTextView.setOnClickListener(null);
        timerTextView = null;
        heartView.setOnClickListener(null);
        heartView = null;
        alarmView.setOnClickListener(null);
        alarmView = null;
        alarmTextView.setOnClickListener(null);
        alarmTextView = null;
        playControlView.setOnClickListener(null);
        playControlView = null;
        playControlIconView.setOnClickListener(null);
        playControlIconView = null;
        qualityView.setOnClickListener(null);
        qualityView = null;
        arrowLeftView.setOnClickListener(null);
        arrowLeftView = null;
        arrowRightView.setOnClickListener(null);
        arrowRightView = null;
    }
}
