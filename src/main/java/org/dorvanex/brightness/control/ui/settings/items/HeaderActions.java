/*
 * Header events: adding a preset and changes to the exit, percent and auto checkboxes.
 */
package org.dorvanex.brightness.control.ui.settings.items;

public interface HeaderActions {

    void onAddPreset();

    void onExitChanged(boolean isChecked);

    void onPercentsChanged(boolean isChecked);

    void onAutoChanged(boolean isChecked);
}
