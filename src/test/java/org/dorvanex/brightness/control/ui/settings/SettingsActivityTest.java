/*
 * Covers the settings screen, a RecyclerView list with an options header at position 0, one row
 * per preset, and a footer with the site, its description and a not-working button. Preset rows
 * carry a title, a value, a seek bar and a remove button. The header holds the option checkboxes
 * and the add button. Edits are written to the shared preferences when the screen is left, and the
 * main screen reads them on resuming.
 */
package org.dorvanex.brightness.control.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.dorvanex.brightness.control.ListRows.list;
import static org.dorvanex.brightness.control.ListRows.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.dorvanex.brightness.control.R;
import org.dorvanex.brightness.control.ui.main.ControlActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("brightness_control_prefs", Context.MODE_PRIVATE);

    private ActivityController<SettingsActivity> open() {
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean checked(SettingsActivity activity, int id) {
        // Option checkboxes all live in the header row at position 0.
        return ((CompoundButton) row(activity, 0).findViewById(id)).isChecked();
    }

    /** Each preset row as "title=value". */
    private static String presets(SettingsActivity activity) {
        StringBuilder rows = new StringBuilder();
        // Skips position 0 and the last position, the footer, so only preset rows are read.
        for (int position = 1; position < list(activity).getAdapter().getItemCount() - 1; position++) {
            View row = row(activity, position);
            rows.append(rows.length() == 0 ? "" : ", ").append(text(row, R.id.title)).append('=').append(text(row, R.id.value));
        }
        return rows.toString();
    }

    /**
     * setProgress alone does not end a drag, so the listener's onStopTrackingTouch is called as a
     * finished drag would call it.
     */
    private static void slide(View row, int progress) {
        SeekBar seekBar = row.findViewById(R.id.seek_bar);
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    @Test
    public void opensWithToolbarOptionsPresetsAndFooterAndBackCloses() {
        SettingsActivity activity = open().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Settings", toolbar.getTitle().toString());
        assertFalse(checked(activity, R.id.exit_checkbox));
        assertFalse(checked(activity, R.id.percents_checkbox));
        assertTrue(checked(activity, R.id.auto_checkbox));
        // Defaults are exit and percents off, auto on, and three presets 10, 15 and 20, with the
        // footer at position 4 right after them.
        assertEquals("Preset 1=10, Preset 2=15, Preset 3=20", presets(activity));
        assertEquals("https://example.org", text(row(activity, 4), R.id.site));

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation control is its ImageButton child, and clicking it finishes
            // the screen.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addPresetStepsByFiveAndStopsAtTen() {
        SettingsActivity activity = open().get();
        View add = row(activity, 0).findViewById(R.id.add_preset_button);
        // Each new preset is 10 plus 5 per index, so the fourth preset, at index 3, is 25.
        add.performClick();
        assertEquals("Preset 4", text(row(activity, 4), R.id.title));
        assertEquals("25", text(row(activity, 4), R.id.value));

        // Six more clicks take the count from 4 to 10, the tenth preset being 10 + 5*9 = 55. After
        // that the button is disabled.
        for (int count = 4; count < 10; count++) {
            assertTrue(add.isEnabled());
            add.performClick();
        }
        assertFalse(add.isEnabled());
        // Twelve items are the header, ten presets and the footer.
        assertEquals(12, list(activity).getAdapter().getItemCount());
        assertEquals("55", text(row(activity, 10), R.id.value));

        // performClick reaches the handler even on the disabled button. The handler shows the
        // limit toast and adds nothing.
        add.performClick();
        assertEquals(app.getString(R.string.max_preset_count_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(12, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void seekBarEditsTheValueAndPercentBoxSwitchesEveryRow() {
        ActivityController<SettingsActivity> controller = open();
        SettingsActivity activity = controller.get();
        // In level mode the bar is offset by 10, so progress 90 gives 100.
        slide(row(activity, 1), 90);
        assertEquals("100", text(row(activity, 1), R.id.value));

        row(activity, 0).findViewById(R.id.percents_checkbox).performClick();
        // Ticking percents relabels every preset: 100, 15 and 20 give 39.2, 5.9 and 7.8 percent,
        // truncated.
        assertEquals("Preset 1=39%, Preset 2=5%, Preset 3=7%", presets(activity));
        assertEquals(96, ((SeekBar) row(activity, 2).findViewById(R.id.seek_bar)).getMax());
        // Percent bars run 0..96 for 4..100%, so progress 46 is 50%.
        slide(row(activity, 2), 46);
        assertEquals("50%", text(row(activity, 2), R.id.value));

        // Leaving saves the percent option and the levels, with 50% stored as 127.
        controller.pause().stop();
        assertTrue(prefs.getBoolean("IFPERCENTS_OPTION", false));
        assertEquals(100, prefs.getInt("BRIGHTNESS_LEVEL_0", 0));
        assertEquals(127, prefs.getInt("BRIGHTNESS_LEVEL_1", 0));
    }

    @Test
    public void removeRenumbersTheRowsAndKeepsTheLastPreset() {
        SettingsActivity activity = open().get();
        // Removing Preset 2 renumbers the rest, so 20 becomes Preset 2.
        row(activity, 2).findViewById(R.id.remove).performClick();
        assertEquals("Preset 1=10, Preset 2=20", presets(activity));

        row(activity, 2).findViewById(R.id.remove).performClick();
        // Removing the only remaining preset is refused, so at least one preset always stays.
        row(activity, 1).findViewById(R.id.remove).performClick();
        assertEquals("Preset 1=10", presets(activity));
    }

    @Test
    public void leavingSavesWhatItShowsAndTheMainScreenListsIt() {
        // The main screen is set up and stopped first, so the test can bring it back after the
        // settings screen is left, as in real navigation.
        ActivityController<ControlActivity> main = Robolectric.buildActivity(ControlActivity.class).setup();
        main.pause().stop();
        ActivityController<SettingsActivity> controller = open();
        SettingsActivity activity = controller.get();
        row(activity, 0).findViewById(R.id.exit_checkbox).performClick();
        row(activity, 0).findViewById(R.id.auto_checkbox).performClick();
        row(activity, 1).findViewById(R.id.remove).performClick();
        // After removing 10, two presets remain. The added preset is third, at index 2, so it gets
        // 10 + 5*2 = 20 rather than a step up from the last value.
        row(activity, 0).findViewById(R.id.add_preset_button).performClick();

        // Settings pauses, main resumes, then settings stops. Main's rows must already show the
        // saved 15 and 20, so the values are saved by the time main resumes, before settings
        // stops.
        controller.pause();
        main.restart().start().resume();
        controller.stop();

        assertTrue(prefs.getBoolean("IFEXIT_OPTION", false));
        assertFalse(prefs.getBoolean("IFAUTO_OPTION", true));
        // number_of_levels holds the count, 3.
        assertEquals(3, prefs.getInt("number_of_levels", 0));
        assertEquals(20, prefs.getInt("BRIGHTNESS_LEVEL_1", 0));
        assertEquals(20, prefs.getInt("BRIGHTNESS_LEVEL_2", 0));
        assertEquals("15", ((TextView) row(main.get(), 1)).getText().toString());
        assertEquals("20", ((TextView) row(main.get(), 3)).getText().toString());
    }

    @Test
    public void siteAndItsDescriptionOpenTheWebsite() {
        SettingsActivity activity = open().get();
        // The site text and its description both open the same view intent.
        for (int id : new int[]{R.id.site, R.id.site_description}) {
            row(activity, 4).findViewById(id).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals("https://example.org", started.getDataString());
        }
    }

    @Test
    public void notWorkingButtonOpensAnEmailChooserWithTheDeviceDescription() {
        // Mode 1 is automatic, which the device description reports as ON.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        SettingsActivity activity = open().get();
        row(activity, 4).findViewById(R.id.not_work_button).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SENDTO intent whose mailto data carries the subject, which is also
        // set as an extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String subject = app.getString(R.string.support_email_subject);
        assertEquals("mailto:support@example.org?subject=" + subject, mail.getDataString());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the device description resource filled with the build fields and the other
        // values shown.
        assertEquals(app.getString(R.string.device_description, Build.MANUFACTURER, Build.PRODUCT,
                Build.VERSION.RELEASE, "0.6", 7, "ON"), mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }
}
