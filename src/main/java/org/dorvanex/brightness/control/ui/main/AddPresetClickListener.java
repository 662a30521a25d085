/*
 * Opens a new add-preset dialog on a tap, in percent mode exactly when the activity currently
 * shows percents.
 */
package org.dorvanex.brightness.control.ui.main;

import android.view.View;

class AddPresetClickListener implements View.OnClickListener {
    final ControlActivity activity;

    AddPresetClickListener(ControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AddPresetDialog.newInstance(activity.isShowPercents()).show(activity.getSupportFragmentManager(), null);
    }
}
