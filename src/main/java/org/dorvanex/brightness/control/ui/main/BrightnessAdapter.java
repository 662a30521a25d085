/*
 * Feeds a RecyclerView with one header row followed by one row per stored brightness preset. The
 * header is view type 0 at position 0; it shows the current brightness, its label and whether the
 * auto button appears, all pushed in through updateHeader. Preset rows are type 1 and show either
 * the percent or the level of each pair, depending on usePercent. Each preset row carries its pair
 * as the view tag, which the shared ItemClickListener hands to presetSelectListener. setPresets
 * swaps the whole list and mode and redraws every row.
 */
package org.dorvanex.brightness.control.ui.main;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.dorvanex.brightness.control.R;
import org.dorvanex.brightness.control.ui.main.holders.ProgressHolder;
import org.dorvanex.brightness.control.ui.main.holders.TextViewHolder;

public class BrightnessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String currentLabel;
    private int currentBrightness;
    private boolean autoMode;
    private final View.OnClickListener itemClickListener = new ItemClickListener(this);
    /**
     * Pairs hold the level in first and the percent in second. The adapter fills its own list, so
     * later changes to the caller's list are not seen.
     */
    private final List<Pair<Integer, Integer>> items = new ArrayList<>();
    private final PermissionCallback permissionCallback;
    private final String percentFormat;
    private final String defaultFormat;
    /**
     * Read by ItemClickListener when a preset row is tapped.
     */
    final PresetSelectListener presetSelectListener;
    private boolean usePercent;
    private int maxBrightness;
    private final LayoutInflater inflater;

    public BrightnessAdapter(Context context, PresetSelectListener presetSelectListener, PermissionCallback permissionCallback, List<Pair<Integer, Integer>> list, boolean usePercent) {
        if (list != null && list.size() > 0) {
            this.items.addAll(list);
        }
        this.permissionCallback = permissionCallback;
        this.presetSelectListener = presetSelectListener;

        this.inflater = LayoutInflater.from(context);
        this.percentFormat = context.getString(R.string.brightness_percent);
        this.defaultFormat = context.getString(R.string.brightness_default);
        this.usePercent = usePercent;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, present even when there are no presets.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            // Only the header gets the permission callback; preset rows instead share one click
            // listener.
            holder = new ProgressHolder(this.inflater.inflate(R.layout.list_item_control_header, parent, false), this.permissionCallback);
        } else {
            holder = new TextViewHolder(this.inflater.inflate(R.layout.list_item_control_brightness, parent, false));
            holder.itemView.setOnClickListener(this.itemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ProgressHolder progressHolder = (ProgressHolder) holder;
            // A brightness of -1 is drawn as an empty bar; maxBrightness stays 0 until
            // updateHeader has run.
            progressHolder.bindProgress(this.currentBrightness == -1 ? 0 : this.currentBrightness, this.maxBrightness);
            progressHolder.bindValue(this.currentLabel);
            if (this.autoMode) {
                progressHolder.showAutoButton();
            } else {
                progressHolder.hideAutoButton();
            }
        } else {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            // Preset rows are offset by one for the header, so position 3 reads items[2].
            Integer level = this.items.get(position - 1).first;
            Integer percent = this.items.get(position - 1).second;
            if (this.usePercent) {
                textViewHolder.bindText(String.format(Locale.getDefault(), this.percentFormat, percent));
            } else {
                textViewHolder.bindText(String.format(Locale.getDefault(), this.defaultFormat, level));
            }
            // The tag is what ItemClickListener reads back on a tap.
            holder.itemView.setTag(this.items.get(position - 1));
        }
    }

    public void updateHeader(String label, boolean autoMode, int brightness, int maxBrightness) {
        this.currentLabel = label;
        this.currentBrightness = brightness;
        this.autoMode = autoMode;
        this.maxBrightness = maxBrightness;
        // Only the header row is redrawn.
        notifyItemChanged(0);
    }

    public void setPresets(List<Pair<Integer, Integer>> list, boolean usePercent) {
        this.items.clear();
        if (list != null && list.size() > 0) {
            this.items.addAll(list);
        }
        this.usePercent = usePercent;
        notifyDataSetChanged();
    }
}
