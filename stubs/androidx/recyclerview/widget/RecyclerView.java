// Stand-in for androidx.recyclerview.widget.RecyclerView: a scrolling column with one bound row per item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/** Rows sit in a LinearLayout; setAdapter and notifyDataSetChanged() create and bind them all anew. */
public class RecyclerView extends ScrollView {

    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        addView(rows);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // Only a hint: every change rebuilds all rows.
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        rows.setOrientation(layoutManager.getOrientation());
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        // A null adapter throws here, while RecyclerView accepts null to clear the list.
        adapter.list = this;
        rebuild();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Any bound row is found here, even one off screen, because every row exists.
        return position < holders.size() ? holders.get(position) : null;
    }

    private void rebuild() {
        rows.removeAllViews();
        holders.clear();
        // Every item is created and bound at once, with no recycling, while RecyclerView binds
        // only the rows near the visible area.
        adapter.addRows(rows, holders);
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private RecyclerView list;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Data changed: the list this adapter is set on rebuilds its rows. */
        public final void notifyDataSetChanged() {
            if (list != null) {
                list.rebuild();
            }
        }

        private void addRows(ViewGroup rows, List<ViewHolder> holders) {
            for (int i = 0; i < getItemCount(); i++) {
                VH holder = onCreateViewHolder(rows, getItemViewType(i));
                onBindViewHolder(holder, i);
                holders.add(holder);
                rows.addView(holder.itemView);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {

        public abstract int getOrientation();
    }
}
