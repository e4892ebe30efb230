// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout: pull child 0 down to refresh.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int slop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        removeView(spinner);
        if (refreshing) {
            addView(spinner);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        getChildAt(0).measure(widthSpec, heightSpec);
        spinner.measure(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).layout(0, 0, r - l, b - t);
        spinner.layout(0, 0, r - l, spinner.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        pull(ev);
        return true;
    }

    /** Whether child 0, at its top, is pulled down; a release 64dp down refreshes. */
    private boolean pull(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        float dy = ev.getY() - downY;
        // Nothing is drawn during the pull, and the spinner appears only on release, unlike the
        // library's indicator, which follows the finger.
        boolean pulling = !refreshing && dy > slop && !getChildAt(0).canScrollVertically(-1);
        if (pulling && ev.getActionMasked() == MotionEvent.ACTION_UP
                && dy > 64 * getResources().getDisplayMetrics().density) {
            setRefreshing(true);
            // There is no null check, so a pull past 64dp with no listener throws, while the
            // library skips the call.
            listener.onRefresh();
        }
        return pulling;
    }
}
