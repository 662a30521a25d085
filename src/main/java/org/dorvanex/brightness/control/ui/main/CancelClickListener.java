package org.dorvanex.brightness.control.ui.main;

import android.view.View;

/**
 * Runs dismiss() on the dialog without telling any preset listener.
 */
class CancelClickListener implements View.OnClickListener {
    final AddPresetDialog dialog;

    CancelClickListener(AddPresetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
