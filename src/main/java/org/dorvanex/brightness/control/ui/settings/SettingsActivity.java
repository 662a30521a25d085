/*
 * Hosts the settings screen as a vertical RecyclerView backed by SettingsAdapter, filled from the
 * stored levels and the exit, percent and auto flags. Edits live only in the adapter until onStop,
 * which writes the presets and flags back through saveSettings. The activity also serves as the
 * adapter's SettingsCallbacks: it opens the website URL from resources and starts a support email
 * with a device description.
 */
package org.dorvanex.brightness.control.ui.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;

import org.dorvanex.brightness.control.R;
import org.dorvanex.brightness.control.ui.base.BaseSettingsActivity;
import org.dorvanex.brightness.control.util.ControlUtils;
import org.dorvanex.brightness.control.util.SupportMailer;

public class SettingsActivity extends BaseSettingsActivity implements SettingsCallbacks {

    private RecyclerView recyclerView;

    private SettingsAdapter settingsAdapter;

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The activity is passed both as the Context for inflation and as the callbacks that
        // receive footer actions.
        settingsAdapter = new SettingsAdapter(
                this,
                this,
                getLevels(),
                isExitAfterUse(),
                isShowPercents(),
                isAutoMode()
        );
        recyclerView.setAdapter(settingsAdapter);
    }

    @Override
    protected void initListeners() {
        if (settingsAdapter != null) {
            // Reloads the stored levels into an existing adapter and discards unsaved edits to its
            // list. The null check skips this when no adapter has been created.
            settingsAdapter.setItems(getLevels());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    protected int getTitleResId() {
        return R.string.settings;
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_back;
    }

    @Override
    protected void onStop() {
        // The adapter is read from the view so that only a SettingsAdapter is saved. getPresets
        // hands over a copy of its list.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (adapter instanceof SettingsAdapter) {
            SettingsAdapter settings = (SettingsAdapter) adapter;
            saveSettings(
                    settings.getPresets(),
                    settings.isExitChecked(),
                    settings.isPercentsChecked(),
                    settings.isAutoChecked()
            );
        }

        // Settings are saved before the superclass stop handling runs.
        super.onStop();
    }

    @Override
    protected void onNavigationClick() {
        finish();
    }

    @Override
    public void openWebsite() {
        String url = getString(R.string.website);
        Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Hands the parsed website URL to any activity that can view it.
        startActivity(websiteIntent);
    }

    @Override
    public void sendSupportEmail() {
        Resources res = getResources();
        // Fills device_description with manufacturer, product, OS release, two fixed values and
        // the ON/OFF state reported by ControlUtils.isAutoBrightness.
        CharSequence desc = res.getString(
                R.string.device_description,
                Build.MANUFACTURER,
                Build.PRODUCT,
                Build.VERSION.RELEASE, "0.6",
                7,
                ControlUtils.isAutoBrightness(this) ? "ON" : "OFF"
        );
        SupportMailer.sendEmail(this,
                res.getString(R.string.support_email),
                res.getString(R.string.support_email_subject),
                new SpannableStringBuilder(desc),
                R.string.support_email_title);
    }
}
