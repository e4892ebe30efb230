// Stand-in for androidx.viewpager.widget.PagerAdapter: supplies the pages of a ViewPager.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /** The pager this adapter is set on, or null. */
    ViewPager pager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /** Adds the page's view to the container and returns an object standing for the page. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page the object stands for from the container. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** The attached pager shows its current page again, clamped to the new count. */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }
}
