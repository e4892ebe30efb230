/*
 * ViewPager whose paging can be switched off with setLocked; while locked, it neither handles
 * touches nor takes them from its children.
 */
package com.cylerex.skradio.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class RadiosViewPager extends ViewPager {

    /**
     * Starts unlocked, so paging works until setLocked(true) is called.
     */
    private boolean locked = false;

    public RadiosViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked, touches are reported as not handled and no page swipe starts.
        return !locked && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Nor is a drag taken from a child while locked.
        return !locked && super.onInterceptTouchEvent(ev);
    }
}
