/*
 * Hook handed to the header holder; ControlActivity's implementation runs its auto-brightness
 * action.
 */
package org.dorvanex.brightness.control.ui.main;

public interface PermissionCallback {
    void onPermissionRequested();
}
