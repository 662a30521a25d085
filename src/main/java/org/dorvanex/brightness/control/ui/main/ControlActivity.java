/*
 * Runs the main screen: a list whose header shows the current system brightness and whose rows are
 * stored presets, plus a button that opens the add-preset dialog. initViews builds the list and
 * the button. initListeners and refreshHeader push the stored presets and current brightness into
 * the adapter, and they run again after preference changes, added presets and resume. Choosing a
 * preset or the auto action may need the system write-settings permission. In that case the chosen
 * level waits in pendingBrightness, and request codes 10 (auto) and 11 (level) tell the result
 * callbacks which action to finish.
 */
package org.dorvanex.brightness.control.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.List;

import org.dorvanex.brightness.control.R;
import org.dorvanex.brightness.control.ui.base.BaseSettingsActivity;
import org.dorvanex.brightness.control.ui.settings.SettingsActivity;
import org.dorvanex.brightness.control.util.ControlUtils;

public class ControlActivity extends BaseSettingsActivity implements PresetAddedListener {
    private FloatingActionButton fab;
    private BrightnessAdapter adapter;
    private final PermissionCallback permissionCallback = new WriteSettingsPermissionCallback(this);
    private final PresetSelectListener presetSelectListener = new PresetSelectHandler(this);
    /**
     * Set before asking for permission with code 11, and reset to -1 once applied.
     */
    int pendingBrightness;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_brightness_control;
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_small_logo;
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(android.R.id.list);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.preset_horizontal_margin);

            recyclerView.addItemDecoration(new SpacingItemDecoration(this, dimensionPixelSize));

            adapter = new BrightnessAdapter(this, presetSelectListener, permissionCallback, getLevels(), isShowPercents());
            recyclerView.setAdapter(adapter);
        }

        fab = (FloatingActionButton) findViewById(R.id.fab);
        if (fab != null) {
            fab.setOnClickListener(new AddPresetClickListener(this));
        }
    }

    @Override
    protected void initListeners() {
        // Uses adapter and fab without null checks, so initViews must already have assigned them.
        refreshHeader();
        List<Pair<Integer, Integer>> levels = getLevels();
        this.adapter.setPresets(levels, isShowPercents());

        // Below ten presets, show() runs on the add button only when it is not shown; from ten on,
        // hide() runs.
        if (levels.size() < 10) {
            if (!this.fab.isShown()) {
                this.fab.show();
            }
        } else {
            this.fab.hide();
        }
    }

    private void refreshHeader() {
        String label;
        int max;
        // Zero or less takes the auto branch: the label reads auto and max is 0.
        int brightness = ControlUtils.getSystemBrightness(this);
        if (brightness > 0) {
            if (isShowPercents()) {
                // In percent mode the value passed to the header is the percent too, measured
                // against a max of 100.
                brightness = ControlUtils.toPercent(brightness);
                // Spaces are stripped from the formatted percent label.
                label = getString(R.string.brightness_percent, brightness).replace(" ", "");
                max = 100;
            } else {
                label = getString(R.string.brightness_default, brightness);
                max = 255;
            }
        } else {
            label = getString(R.string.main_auto);
            max = 0;
        }
        // The auto button shows only when isAutoMode() holds and brightness is not -1.
        this.adapter.updateHeader(label, brightness != -1 && isAutoMode(), brightness, max);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.main_menu) {
            // Code 0 matches neither 10 nor 11, so onActivityResult applies nothing for it.
            startActivityForResult(new Intent(this, SettingsActivity.class), 0);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If the grant failed or was cancelled and writing is still not allowed, this opens the
            // system write-settings screen with the same request code, so onActivityResult can
            // resume the pending action.
            if ((grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) && !Settings.System.canWrite(this)) {
                Toast.makeText(this, R.string.permission_need_to_write_brightness, Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS), requestCode);
            } else if (requestCode == 10) {
                applyAutoBrightness();
            } else if (requestCode == 11) {
                applyBrightnessLevel(this.pendingBrightness);
                // Cleared so a later result does not reapply the same preset.
                this.pendingBrightness = -1;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returns from the write-settings screen act only once writing is allowed; otherwise
        // nothing is applied and pendingBrightness keeps its value.
        if (!ControlUtils.needsWriteSettingsPermission(this)) {
            if (requestCode == 10) {
                applyAutoBrightness();
            } else if (requestCode == 11) {
                applyBrightnessLevel(this.pendingBrightness);
                this.pendingBrightness = -1;
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);
        // Any preference change reloads the presets, the display mode and the header.
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHeader();
    }

    void applyBrightnessLevel(int level) {
        ControlUtils.setBrightness(this, level);
        refreshAndMaybeFinish();
    }

    final void applyAutoBrightness() {
        ControlUtils.resetBrightness(this);
        refreshAndMaybeFinish();
    }

    private void refreshAndMaybeFinish() {
        refreshHeader();
        // The header is refreshed before the possible finish, so it shows the new value if the
        // activity stays open.
        if (isExitAfterUse()) {
            finish();
        }
    }

    @Override
    public void onPresetAdded(int level, int percent) {
        List<Pair<Integer, Integer>> levels = getLevels();
        // The pair is appended to the list from getLevels, and that list is saved. initListeners
        // then redraws the rows and hides the add button once there are ten presets.
        levels.add(new Pair<>(level, percent));
        saveLevels(levels);
        initListeners();
    }
}
