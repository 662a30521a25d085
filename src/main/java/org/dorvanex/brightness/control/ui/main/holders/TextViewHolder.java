/*
 * Wraps a row whose text view uses the platform id android.R.id.text1, and sets its text through
 * bindText.
 */
package org.dorvanex.brightness.control.ui.main.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class TextViewHolder extends RecyclerView.ViewHolder {

    private final TextView text;

    public TextViewHolder(View itemView) {
        super(itemView);
        text = (TextView) itemView.findViewById(android.R.id.text1);
    }

    public void bindText(String text) {
        this.text.setText(text);
    }
}
