/*
 * Receives footer clicks for the website link and the support request.
 */
package org.dorvanex.brightness.control.ui.settings.items;

public interface FooterActions {

    void onWebsiteClick();

    void onSupportClick();
}
