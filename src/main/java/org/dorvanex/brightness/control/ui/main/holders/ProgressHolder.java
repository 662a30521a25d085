/*
 * Holds a row with a value string, a circular progress bar and an auto button. The owner fills the
 * row through bindValue and bindProgress and shows or hides the button. A click on the button is
 * forwarded to PermissionCallback.onPermissionRequested.
 */
package org.dorvanex.brightness.control.ui.main.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.dorvanex.brightness.control.R;
import org.dorvanex.brightness.control.ui.main.CircleProgressBar;
import org.dorvanex.brightness.control.ui.main.PermissionCallback;

public class ProgressHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final CircleProgressBar progressBar;
    private final TextView valueText;
    private final PermissionCallback listener;
    private final View autoButton;

    public ProgressHolder(View itemView, PermissionCallback listener) {
        super(itemView);
        progressBar = (CircleProgressBar) itemView.findViewById(R.id.circle_progress);
        valueText = (TextView) itemView.findViewById(R.id.value);
        autoButton = itemView.findViewById(R.id.auto_button);
        // The holder itself is the listener, and the auto button is the only view it is set on, so
        // onClick need not check which view was clicked.
        autoButton.setOnClickListener(this);
        this.listener = listener;
    }

    public void bindValue(String text) {
        this.valueText.setText(text);
    }

    public void bindProgress(int progress, int max) {
        // The max is set before the animated progress, so the new progress is drawn against the
        // new range.
        progressBar.setMax(max);
        progressBar.setProgressWithAnimation(progress);
    }

    @Override
    public void onClick(View v) {
        // A null callback is allowed, and the click is then dropped.
        if (listener != null) {
            listener.onPermissionRequested();
        }
    }

    public void showAutoButton() {
        autoButton.setVisibility(View.VISIBLE);
    }

    public void hideAutoButton() {
        autoButton.setVisibility(View.GONE);
    }
}
