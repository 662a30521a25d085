/*
 * Forwards a click on the footer's site views to FooterActions.onWebsiteClick, doing nothing when
 * the holder has no actions.
 */
package org.dorvanex.brightness.control.ui.settings.items;

import android.view.View;

class SiteClickListener implements View.OnClickListener {

    final FooterHolder holder;

    SiteClickListener(FooterHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.footerActions != null) {
            holder.footerActions.onWebsiteClick();
        }
    }
}
