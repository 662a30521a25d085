/*
 * Passes footer clicks to the adapter's SettingsCallbacks: website clicks open the website and
 * support clicks send the support email. Both do nothing while the adapter has no callbacks.
 */
package org.dorvanex.brightness.control.ui.settings;

import org.dorvanex.brightness.control.ui.settings.items.FooterActions;

class AdapterFooterActions implements FooterActions {

    final SettingsAdapter adapter;

    AdapterFooterActions(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onWebsiteClick() {
        if (adapter.callbacks != null) {
            adapter.callbacks.openWebsite();
        }
    }

    @Override
    public void onSupportClick() {
        if (adapter.callbacks != null) {
            adapter.callbacks.sendSupportEmail();
        }
    }
}
