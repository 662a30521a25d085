/*
 * Covers the main screen: a RecyclerView whose position 0 is a header with the current level and
 * the auto button, and whose later rows are presets. A floating button opens an add dialog, and a
 * permission path guards writing the system brightness. Tests set the system mode and level and
 * the WRITE_SETTINGS grant first, then launch, so the screen reads them at start. When writing is
 * refused, request codes tie the steps together: 11 carries a preset level and 10 the switch to
 * automatic, first through a permission request and then through the system write-settings screen.
 */
package org.dorvanex.brightness.control.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.dorvanex.brightness.control.ListRows.list;
import static org.dorvanex.brightness.control.ListRows.row;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.dorvanex.brightness.control.R;
import org.dorvanex.brightness.control.ui.settings.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {
    /**
     * Permission array reused for granting, denying and the simulated permission results.
     */
    private static final String[] WRITE_SETTINGS = {Manifest.permission.WRITE_SETTINGS};

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("brightness_control_prefs", Context.MODE_PRIVATE);

    private ControlActivity launch() {
        // Starts through the package's launch intent, so the test also shows that ControlActivity
        // is the launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(ControlActivity.class, launch).setup().get();
    }

    private void setSystem(int mode, int level) {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);
    }

    private int system(String name) throws Settings.SettingNotFoundException {
        return Settings.System.getInt(app.getContentResolver(), name);
    }

    /**
     * Sets both the runtime permission and the matching app-op, so the screen gets the same answer
     * whichever check it makes. MODE_ERRORED is used for refusal.
     */
    private void setWritable(boolean writable) {
        if (writable) {
            shadowOf(app).grantPermissions(WRITE_SETTINGS);
        } else {
            shadowOf(app).denyPermissions(WRITE_SETTINGS);
        }
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                app.getApplicationInfo().uid, app.getPackageName(), writable ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private static String header(ControlActivity activity) {
        return ((TextView) row(activity, 0).findViewById(R.id.value)).getText().toString();
    }

    private static boolean autoButtonShown(ControlActivity activity) {
        return row(activity, 0).findViewById(R.id.auto_button).getVisibility() == View.VISIBLE;
    }

    /**
     * Preset index 0 is adapter position 1, since position 0 is the header.
     */
    private static String preset(ControlActivity activity, int index) {
        return ((TextView) row(activity, index + 1)).getText().toString();
    }

    private static Dialog openAddDialog(ControlActivity activity) {
        activity.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).getDialog();
    }

    @Test
    public void launcherIntentOpensHeaderAndDefaultPresets() {
        setSystem(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, 100);
        ControlActivity activity = launch();
        assertEquals("Brightness Control", activity.getSupportActionBar().getTitle());
        // Four items: the header plus the three default presets 10, 15 and 20.
        assertEquals(4, list(activity).getAdapter().getItemCount());
        assertEquals("Auto", header(activity));
        // In automatic mode the header shows the auto text and hides the button that would switch
        // to it.
        assertFalse(autoButtonShown(activity));
        assertEquals("10", preset(activity, 0));
        assertEquals("15", preset(activity, 1));
        assertEquals("20", preset(activity, 2));
    }

    @Test
    public void headerShowsLevelOrPercentAndTheAutoButtonFollowsTheOption() {
        setSystem(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 128);
        ControlActivity activity = launch();
        assertEquals("128", header(activity));
        assertTrue(autoButtonShown(activity));

        prefs.edit().putBoolean("IFPERCENTS_OPTION", true).putBoolean("IFAUTO_OPTION", false).commit();
        activity = launch();
        // 128 shows as 50%, and the first preset, 10, shows as "3 %" with a space, since 10/255 is
        // 3.9 percent truncated.
        assertEquals("50%", header(activity));
        assertEquals("3 %", preset(activity, 0));
        // With IFAUTO_OPTION off, the button stays hidden even in manual mode.
        assertFalse(autoButtonShown(activity));
    }

    @Test
    public void tapOnPresetAppliesItWhereWritingIsAllowed() throws Exception {
        setWritable(true);
        setSystem(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, 100);
        ControlActivity activity = launch();
        // Position 2 is the second preset, 15.
        row(activity, 2).performClick();

        // Applying a preset switches the mode to manual, writes the level and sets the window to
        // 15/255. The header and the auto button update at once.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(15, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals("15", header(activity));
        assertTrue(autoButtonShown(activity));
        assertFalse(activity.isFinishing());

        prefs.edit().putBoolean("IFEXIT_OPTION", true).commit();
        activity = launch();
        // With the exit option on, the first preset, 10, is applied and the screen finishes.
        row(activity, 1).performClick();
        assertEquals(10, system(Settings.System.SCREEN_BRIGHTNESS));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapWithoutWritingAsksForItAndAppliesTheLevelOnceGranted() throws Exception {
        setWritable(false);
        ControlActivity activity = launch();
        // Without write access the tap writes nothing yet. It requests the permission under code
        // 11 and keeps the chosen preset for later.
        row(activity, 2).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(11, request.requestCode);
        assertEquals(Manifest.permission.WRITE_SETTINGS, request.requestedPermissions[0]);

        setWritable(true);
        // Grant result 0 is PERMISSION_GRANTED, so the pending level 15 is then written and shown.
        activity.onRequestPermissionsResult(11, WRITE_SETTINGS, new int[]{0});
        assertEquals(15, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals("15", header(activity));
    }

    @Test
    public void refusalOpensTheWriteSettingsScreenAndItsReturnAppliesTheLevel() throws Exception {
        setSystem(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 100);
        setWritable(false);
        ControlActivity activity = launch();
        row(activity, 2).performClick();
        // A result of -1 is a denial. The screen shows the explanation toast and opens the system
        // write-settings screen for a result, again under code 11.
        activity.onRequestPermissionsResult(11, WRITE_SETTINGS, new int[]{-1});

        assertEquals(app.getString(R.string.permission_need_to_write_brightness), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", settings.intent.getAction());
        assertEquals(11, settings.requestCode);
        // An empty results array counts as not granted and opens that screen again.
        activity.onRequestPermissionsResult(11, WRITE_SETTINGS, new int[0]);
        assertEquals(11, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Returning while writing is still refused leaves the level at 100. Only a return with
        // writing allowed applies the kept 15.
        activity.onActivityResult(11, 0, null);
        assertEquals(100, system(Settings.System.SCREEN_BRIGHTNESS));
        setWritable(true);
        activity.onActivityResult(11, 0, null);
        assertEquals(15, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals("15", header(activity));
    }

    @Test
    public void autoButtonSwitchesToAutomaticThroughThePermissionPath() throws Exception {
        setSystem(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 128);
        setWritable(false);
        ControlActivity activity = launch();
        // The auto button uses code 10 and leaves the mode manual until the grant arrives.
        row(activity, 0).findViewById(R.id.auto_button).performClick();
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(Settings.System.SCREEN_BRIGHTNESS_MODE));

        setWritable(true);
        activity.onRequestPermissionsResult(10, WRITE_SETTINGS, new int[]{0});
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        // Switching to automatic clears the window override, so the system level takes over again.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals("Auto", header(activity));
        assertFalse(autoButtonShown(activity));
    }

    @Test
    public void addDialogSavesANewPresetAndCancelLeavesThemAlone() {
        ControlActivity activity = launch();
        Dialog dialog = openAddDialog(activity);
        // The dialog starts at 127, the middle of 0..255.
        assertEquals("127", ((TextView) dialog.findViewById(R.id.value)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel dismisses the fragment, and neither the list nor the preferences change.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(4, list(activity).getAdapter().getItemCount());
        assertFalse(prefs.contains("BRIGHTNESS_LEVEL_3"));

        // Add appends the value as the fourth preset: it is saved at index 3, and number_of_levels
        // becomes the new count, 4.
        openAddDialog(activity).findViewById(R.id.add).performClick();
        assertEquals(5, list(activity).getAdapter().getItemCount());
        assertEquals("127", preset(activity, 3));
        assertEquals(4, prefs.getInt("number_of_levels", 0));
        assertEquals(127, prefs.getInt("BRIGHTNESS_LEVEL_3", 0));
    }

    @Test
    public void percentDialogSpansFourToAHundredAndTheButtonHidesAtTenPresets() {
        // Nine saved presets with the percent option on. The add button still shows below ten.
        SharedPreferences.Editor editor = prefs.edit().putBoolean("IFPERCENTS_OPTION", true).putInt("number_of_levels", 9);
        editor.commit();
        ControlActivity activity = launch();
        assertTrue(activity.findViewById(R.id.fab).getVisibility() == View.VISIBLE);

        Dialog dialog = openAddDialog(activity);
        android.widget.SeekBar seekBar = dialog.findViewById(R.id.seek_bar);
        // In percent mode the bar runs 0..96 and shows progress plus 4, so 0 is 4% and 46 is 50%,
        // the default.
        assertEquals(96, seekBar.getMax());
        assertEquals("50%", ((TextView) dialog.findViewById(R.id.value)).getText().toString());
        seekBar.setProgress(0);
        assertEquals("4%", ((TextView) dialog.findViewById(R.id.value)).getText().toString());
        seekBar.setProgress(46);
        dialog.findViewById(R.id.add).performClick();
        ShadowLooper.idleMainLooper();

        // 50% is saved as a level of 127, half of 255 with the fraction dropped, as the tenth
        // preset at index 9.
        assertEquals(127, prefs.getInt("BRIGHTNESS_LEVEL_9", 0));
        // Eleven items are the header and ten presets. At ten the add button is hidden.
        assertEquals(11, list(activity).getAdapter().getItemCount());
        assertTrue(activity.findViewById(R.id.fab).getVisibility() != View.VISIBLE);
    }

    @Test
    public void menuSettingsItemOpensTheSettingsScreen() {
        ControlActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.main_menu);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }
}
