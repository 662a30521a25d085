/*
 * Turns seek bar progress back into a preset value by adding the holder's offset. The texts update
 * on every change, but the value reaches PresetActions only when the drag ends, e.g. progress 20
 * in percent mode reports 24.
 */
package org.dorvanex.brightness.control.ui.settings.items;

import android.widget.SeekBar;

class PresetSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final PresetHolder holder;

    PresetSeekBarListener(PresetHolder holder) {
        this.holder = holder;
    }

    private int toValue(int progress) {
        return holder.offset + progress;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        holder.value = toValue(progress);
        holder.updateTexts();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        holder.value = toValue(seekBar.getProgress());
        holder.updateTexts();
        if (holder.listener != null) {
            holder.listener.onValueChanged(holder.value, holder.position);
        }
    }
}
