// Stand-in for androidx.slidingpanelayout.widget.SlidingPaneLayout: child 1 slides right to show child 0.
package androidx.slidingpanelayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import static android.view.MotionEvent.*;

public class SlidingPaneLayout extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);
        void onPanelOpened(View panel);
        void onPanelClosed(View panel);
    }

    private PanelSlideListener listener;
    private float offset, downX, downY;
    private boolean open, dragging;
    private int parallax, fadeColor;

    public SlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null listener is not checked, so any pane move then throws, unlike the library.
     */
    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public void setParallaxDistance(int px) {
        parallax = px;
    }

    public void setSliderFadeColor(int color) {
        fadeColor = color;
    }

    public boolean openPane() {
        return settle(true);
    }

    public boolean closePane() {
        return settle(false);
    }

    public boolean isOpen() {
        return open;
    }

    private boolean settle(boolean toOpen) {
        // The pane jumps without animation here, while the library slides it there.
        moveTo(toOpen ? 1 : 0);
        if (toOpen == open) {
            return false;
        }
        open = toOpen;
        if (open) {
            listener.onPanelOpened(getChildAt(0));
        } else {
            listener.onPanelClosed(getChildAt(0));
        }
        return true;
    }

    private void moveTo(float o) {
        o = Math.max(0, Math.min(1, o));
        if (o != offset) {
            offset = o;
            requestLayout();
            listener.onPanelSlide(getChildAt(0), o);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureChildren(widthSpec, heightSpec);
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The pane always slides here and two children are needed, while the library lays the
        // panes side by side when both fit.
        int w = getChildAt(0).getMeasuredWidth();
        int left = Math.round((offset - 1) * parallax);
        getChildAt(0).layout(left, 0, left + w, b - t);
        left = Math.round(offset * w);
        getChildAt(1).layout(left, 0, left + r - l, b - t);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.clipRect(getChildAt(1).getLeft(), 0, getWidth(), getHeight());
        canvas.drawColor(fadeColor & 0xFFFFFF | Math.round((fadeColor >>> 24) * offset) << 24);
    }

    /** Whether v (if checkV) or a child under x, y can scroll by -dx. */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup group) {
            x += v.getScrollX();
            y += v.getScrollY();
            Rect hit = new Rect();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View c = group.getChildAt(i);
                c.getHitRect(hit);
                if (c.getVisibility() == VISIBLE && hit.contains(x, y)
                        && canScroll(c, true, dx, x - c.getLeft(), y - c.getTop())) {
                    return true;
                }
            }
        }
        return checkV && v.canScrollHorizontally(-dx);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case ACTION_DOWN -> {
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
            }
            case ACTION_MOVE -> {
                // The threshold is a fixed 20 pixels and canScroll is never consulted, unlike the
                // library, which uses the touch slop and checks whether a child can scroll.
                dragging |= Math.abs(dx) > 20 && Math.abs(dx) > Math.abs(ev.getY() - downY) && dx > 0 != open;
                if (dragging) {
                    moveTo((open ? 1 : 0) + dx / getChildAt(0).getWidth());
                }
            }
            case ACTION_UP, ACTION_CANCEL -> {
                if (dragging) {
                    settle(offset > 0.5f);
                }
                dragging = false;
            }
        }
        return dragging;
    }
}
