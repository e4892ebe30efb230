// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: rows stacked vertically.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /**
     * Always vertical in this stub, unlike the library class, whose orientation can be set.
     */
    @Override
    public int getOrientation() {
        return LinearLayout.VERTICAL;
    }
}
