/*
 * Applies a preset row's edits to SettingsAdapter.items, where each pair holds a raw level first
 * and its percent second.
 */
package org.dorvanex.brightness.control.ui.settings;

import android.support.v4.util.Pair;

import org.dorvanex.brightness.control.util.ControlUtils;
import org.dorvanex.brightness.control.ui.settings.items.PresetActions;

class PresetListener implements PresetActions {

    final SettingsAdapter adapter;

    PresetListener(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRemove(int index) {
        // At least one preset always remains, and out-of-range indexes are ignored.
        if (index >= 0 && index < adapter.items.size() && adapter.items.size() > 1) {
            adapter.items.remove(index);
            // Adapter positions are one past the list index because of the header.
            adapter.notifyItemRemoved(index + 1);
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    @Override
    public void onValueChanged(int value, int index) {
        if (index >= 0 && index < adapter.items.size()) {
            // In percent mode the incoming value is a percent and the raw level is derived from
            // it; otherwise it is the reverse.
            if (adapter.percentsChecked) {
                adapter.items.set(index, new Pair<>(ControlUtils.fromPercent(value), value));
            } else {
                adapter.items.set(index, new Pair<>(value, ControlUtils.toPercent(value)));
            }
        }
    }
}
