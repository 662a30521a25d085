/*
 * Base for settings screens. onCreate inflates the subclass layout, sets up the toolbar and loads
 * settings from brightness_control_prefs, then calls initViews and initListeners in that order, so
 * subclasses can read the levels and flags while building views. While started, the activity
 * listens for preference changes and reloads everything on any key. On stop it refreshes the
 * widgets and stops listening. saveSettings rewrites the whole preference file, and the listener
 * then triggers the reload.
 */
package org.dorvanex.brightness.control.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.dorvanex.brightness.control.BrcWidget;
import org.dorvanex.brightness.control.R;
import org.dorvanex.brightness.control.util.ControlUtils;

public abstract class BaseSettingsActivity extends FontAwareActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    protected abstract int getLayoutResId();

    protected abstract int getTitleResId();

    protected abstract int getNavigationIconResId();

    protected abstract void initViews();

    protected abstract void initListeners();

    /**
     * Called from the toolbar's navigation button; does nothing unless a subclass overrides it.
     */
    protected void onNavigationClick() {

    }

    private int levelCount = 3;
    /**
     * Each pair holds a stored brightness level and its toPercent value.
     */
    private final List<Pair<Integer, Integer>> levels = new ArrayList<>();
    private boolean exitAfterUse;
    private boolean showPercents;
    private boolean autoMode;

    protected boolean isExitAfterUse() {
        return exitAfterUse;
    }

    public boolean isShowPercents() {
        return showPercents;
    }

    protected boolean isAutoMode() {
        return autoMode;
    }

    /**
     * Returns a copy, so callers can edit the list and pass it to saveLevels without changing the
     * loaded state.
     */
    protected List<Pair<Integer, Integer>> getLevels() {
        return new ArrayList<>(this.levels);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar appBar = getSupportActionBar();
        if (appBar != null) {
            appBar.setTitle(getTitleResId());
        }
        if (toolbar != null) {
            toolbar.setNavigationIcon(getNavigationIconResId());
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        }
        loadSettings();
        initViews();
        initListeners();
    }

    private void loadSettings() {
        SharedPreferences settingsPreferences = getSharedPreferences("brightness_control_prefs", Context.MODE_PRIVATE);
        // The current levelCount, initially 3, is the fallback when no count is stored.
        this.levelCount = settingsPreferences.getInt("number_of_levels", this.levelCount);
        this.exitAfterUse = settingsPreferences.getBoolean("IFEXIT_OPTION", false);
        this.showPercents = settingsPreferences.getBoolean("IFPERCENTS_OPTION", false);
        this.autoMode = settingsPreferences.getBoolean("IFAUTO_OPTION", true);
        levels.clear();
        for (int i = 0; i < this.levelCount; i++) {
            // A missing level defaults to i*5+10, so three defaults are 10, 15 and 20, with
            // percents 3, 5 and 7.
            int brightnessLevel = settingsPreferences.getInt("BRIGHTNESS_LEVEL_" + i, i * 5 + 10);
            levels.add(new Pair<>(brightnessLevel, ControlUtils.toPercent(brightnessLevel)));
        }

    }

    private void refreshWidgets() {
        BrcWidget.updateWidgets(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        loadSettings();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getSharedPreferences("brightness_control_prefs", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Widgets are refreshed on every stop, so a change to the percent display reaches the home
        // screen.
        refreshWidgets();
        getSharedPreferences("brightness_control_prefs", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Keeps the loaded flags and replaces only the levels.
     */
    protected void saveLevels(List<Pair<Integer, Integer>> newLevels) {
        this.saveSettings(newLevels, this.isExitAfterUse(), this.isShowPercents(), this.isAutoMode());
    }

    protected void saveSettings(List<Pair<Integer, Integer>> newLevels, boolean exitAfterUse, boolean showPercents, boolean auto) {
        SharedPreferences.Editor editor = getSharedPreferences("brightness_control_prefs", Context.MODE_PRIVATE).edit();
        // Clearing first removes level keys beyond the new count, so loadSettings never reads
        // stale levels. Only each pair's first value is stored; the percent is recomputed on load.
        editor.clear();
        editor.putBoolean("IFEXIT_OPTION", exitAfterUse);
        editor.putBoolean("IFPERCENTS_OPTION", showPercents);
        editor.putBoolean("IFAUTO_OPTION", auto);
        editor.putInt("number_of_levels", newLevels.size());
        for (int i = 0; i < newLevels.size(); i++) {
            editor.putInt("BRIGHTNESS_LEVEL_" + i, newLevels.get(i).first);
        }
        // apply writes asynchronously and exists only from Gingerbread on; older releases use the
        // blocking commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

}
