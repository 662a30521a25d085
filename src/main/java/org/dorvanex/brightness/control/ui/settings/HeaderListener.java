/*
 * Applies header actions to the shared SettingsAdapter state by appending presets and storing the
 * three checkbox flags that SettingsActivity reads back when saving.
 */
package org.dorvanex.brightness.control.ui.settings;

import android.support.v4.util.Pair;

import org.dorvanex.brightness.control.util.ControlUtils;
import org.dorvanex.brightness.control.ui.settings.items.HeaderActions;

class HeaderListener implements HeaderActions {

    final SettingsAdapter adapter;

    HeaderListener(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAddPreset() {
        // The default level grows by 5 for each existing preset, e.g. 3 presets give 3*5+10 = 25.
        int level = adapter.items.size() * 5 + 10;
        adapter.items.add(new Pair<>(level, ControlUtils.toPercent(level)));
        // After the add, items.size() equals the new row's position, because row 0 is the header.
        adapter.notifyItemInserted(adapter.items.size());
    }

    @Override
    public void onExitChanged(boolean isChecked) {
        adapter.exitChecked = isChecked;
    }

    @Override
    public void onPercentsChanged(boolean isChecked) {
        adapter.percentsChecked = isChecked;
        // Every preset row switches units, so all rows are rebound.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAutoChanged(boolean isChecked) {
        adapter.autoChecked = isChecked;
    }
}
