/*
 * Keeps the add dialog's value label in step with its seek bar, converting each progress through
 * toLevel, both while the bar moves and once touch tracking stops.
 */
package org.dorvanex.brightness.control.ui.main;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AddPresetDialog dialog;

    BrightnessSeekListener(AddPresetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for programmatic changes too, whatever fromUser says.
        this.dialog.updateValueText(dialog.toLevel(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.dialog.updateValueText(dialog.toLevel(seekBar.getProgress()));
    }
}
