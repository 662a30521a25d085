package org.dorvanex.brightness.control.ui.main;

import android.support.v4.h.n;

/**
 * Receives the tapped preset, with the level in a and the percent in b.
 */
public interface PresetSelectListener {
    void onPresetSelected(n preset);
}
