/*
 * Preset row events, by list index: removal and a finished value change.
 */
package org.dorvanex.brightness.control.ui.settings.items;

public interface PresetActions {

    void onRemove(int position);

    void onValueChanged(int value, int position);
}
