/*
 * Passes a tapped preset row's pair, which BrightnessAdapter stored as the view's tag, to the
 * adapter's preset listener.
 */
package org.dorvanex.brightness.control.ui.main;

import android.support.v4.util.Pair;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final BrightnessAdapter adapter;

    ItemClickListener(BrightnessAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Taps are ignored when no listener is set or the tag is not a pair.
        if (adapter.presetSelectListener != null && tag instanceof Pair) {
            adapter.presetSelectListener.onPresetSelected((Pair<Integer, Integer>) tag);
        }
    }
}
