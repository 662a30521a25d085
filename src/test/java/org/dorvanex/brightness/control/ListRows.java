/*
 * Gives tests a fully laid-out RecyclerView so that any row can be fetched by its adapter
 * position.
 */
package org.dorvanex.brightness.control;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

/**
 * Lays out a screen's list tall enough for every row, after the pending work has run.
 */
public final class ListRows {
    public static RecyclerView list(Activity activity) {
        // Idling first lets posted adapter changes land before measuring.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(android.R.id.list);
        // An exact 1080 by 10000 size is far taller than the twelve rows the tests use, so every
        // position gets a view holder. A row outside the laid-out area would make row fail with a
        // null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list;
    }

    public static View row(Activity activity, int position) {
        // Lays the list out again on every call, so the row reflects changes made since the last
        // lookup.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private ListRows() {}
}
