/*
 * Turns a tap on the add button into a new preset. The seek bar progress becomes a level through
 * toLevel, the host activity receives both the level and the percent, and the dialog then closes.
 */
package org.dorvanex.brightness.control.ui.main;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.dorvanex.brightness.control.util.ControlUtils;

class AddClickListener implements View.OnClickListener {
    final AddPresetDialog dialog;

    AddClickListener(AddPresetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only a host implementing PresetAddedListener is told; dismiss() runs on the dialog either
        // way.
        FragmentActivity host = this.dialog.getActivity();
        if (host instanceof PresetAddedListener) {
            PresetAddedListener listener = (PresetAddedListener) host;
            // In percent mode the chosen value is already a percent, so the level is derived from
            // it; otherwise the level is chosen and the percent is derived from it.
            if (dialog.usePercent) {
                listener.onPresetAdded(ControlUtils.fromPercent(dialog.toLevel(dialog.seekBar.getProgress())), dialog.toLevel(dialog.seekBar.getProgress()));
            } else {
                listener.onPresetAdded(dialog.toLevel(dialog.seekBar.getProgress()), ControlUtils.toPercent(dialog.toLevel(dialog.seekBar.getProgress())));
            }
        }

        dialog.dismiss();
    }
}
