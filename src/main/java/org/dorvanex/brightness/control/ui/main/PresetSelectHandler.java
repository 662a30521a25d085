/*
 * Applies a tapped preset's level. On Android M and later, when write permission is still needed,
 * it first asks for it, and ControlActivity finishes the change from its result callbacks.
 */
package org.dorvanex.brightness.control.ui.main;

import android.Manifest;
import android.os.Build;
import android.support.v4.util.Pair;

import org.dorvanex.brightness.control.util.ControlUtils;

class PresetSelectHandler implements PresetSelectListener {
    final ControlActivity activity;

    PresetSelectHandler(ControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPresetSelected(Pair<Integer, Integer> preset) {
        // Only the level is used; first is unboxed, so it must not be null.
        int brightness = preset.first;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ControlUtils.needsWriteSettingsPermission(this.activity)) {
            this.activity.pendingBrightness = brightness;
            this.activity.requestPermissions(new String[]{Manifest.permission.WRITE_SETTINGS}, 11);
        } else {
            this.activity.applyBrightnessLevel(brightness);
        }
    }
}
