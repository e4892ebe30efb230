/*
 * Flattens the radios into one row list for a RecyclerView: a favourites section, a section with
 * every radio, then fixed add and request rows. Each row is either a Radio or an Integer string
 * resource id, and getItemViewType tells them apart to pick a layout. Every add, remove or search
 * rebuilds that list with buildRows. The search query comes from the Filter and is applied by name
 * in both sections. Click listeners are shared, so each clickable view is tagged with its holder
 * and the handler finds the row from that tag.
 */
package com.cylerex.skradio.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylerex.deradio.R;
import com.cylerex.skradio.Models.Radio;
import com.cylerex.skradio.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The radio list: the favourites, then every radio (own ones with an edit button), then the rows
 * to add and to request a radio. A search filters both sections by name. Every clickable row's tag
 * is its holder.
 */
public class RadiosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_RADIO = 1;
    private static final int TYPE_ADD = 2;
    private static final int TYPE_REQUEST = 3;

    /**
     * A private copy of the caller's list, so later changes to the caller's list do not reach the
     * adapter.
     */
    private final List<Radio> radios;
    /**
     * Seeded from each radio's favourite flag in the constructor; afterwards it changes only
     * through addFavourite and removeFavourite.
     */
    private final List<Radio> favourites = new ArrayList<>();
    private final View.OnClickListener itemClick;
    private final View.OnClickListener requestRadio;
    private final View.OnClickListener addRadio;
    private final View.OnClickListener editRadio;
    private final Context context;
    /**
     * Each row: a Radio, or the string id of a section title or of an action row.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Kept trimmed and lower-cased. The empty string matches every name, because contains("") is
     * always true.
     */
    private String query = "";
    private Filter filter;

    public RadiosAdapter(List<Radio> radios, View.OnClickListener itemClick, View.OnClickListener requestRadio,
                         View.OnClickListener addRadio, View.OnClickListener editRadio, Context context) {
        this.radios = new ArrayList<>(radios);
        for (Radio radio : radios) {
            if (radio.isFavourite()) {
                favourites.add(radio);
            }
        }
        this.itemClick = itemClick;
        this.requestRadio = requestRadio;
        this.addRadio = addRadio;
        this.editRadio = editRadio;
        this.context = context;
        buildRows();
    }

    /**
     * Membership is checked by id, not by object, so a second radio with an existing id is
     * ignored.
     */
    public void addRadio(Context context, Radio radio) {
        addOnce(radios, radio);
    }

    /**
     * The radio is removed from both sections, so a removed radio cannot stay listed among the
     * favourites.
     */
    public void removeRadio(Radio radio) {
        removeById(radios, radio);
        removeById(favourites, radio);
        buildRows();
    }

    public void addFavourite(Context context, Radio radio) {
        addOnce(favourites, radio);
    }

    public void removeFavourite(Radio radio) {
        removeById(favourites, radio);
        buildRows();
    }

    private void addOnce(List<Radio> section, Radio radio) {
        if (AppUtils.indexOfRadio(section, radio) == -1) {
            section.add(radio);
        }
        // The rows are rebuilt even when nothing was added; notifying the RecyclerView is left to
        // the caller.
        buildRows();
    }

    private static void removeById(List<Radio> section, Radio radio) {
        int index = AppUtils.indexOfRadio(section, radio);
        if (index != -1) {
            section.remove(index);
        }
    }

    /**
     * The order is fixed. With two favourites, five radios and no query, the list is header, 2
     * radios, header, 5 radios, add, request: 11 rows.
     */
    private void buildRows() {
        rows.clear();
        addSection(R.string.favourites, favourites);
        addSection(R.string.all_radios, radios);
        rows.add(R.string.add_radio);
        rows.add(R.string.request_radio);
    }

    /**
     * A section adds its title only when at least one radio matches. For example, if no favourite
     * matches "jazz", the favourites header disappears too.
     */
    private void addSection(int title, List<Radio> section) {
        List<Radio> matching = new ArrayList<>();
        for (Radio radio : section) {
            // Names are lower-cased with Locale.ROOT, the same way the query is, so matching
            // ignores case whatever the device locale.
            if (radio.getName().toLowerCase(Locale.ROOT).contains(query)) {
                matching.add(radio);
            }
        }
        if (!matching.isEmpty()) {
            rows.add(title);
            rows.addAll(matching);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        if (row instanceof Radio) {
            return TYPE_RADIO;
        }
        // R.string.add_radio is boxed to Integer here, so equals compares the id values. Any
        // Integer other than the two action ids is treated as a section title.
        if (row.equals(R.string.add_radio)) {
            return TYPE_ADD;
        }
        return row.equals(R.string.request_radio) ? TYPE_REQUEST : TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's, so rows take that
        // context's theme.
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_RADIO:
                return new RadioViewHolder(inflater.inflate(R.layout.radio_list_item, parent, false));
            case TYPE_HEADER:
                return new TextViewHolder(inflater.inflate(R.layout.radio_list_header, parent, false), R.id.tv_radio_list_header);
            // The default case covers both action types. The tag gives the shared click handlers
            // the holder, and the listener is chosen by type.
            default:
                View row = inflater.inflate(R.layout.radio_list_action, parent, false);
                TextViewHolder holder = new TextViewHolder(row, R.id.tv_radio_list_action);
                row.setTag(holder);
                row.setOnClickListener(viewType == TYPE_ADD ? addRadio : requestRadio);
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        // The casts depend on getItemViewType having mapped this same row to this holder type.
        if (holder instanceof RadioViewHolder) {
            ((RadioViewHolder) holder).bind((Radio) row);
        } else {
            ((TextViewHolder) holder).text.setText((Integer) row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every search goes through the same Filter.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // Filtering only normalises the text, and a null constraint counts as empty.
                    // The rows are rebuilt in publishResults, which Filter calls on the UI thread.
                    results.values = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    query = (String) results.values;
                    buildRows();
                    // A full refresh, because the sections and their headers may all have shifted.
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    /**
     * An inner class, not a static one, so it can attach the adapter's itemClick and editRadio
     * listeners.
     */
    public class RadioViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final View edit;
        private Radio radio;

        RadioViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_radio_item_name);
            edit = itemView.findViewById(R.id.b_radio_item_edit);
            // Both views carry this holder as their tag, so the shared handlers can read getRadio
            // from the clicked view.
            itemView.setTag(this);
            edit.setTag(this);
            itemView.setOnClickListener(itemClick);
            edit.setOnClickListener(editRadio);
        }

        void bind(Radio radio) {
            this.radio = radio;
            name.setText(radio.getName());
            // Only the user's own radios can be edited; for the others the button takes no space.
            edit.setVisibility(radio.isOwn() ? View.VISIBLE : View.GONE);
        }

        public Radio getRadio() {
            return radio;
        }
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {

        final TextView text;

        TextViewHolder(View itemView, int textId) {
            super(itemView);
            text = itemView.findViewById(textId);
        }
    }
}
