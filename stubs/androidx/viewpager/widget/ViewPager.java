// Stand-in for androidx.viewpager.widget.ViewPager: shows one page at a time and pages by swiping.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the current page exists: showing a page destroys the previous one through the adapter,
 * then has the adapter instantiate the new one. Pages are laid out at full size. A horizontal
 * drag longer than a quarter of the width pages once on release: left to the next, right to the
 * previous.
 */
public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private int currentItem;
    private Object shownObject;
    private int shownPosition;
    private float downX;
    private float downY;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the adapter and shows its page at the current index (clamped), without telling listeners. */
    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            destroyShownPage();
            this.adapter.pager = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.pager = this;
            currentItem = clamp(currentItem);
            showPage(currentItem);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** Shows the page (clamped to the adapter's range) and tells listeners when the index changed. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = clamp(item);
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        showPage(item);
        dispatchPageSelected(item);
    }

    /** Called by the adapter's notifyDataSetChanged. */
    void dataSetChanged() {
        int item = clamp(currentItem);
        boolean changed = item != currentItem;
        currentItem = item;
        showPage(item);
        if (changed && adapter.getCount() > 0) {
            dispatchPageSelected(item);
        }
    }

    private int clamp(int item) {
        return Math.max(0, Math.min(item, adapter.getCount() - 1));
    }

    private void showPage(int position) {
        destroyShownPage();
        if (adapter.getCount() > 0) {
            shownObject = adapter.instantiateItem(this, position);
            shownPosition = position;
        }
        requestLayout();
        invalidate();
    }

    private void destroyShownPage() {
        if (shownObject != null) {
            adapter.destroyItem(this, shownPosition, shownObject);
            shownObject = null;
        }
    }

    private void dispatchPageSelected(int position) {
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(position);
        }
    }

    /** Whether there is a page in the direction: positive for the next, negative for the previous. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (adapter == null) {
            return false;
        }
        return direction > 0 ? currentItem < adapter.getCount() - 1 : direction < 0 && currentItem > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (dragging && Math.abs(dx) > getWidth() / 4f) {
                    setCurrentItem(dx < 0 ? currentItem + 1 : currentItem - 1);
                }
                dragging = false;
                return true;
            default:
                dragging = false;
                return true;
        }
    }

    private void startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
