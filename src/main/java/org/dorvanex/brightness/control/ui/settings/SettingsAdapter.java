/*
 * Lays out the settings list as one header row, one row per preset and one footer row, so a
 * preset's position is its list index plus one. It owns the preset list and the three flags.
 * HeaderListener, PresetListener and AdapterFooterActions write to this state directly from holder
 * callbacks, and SettingsActivity reads it back through the getters. Footer actions go on to the
 * SettingsCallbacks given at construction.
 */
package org.dorvanex.brightness.control.ui.settings;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.dorvanex.brightness.control.R;
import org.dorvanex.brightness.control.ui.settings.items.FooterActions;
import org.dorvanex.brightness.control.ui.settings.items.FooterHolder;
import org.dorvanex.brightness.control.ui.settings.items.HeaderActions;
import org.dorvanex.brightness.control.ui.settings.items.HeaderHolder;
import org.dorvanex.brightness.control.ui.settings.items.PresetActions;
import org.dorvanex.brightness.control.ui.settings.items.PresetHolder;

class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each pair is a raw brightness level first and its percent second. The constructor and
     * setItems copy entries in rather than keeping the caller's list.
     */
    final List<Pair<Integer, Integer>> items = new ArrayList<>();

    private final LayoutInflater inflater;

    final SettingsCallbacks callbacks;

    boolean exitChecked;
    boolean percentsChecked;
    boolean autoChecked;

    /**
     * One action object of each kind is shared by every holder of the matching type.
     */
    private final FooterActions footerActions = new AdapterFooterActions(this);
    private final PresetActions presetActions = new PresetListener(this);
    private final HeaderActions headerActions = new HeaderListener(this);

    public SettingsAdapter(Context context, SettingsCallbacks callbacks, List<Pair<Integer, Integer>> items, boolean exitChecked, boolean percentsChecked, boolean autoChecked) {
        // A null or empty list leaves only the header and footer rows.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        inflater = LayoutInflater.from(context);
        this.exitChecked = exitChecked;
        this.percentsChecked = percentsChecked;
        this.autoChecked = autoChecked;
        this.callbacks = callbacks;
    }

    @Override
    public int getItemCount() {
        // Two extra rows are added for the header and footer, e.g. 3 presets give 5 rows.
        return items.size() + 2;
    }

    // 0 = header, 2 = footer, 1 = a preset in between
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == items.size() + 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new HeaderHolder(inflater.inflate(R.layout.list_item_settings_header, parent, false), headerActions);
            case 2:
                return new FooterHolder(inflater.inflate(R.layout.list_item_settings_footer, parent, false), footerActions);
            default:
                return new PresetHolder(inflater.inflate(R.layout.list_item_settings_preset, parent, false), presetActions);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows fall through the switch unbound because they hold no data.
        switch (getItemViewType(position)) {
            case 0:
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // The header receives the preset count so it can disable adding at the limit.
                headerHolder.bind(exitChecked, percentsChecked, autoChecked, items.size());
                break;
            case 1:
                // skip the header row
                position = position - 1;
                PresetHolder presetHolder = (PresetHolder) holder;
                presetHolder.bind(items.get(position), position, percentsChecked);
                break;
        }
    }

    public void setItems(List<Pair<Integer, Integer>> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        // Redraws every row, including the header's count.
        notifyDataSetChanged();
    }

    public List<Pair<Integer, Integer>> getPresets() {
        // Returns a new list, so changes the caller makes do not reach the adapter.
        return new ArrayList<>(items);
    }

    public boolean isExitChecked() {
        return exitChecked;
    }

    public boolean isPercentsChecked() {
        return percentsChecked;
    }

    public boolean isAutoChecked() {
        return autoChecked;
    }
}
