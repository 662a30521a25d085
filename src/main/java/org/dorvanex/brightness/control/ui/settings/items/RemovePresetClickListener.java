/*
 * Asks PresetActions to remove the preset at the holder's list index, which bind keeps current.
 */
package org.dorvanex.brightness.control.ui.settings.items;

import android.view.View;

class RemovePresetClickListener implements View.OnClickListener {

    final PresetHolder holder;

    RemovePresetClickListener(PresetHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onRemove(holder.position);
        }
    }
}
