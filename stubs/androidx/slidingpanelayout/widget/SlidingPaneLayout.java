// Stand-in for androidx.slidingpanelayout.widget.SlidingPaneLayout: a side pane revealed by sliding the content.
package androidx.slidingpanelayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The first child is the side pane (its own layout width), the second the content (full size),
 * drawn over the pane. The slide offset runs from 0 (closed) to 1 (open); the content is shifted
 * right by offset x pane width, the pane left by (1 - offset) x parallax distance, and the fade
 * colour is drawn over the content in proportion to the offset. A horizontal drag moves the
 * offset; on release the pane opens when past half, else it closes.
 */
public class SlidingPaneLayout extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        /** The pane opened. */
        void a(View panel);

        /** The pane closed. */
        void b(View panel);
    }

    private final int touchSlop;
    private final Paint fadePaint = new Paint();
    private PanelSlideListener listener;
    private float slideOffset;
    private boolean open;
    private int parallaxDistance;
    private int sliderFadeColor = 0xCCCCCCCC;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SlidingPaneLayout(Context context) {
        this(context, null);
    }

    public SlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    /** How far, in pixels, the pane moves left while covered. */
    public void setParallaxDistance(int px) {
        parallaxDistance = px;
        positionChildren();
    }

    /** ARGB colour drawn over the content in proportion to the slide offset. */
    public void setSliderFadeColor(int color) {
        sliderFadeColor = color;
        invalidate();
    }

    /** Opens the pane; returns whether anything changed. */
    public boolean b() {
        if (open) {
            return false;
        }
        settle(true);
        return true;
    }

    /** Closes the pane; returns whether anything changed. */
    public boolean c() {
        if (!open) {
            return false;
        }
        settle(false);
        return true;
    }

    /** Whether the pane is open. */
    public boolean d() {
        return open;
    }

    private View pane() {
        return getChildAt(0);
    }

    private View content() {
        return getChildAt(1);
    }

    private void settle(boolean toOpen) {
        moveTo(toOpen ? 1f : 0f);
        if (toOpen != open) {
            open = toOpen;
            if (listener != null) {
                if (open) {
                    listener.a(pane());
                } else {
                    listener.b(pane());
                }
            }
        }
    }

    private void moveTo(float offset) {
        offset = Math.max(0f, Math.min(1f, offset));
        if (offset == slideOffset) {
            return;
        }
        slideOffset = offset;
        positionChildren();
        if (listener != null) {
            listener.onPanelSlide(pane(), slideOffset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int heightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
        View pane = pane();
        if (pane != null) {
            int paneWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    0, pane.getLayoutParams().width);
            pane.measure(paneWidthSpec, heightSpec);
        }
        View content = content();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        positionChildren();
    }

    private void positionChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View pane = pane();
        int paneWidth = 0;
        if (pane != null) {
            paneWidth = pane.getMeasuredWidth();
            int paneLeft = left - Math.round((1f - slideOffset) * parallaxDistance);
            pane.layout(paneLeft, top, paneLeft + paneWidth, top + pane.getMeasuredHeight());
        }
        View content = content();
        if (content != null) {
            int contentLeft = left + Math.round(slideOffset * paneWidth);
            content.layout(contentLeft, top, contentLeft + content.getMeasuredWidth(),
                    top + content.getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        int baseAlpha = Color.alpha(sliderFadeColor);
        if (child == content() && slideOffset > 0f && baseAlpha > 0) {
            int alpha = Math.round(baseAlpha * slideOffset);
            fadePaint.setColor((alpha << 24) | (sliderFadeColor & 0xFFFFFF));
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), fadePaint);
        }
        return result;
    }

    /**
     * Whether v (when checkV) or a child of v under the point x, y (in v's coordinates) can
     * scroll horizontally by -dx.
     */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int cx = x + scrollX;
                int cy = y + scrollY;
                if (child.getVisibility() == VISIBLE
                        && cx >= child.getLeft() && cx < child.getRight()
                        && cy >= child.getTop() && cy < child.getBottom()
                        && canScroll(child, true, dx, cx - child.getLeft(), cy - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && v.canScrollHorizontally(-dx);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfHorizontal(ev);
                }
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
                lastX = downX;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfHorizontal(ev);
                }
                if (dragging) {
                    View pane = pane();
                    int paneWidth = pane == null ? 0 : pane.getMeasuredWidth();
                    if (paneWidth > 0) {
                        moveTo(slideOffset + (ev.getX() - lastX) / paneWidth);
                    }
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle(slideOffset > 0.5f);
                }
                return true;
            default:
                return true;
        }
    }

    /** Starts a drag when the finger moved sideways past the touch slop in a direction the pane can go. */
    private void startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        boolean movesPane = dx > 0 ? slideOffset < 1f : slideOffset > 0f;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && movesPane) {
            dragging = true;
            lastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
