/*
 * Forwards a click on the footer's not-work button to FooterActions.onSupportClick, doing nothing
 * when the holder has no actions.
 */
package org.dorvanex.brightness.control.ui.settings.items;

import android.view.View;

class NotWorkClickListener implements View.OnClickListener {

    final FooterHolder holder;

    NotWorkClickListener(FooterHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.footerActions != null) {
            holder.footerActions.onSupportClick();
        }
    }
}
