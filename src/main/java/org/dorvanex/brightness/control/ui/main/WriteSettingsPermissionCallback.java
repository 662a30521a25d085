/*
 * Runs ControlActivity.applyAutoBrightness directly. On Android M and later, when write permission
 * is still needed, it instead asks for it with request code 10, so the activity can run that
 * action after the answer.
 */
package org.dorvanex.brightness.control.ui.main;

import android.Manifest;
import android.os.Build;

import org.dorvanex.brightness.control.util.ControlUtils;

class WriteSettingsPermissionCallback implements PermissionCallback {
    final ControlActivity activity;

    WriteSettingsPermissionCallback(ControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRequested() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ControlUtils.needsWriteSettingsPermission(this.activity)) {
            this.activity.requestPermissions(new String[]{Manifest.permission.WRITE_SETTINGS}, 10);
        } else {
            this.activity.applyAutoBrightness();
        }
    }
}
