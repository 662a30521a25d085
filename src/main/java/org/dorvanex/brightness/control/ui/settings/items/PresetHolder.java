/*
 * Shows one preset as a title, a value text and a seek bar, in raw levels or in percent. bind maps
 * the stored pair onto the seek bar using an offset that depends on the mode. The package-private
 * position, value and offset fields are shared with PresetSeekBarListener and
 * RemovePresetClickListener, which update or report them.
 */
package org.dorvanex.brightness.control.ui.settings.items;

import android.content.res.Resources;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.dorvanex.brightness.control.R;

public class PresetHolder extends RecyclerView.ViewHolder {

    final PresetActions listener;

    private final String titleFormat;
    private final String percentFormat;
    private final String defaultValueFormat;

    private final TextView titleText;
    private final TextView valueText;
    private final SeekBar seekBar;
    private final View removeButton;

    private boolean percentMode;
    /**
     * This is the list index, not the adapter position; the title shows it one-based.
     */
    int position;
    int value;
    /**
     * The lowest value the seek bar can reach: 4 in percent mode, 10 otherwise.
     */
    int offset;
    private final View.OnClickListener removeClickListener = new RemovePresetClickListener(this);
    private final SeekBar.OnSeekBarChangeListener seekListener = new PresetSeekBarListener(this);

    public PresetHolder(View itemView, PresetActions listener) {
        super(itemView);
        this.listener = listener;
        Resources res = itemView.getResources();
        titleFormat = res.getString(R.string.preset_title);
        defaultValueFormat = res.getString(R.string.preset_value_default);
        percentFormat = res.getString(R.string.preset_value_percent);
        titleText = (TextView) itemView.findViewById(R.id.title);
        valueText = (TextView) itemView.findViewById(R.id.value);
        seekBar = (SeekBar) itemView.findViewById(R.id.seek_bar);
        removeButton = itemView.findViewById(R.id.remove);
        // bind replaces this with the range of the current mode.
        seekBar.setMax(255);
        seekBar.setOnSeekBarChangeListener(seekListener);
        removeButton.setOnClickListener(removeClickListener);
    }

    final void updateTexts() {
        titleText.setText(String.format(titleFormat, position + 1));
        // value holds a percent or a raw level depending on percentMode, which also picks the
        // format.
        valueText.setText(String.format(percentMode ? percentFormat : defaultValueFormat, value));
    }

    // the seek bar starts at offset, so its progress is value - offset
    public void bind(Pair<Integer, Integer> preset, int position, boolean percentMode) {
        // The listener is detached so that setProgress below does not run it with the previous
        // row's mode and position.
        seekBar.setOnSeekBarChangeListener(null);
        if (percentMode) {
            this.value = preset.second;
            offset = 4;
            // The range is 4..100, that is progress 0..96 plus the offset of 4.
            seekBar.setMax(100 - offset);
        } else {
            this.value = preset.first;
            offset = 10;
            // The range is 10..255, e.g. a level of 128 gives progress 118.
            seekBar.setMax(255 - offset);
        }
        this.position = position;
        seekBar.setProgress(this.value - offset);
        this.percentMode = percentMode;
        seekBar.setOnSeekBarChangeListener(seekListener);
        updateTexts();
    }

}
