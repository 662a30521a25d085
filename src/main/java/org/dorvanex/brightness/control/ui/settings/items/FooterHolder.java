/*
 * Connects footer views to listeners that forward to FooterActions. The site link and its
 * description open the website, and the not-work button asks for support.
 */
package org.dorvanex.brightness.control.ui.settings.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.dorvanex.brightness.control.R;

public class FooterHolder extends RecyclerView.ViewHolder {

    final FooterActions footerActions;
    /**
     * The listeners read footerActions only at click time, so creating them before that field is
     * assigned has no effect on what they call.
     */
    private final View.OnClickListener siteClickListener = new SiteClickListener(this);
    private final View.OnClickListener notWorkClickListener = new NotWorkClickListener(this);

    public FooterHolder(View itemView, FooterActions footerActions) {
        super(itemView);
        this.footerActions = footerActions;
        itemView.findViewById(R.id.site).setOnClickListener(siteClickListener);
        itemView.findViewById(R.id.site_description).setOnClickListener(siteClickListener);
        itemView.findViewById(R.id.not_work_button).setOnClickListener(notWorkClickListener);
    }

}
