package org.dorvanex.brightness.control.ui.main;

/**
 * Callback for a dialog host to receive a new preset's level and percent.
 */
public interface PresetAddedListener {
    /**
     * Notifies the listener when new preset has been added to the list.
     * @param level brightness level
     * @param percent brightness level in percents
     */
    void onPresetAdded(int level, int percent);
}
