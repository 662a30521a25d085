/*
 * Forwards clicks on the toolbar navigation button to the owning activity's onNavigationClick
 * hook, which does nothing unless overridden.
 */
package org.dorvanex.brightness.control.ui.base;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {
    final BaseSettingsActivity activity;

    NavigationClickListener(BaseSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onNavigationClick();
    }
}
