package org.dorvanex.brightness.control.ui.main;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.eo;
import android.support.v7.widget.fd;
import android.view.View;

/**
 * Adds the same margin on all four sides of every item, so neighbouring items end up two margins
 * apart.
 */
class SpacingItemDecoration extends eo {
    final ControlActivity activity;
    final int spacing;

    SpacingItemDecoration(ControlActivity activity, int spacing) {
        this.activity = activity;
        this.spacing = spacing;
    }

    @Override
    public void a(Rect outRect, View view, RecyclerView parent, fd state) {
        super.a(outRect, view, parent, state);
        // These values overwrite whatever the superclass set.
        outRect.top = this.spacing;
        outRect.bottom = this.spacing;
        outRect.left = this.spacing;
        outRect.right= this.spacing;
    }
}
