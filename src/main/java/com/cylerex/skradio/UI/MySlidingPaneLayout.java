package com.cylerex.skradio.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * Sliding pane that can be locked, and that lets scrollable children take horizontal drags unless
 * the touch began near the left edge.
 */
public class MySlidingPaneLayout extends SlidingPaneLayout {

    private boolean locked;

    /**
     * Retain at what point user touched
     */
    private float downX, downY;

    /**
     * Touches starting within this distance from the edge are left to the pane.
     */
    private float edgeSlop;


    public MySlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySlidingPaneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
        // The parallax distance is given in pixels, so it is not scaled for screen density.
        setParallaxDistance(500);
        // A transparent fade color leaves the content under the pane undimmed.
        setSliderFadeColor(ContextCompat.getColor(context, android.R.color.transparent));
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When locked, touches are reported as unhandled; interception is not affected by the
        // lock.
        return !locked && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        float x;
        float y;


        switch (action) {
            case MotionEvent.ACTION_DOWN:
                /* Touch down, remember where and then just pass it through. */
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();

                float dX = x - downX;
                // The sign of the offset gives the drag direction passed to canScroll.
                final int adx = Math.round(dX);

                //Do not intercept touch event, let the child handle it
                if (downX > edgeSlop && !isOpen() && canScroll(this, false, adx, Math.round(x), Math.round(y))) {
                    //Disguise the event as a cancel event so the pane stops dragging
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    return super.onInterceptTouchEvent(cancelEvent);
                }

                break;
        }

        return super.onInterceptTouchEvent(event);
    }
}
