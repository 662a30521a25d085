/*
 * Shows a dialog with a seek bar for choosing a new preset, either as a percent or as a raw level,
 * with a live label of the chosen value. newInstance stores the mode in the arguments.
 * onCreateDialog builds the window, and then setupViews reads that mode, sets the bar's range and
 * start, and wires the listeners. BrightnessSeekListener refreshes the label as the bar moves.
 * AddClickListener and CancelClickListener, which read seekBar and usePercent directly, close the
 * dialog.
 */
package org.dorvanex.brightness.control.ui.main;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import org.dorvanex.brightness.control.R;

public class AddPresetDialog extends DialogFragment {
    private final View.OnClickListener addListener = new AddClickListener(this);
    private final View.OnClickListener cancelListener = new CancelClickListener(this);
    private String defaultFormat;
    private int minLevel;
    private String percentFormat;
    SeekBar seekBar;
    private final SeekBar.OnSeekBarChangeListener seekListener = new BrightnessSeekListener(this);
    private TextView valueText;
    boolean usePercent;

    // The seek bar starts at zero, so its progress is offset by the lowest allowed level.
    int toLevel(int progress) {
        // For example, percent mode with progress 46 gives 4 + 46 = 50.
        return minLevel + progress;
    }

    private void setupViews(View view) {
        // The key must match the one written in newInstance; a dialog built without those
        // arguments has none to read here.
        this.usePercent = getArguments().getBoolean("ARG_USE_PERCENT");

        Resources resources = view.getResources();

        this.defaultFormat = resources.getString(R.string.add_dialog_level_value_default);
        this.percentFormat = resources.getString(R.string.add_dialog_level_value_percent);

        this.valueText = (TextView) view.findViewById(R.id.value);
        this.seekBar = (SeekBar) view.findViewById(R.id.seek_bar);

        int progress;

        // Percent mode spans levels 4 to 100 and starts at 50; raw mode spans 10 to 255 and starts
        // at 127, because the bar's max is the top level minus minLevel.
        if (usePercent) {
            minLevel = 4;
            seekBar.setMax(100 - minLevel);
            progress = 50 - minLevel;
        } else {
            minLevel = 10;
            seekBar.setMax(255 - minLevel);
            progress = 127 - minLevel;
        }

        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(seekListener);
        updateValueText(toLevel(progress));

        view.findViewById(R.id.cancel).setOnClickListener(cancelListener);
        view.findViewById(R.id.add).setOnClickListener(addListener);
    }

    void updateValueText(int level) {
        this.valueText.setText(String.format(this.usePercent ? this.percentFormat : this.defaultFormat, level));
    }

    public static AddPresetDialog newInstance(boolean usePercent) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ARG_USE_PERCENT", usePercent);
        AddPresetDialog dialog = new AddPresetDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_add_preset);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Runs after setContentView so the layout's views can be found under the decor view.
        setupViews(window.getDecorView());

        return dialog;
    }
}
