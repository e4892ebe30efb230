// Stand-in for androidx.viewpager.widget.ViewPager: shows only the current page; a sideways swipe pages once.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int current;
    private Object page;
    private float downX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.pager = this;
        show();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** Shows the page, clamped to the adapter's range, and tells listeners when it changed. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item != current) {
            current = item;
            show();
            listeners.forEach(l -> l.onPageSelected(current));
        }
    }

    /** Replaces the shown page with the current one, clamped to the count. */
    void show() {
        if (page != null) {
            adapter.destroyItem(this, current, page);
            page = null;
        }
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        if (adapter.getCount() > 0) {
            page = adapter.instantiateItem(this, current);
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction > 0 ? current < adapter.getCount() - 1 : direction < 0 && current > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        swipe(ev);
        return true;
    }

    /** A drag longer than a quarter of the width pages on release: left to the next, right to the previous. */
    private boolean swipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
            setCurrentItem(current + (dx < 0 ? 1 : -1));
        }
        return Math.abs(dx) > 20;
    }
}
