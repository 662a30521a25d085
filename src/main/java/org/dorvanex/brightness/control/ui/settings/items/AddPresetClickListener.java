/*
 * Handles the header's add button. Below 10 presets it raises the holder's count, asks
 * HeaderActions to add a preset and refreshes the button; at 10 it shows a toast instead.
 */
package org.dorvanex.brightness.control.ui.settings.items;

import android.view.View;
import android.widget.Toast;

import org.dorvanex.brightness.control.R;

class AddPresetClickListener implements View.OnClickListener {

    final HeaderHolder holder;

    AddPresetClickListener(HeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.presetCount < 10) {
            // The count is raised locally, so repeated taps before a rebind still stop at 10.
            holder.presetCount++;
            if (holder.listener != null) {
                holder.listener.onAddPreset();
            }
            holder.updateAddButton();
        } else {
            Toast.makeText(holder.addPresetButton.getContext(), R.string.max_preset_count_reached, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
