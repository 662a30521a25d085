/*
 * Puts the same gap on all four sides of every list row, so two neighbouring rows end up twice the
 * gap apart.
 */
package org.dorvanex.brightness.control.ui.main;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    final ControlActivity activity;
    final int spacing;

    SpacingItemDecoration(ControlActivity activity, int spacing) {
        this.activity = activity;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // For example, a spacing of 8 pixels gives 16 pixels between rows and 8 at the list's
        // edges.
        outRect.top = this.spacing;
        outRect.bottom = this.spacing;
        outRect.left = this.spacing;
        outRect.right= this.spacing;
    }
}
