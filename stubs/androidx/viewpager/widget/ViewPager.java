// Stand-in for androidx.viewpager.widget.ViewPager: shows only the current page; a sideways swipe pages once.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int current;
    private Object page;
    private float downX;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.pager = this;
        setCurrentItem(current, false);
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

    /** Replaces the shown page with the one at item, clamped; tells listeners when the index changed. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Even an unchanged index is destroyed and rebuilt here, and smoothScroll is ignored,
        // while the library keeps neighbouring pages and leaves an unchanged page alone.
        if (page != null) {
            adapter.destroyItem(this, current, page);
        }
        int old = current;
        // This throws when no adapter is set, where the library's setCurrentItem does nothing.
        current = Math.max(0, Math.min(item, adapter.getCount() - 1));
        page = adapter.getCount() > 0 ? adapter.instantiateItem(this, current) : null;
        if (current != old) {
            listeners.forEach(l -> l.onPageSelected(current));
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction > 0 ? current < adapter.getCount() - 1 : direction < 0 && current > 0;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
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

    /** Whether the finger moved sideways; a release past a quarter width pages: left to next, right to previous. */
    private boolean swipe(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        float dx = ev.getX() - downX;
        // The page changes only on release, without following the finger or taking fling speed
        // into account as the library does.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
            setCurrentItem(current + (dx < 0 ? 1 : -1));
        }
        return Math.abs(dx) > 20;
    }
}
