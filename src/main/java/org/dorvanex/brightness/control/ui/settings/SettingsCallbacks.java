/*
 * Host actions the footer asks for: the website and a support email.
 */
package org.dorvanex.brightness.control.ui.settings;

public interface SettingsCallbacks {

    void openWebsite();

    void sendSupportEmail();
}
