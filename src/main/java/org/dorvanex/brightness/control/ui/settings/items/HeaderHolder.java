/*
 * Shows the exit, percent and auto checkboxes and the add-preset button, and reports their changes
 * to HeaderActions. bind sets the checkbox states with the listeners detached, so those changes
 * are not reported. It also stores the preset count, which AddPresetClickListener raises and
 * updateAddButton compares against 10.
 */
package org.dorvanex.brightness.control.ui.settings.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import org.dorvanex.brightness.control.R;

public class HeaderHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

    final HeaderActions listener;
    final View addPresetButton;

    private final CompoundButton exitCheckbox;
    private final CompoundButton percentsCheckbox;
    private final CompoundButton autoCheckbox;
    /**
     * bind sets this count, and AddPresetClickListener reads and increments it directly.
     */
    int presetCount;

    public HeaderHolder(View itemView, HeaderActions listener) {
        super(itemView);
        exitCheckbox = (CompoundButton) itemView.findViewById(R.id.exit_checkbox);
        percentsCheckbox = (CompoundButton) itemView.findViewById(R.id.percents_checkbox);
        autoCheckbox = (CompoundButton) itemView.findViewById(R.id.auto_checkbox);
        this.listener = listener;
        addPresetButton = itemView.findViewById(R.id.add_preset_button);
        setCheckListener(this);
    }

    private void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        exitCheckbox.setOnCheckedChangeListener(listener);
        percentsCheckbox.setOnCheckedChangeListener(listener);
        autoCheckbox.setOnCheckedChangeListener(listener);
        // The add button gets a new listener on every call, even when null is passed for the
        // checkboxes, so it stays clickable during bind.
        addPresetButton.setOnClickListener(new AddPresetClickListener(this));
    }

    final void updateAddButton() {
        // The button is disabled once 10 presets exist, e.g. a count of 9 stays enabled and 10
        // disables it.
        addPresetButton.setEnabled(presetCount < 10);
    }

    public void bind(boolean exitAfterUse, boolean showPercents, boolean auto, int presetCount) {
        // Without detaching, each setChecked could reach HeaderActions, and onPercentsChanged
        // would then rebind the whole list from inside a bind.
        setCheckListener(null);
        exitCheckbox.setChecked(exitAfterUse);
        percentsCheckbox.setChecked(showPercents);
        autoCheckbox.setChecked(auto);
        setCheckListener(this);
        this.presetCount = presetCount;
        updateAddButton();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            // The view id picks which flag to report, and other ids are ignored.
            switch (buttonView.getId()) {
                case R.id.exit_checkbox:
                    listener.onExitChanged(isChecked);
                    break;
                case R.id.percents_checkbox:
                    listener.onPercentsChanged(isChecked);
                    break;
                case R.id.auto_checkbox:
                    listener.onAutoChanged(isChecked);
                    break;
            }
        }
    }
}
