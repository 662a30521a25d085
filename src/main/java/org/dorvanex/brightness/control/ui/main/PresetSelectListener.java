package org.dorvanex.brightness.control.ui.main;

import android.support.v4.util.Pair;

/**
 * Receives the tapped preset, with the level in first and the percent in second.
 */
public interface PresetSelectListener {
    void onPresetSelected(Pair<Integer, Integer> preset);
}
