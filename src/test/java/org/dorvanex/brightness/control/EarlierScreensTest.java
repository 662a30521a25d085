/*
 * Drives the two older screens, the level-button screen and the menu of preset count, levels and
 * options. The tests check what these screens write to the shared preferences, the system setting
 * and the window. Helpers find controls by position: BrightnessControl's buttons are the children
 * of one linear layout, and MainMenu's rows come from two tables. The last test replays the
 * lifecycle order of leaving the menu and returning to the button screen, because the menu saves
 * on leaving and the button screen rebuilds from what was saved.
 */
package org.dorvanex.brightness.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EarlierScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same preferences file the screens read. Tests write options into it before opening a screen,
     * so its buttons are built with them.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("brightness_control_prefs", Context.MODE_PRIVATE);

    private ActivityController<BrightnessControl> openLevels() {
        return Robolectric.buildActivity(BrightnessControl.class, new Intent(app, BrightnessControl.class)).setup();
    }

    private ActivityController<MainMenu> openMenu() {
        return Robolectric.buildActivity(MainMenu.class, new Intent(app, MainMenu.class)).setup();
    }

    /**
     * Joins the button labels with single spaces, for example "10 15 20 25" for the default
     * levels.
     */
    private static String buttons(BrightnessControl activity) {
        ViewGroup layout = activity.findViewById(R.id.linear_layout);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            texts.append(i == 0 ? "" : " ").append(((Button) layout.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    private static String line(BrightnessControl activity) {
        return ((TextView) activity.findViewById(R.id.text_view)).getText().toString();
    }

    /** Row 0 is the preset count, rows 1.. the levels: minus, field, plus and (levels) percent. */
    private static TableRow row(MainMenu activity, int row) {
        // Row 0 maps to the first child of the count table. Row n, for n of 1 or more, maps to
        // child n-1 of the presets table, so row 1 is the first level.
        return (TableRow) (row == 0 ? (TableLayout) activity.findViewById(R.id.level_table_layout)
                : (TableLayout) activity.findViewById(R.id.presets_table_layout)).getChildAt(row == 0 ? 0 : row - 1);
    }

    private static String field(MainMenu activity, int row) {
        return ((EditText) row(activity, row).getChildAt(1)).getText().toString();
    }

    private static void type(MainMenu activity, int row, String text) {
        ((EditText) row(activity, row).getChildAt(1)).setText(text);
    }

    private static void press(MainMenu activity, int row, String sign) {
        // Child 0 is the minus button and child 2 the plus button. Any sign other than "-" presses
        // plus.
        row(activity, row).getChildAt("-".equals(sign) ? 0 : 2).performClick();
    }

    @Test
    public void levelButtonsSetTheWindowAndTheSystem() throws Exception {
        BrightnessControl activity = openLevels().get();
        assertEquals("10 15 20 25", buttons(activity));
        // Before any button is pressed, the line shows the unknown text.
        assertEquals(app.getString(R.string.main_current_brightness) + " Unknown", line(activity));

        ((ViewGroup) activity.findViewById(R.id.linear_layout)).getChildAt(2).performClick();
        // Button index 2 is the third default level, 20. It is written to the system setting and
        // also applied to this window as 20/255.
        assertEquals(20, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(20 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
        // 20 of 255 is 7.8 percent, shown truncated as 7%. The line ends with a newline.
        assertEquals(app.getString(R.string.main_current_brightness) + " 20 (7%)\n", line(activity));
        assertFalse(activity.isFinishing());

        prefs.edit().putBoolean("IFEXIT_OPTION", true).putBoolean("IFPERCENTS_OPTION", true).commit();
        activity = openLevels().get();
        // Percent labels truncate too: 10, 15, 20 and 25 give 3.9, 5.9, 7.8 and 9.8 percent.
        assertEquals("3% 5% 7% 9%", buttons(activity));
        ((ViewGroup) activity.findViewById(R.id.linear_layout)).getChildAt(0).performClick();
        // With the exit option on, pressing a level finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensMainMenuAndAboutShowsVersionAndSite() {
        BrightnessControl activity = openLevels().get();
        shadowOf(activity).clickMenuItem(R.id.main_menu);
        assertEquals(MainMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.about_menu);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("v.0.6 @ https://example.org", shadowOf(about).getMessage().toString());
        // The positive button of the about dialog opens the site through a view intent once the
        // looper has run.
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("https://example.org", visit.getDataString());
    }

    @Test
    public void presetCountStaysWithinMinAndMaxPresets() {
        MainMenu activity = openMenu().get();
        // The count starts at 4 and is held to 1..10, both for the buttons and for typed text. Six
        // presses down from 5 stop at 1, typing 15 gives 10, a plus at 10 stays at 10, and typing
        // 0 gives 1.
        assertEquals("4", field(activity, 0));
        press(activity, 0, "+");
        assertEquals("5", field(activity, 0));
        for (int i = 0; i < 6; i++) {
            press(activity, 0, "-");
        }
        assertEquals("1", field(activity, 0));
        type(activity, 0, "15");
        assertEquals("10", field(activity, 0));
        press(activity, 0, "+");
        assertEquals("10", field(activity, 0));
        type(activity, 0, "0");
        assertEquals("1", field(activity, 0));
    }

    @Test
    public void levelsStayWithinTenAnd255AndShowTheirPercent() {
        MainMenu activity = openMenu().get();
        type(activity, 1, "300");
        // Typed levels are held to 10..255, and the fourth cell shows the percent, 255 giving
        // 100%.
        assertEquals("255", field(activity, 1));
        assertEquals("100%", ((TextView) row(activity, 1).getChildAt(3)).getText().toString());
        press(activity, 1, "+");
        assertEquals("255", field(activity, 1));
        press(activity, 1, "-");
        assertEquals("254", field(activity, 1));
        // 254 of 255 is 99.6 percent, truncated to 99%.
        assertEquals("99%", ((TextView) row(activity, 1).getChildAt(3)).getText().toString());
        // Row 2 holds 15. Five presses reach 10 and the sixth is held at the floor.
        for (int i = 0; i < 6; i++) {
            press(activity, 2, "-");
        }
        assertEquals("10", field(activity, 2));
    }

    @Test
    public void leavingSavesEverythingRaisesLowLevelsAndRebuildsTheButtons() {
        // The order below follows a real move between the screens: the button screen opens the
        // menu for a result and pauses, the menu starts, then the button screen stops.
        ActivityController<BrightnessControl> levels = openLevels();
        shadowOf(levels.get()).clickMenuItem(R.id.main_menu);
        ShadowActivity.IntentForResult started = shadowOf(levels.get()).getNextStartedActivityForResult();
        levels.pause();
        ActivityController<MainMenu> menu = openMenu();
        levels.stop();

        MainMenu activity = menu.get();
        press(activity, 0, "-");
        // A level of 5 is accepted while editing. The raise to 10 and the warning toast come only
        // when the menu is left.
        type(activity, 2, "5");
        type(activity, 3, "200");
        activity.findViewById(R.id.exit_checkbox).performClick();
        activity.findViewById(R.id.percents_checkbox).performClick();

        // Returning reverses the order: the menu pauses, the button screen gets a cancelled result
        // and resumes, then the menu stops. The rebuilt buttons must therefore already see the
        // saved values.
        menu.pause();
        shadowOf(levels.get()).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null);
        levels.restart().start().resume();
        menu.stop();

        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.less_than_10_msg), ShadowToast.getTextOfLatestToast());
        // One minus from 4 leaves three presets. They are saved under indices 0..2 with
        // number_of_levels 2, and no index 3 is left behind.
        assertEquals(2, prefs.getInt("number_of_levels", 0));
        assertEquals(10, prefs.getInt("BRIGHTNESS_LEVEL_0", 0));
        assertEquals(10, prefs.getInt("BRIGHTNESS_LEVEL_1", 0));
        assertEquals(200, prefs.getInt("BRIGHTNESS_LEVEL_2", 0));
        assertFalse(prefs.contains("BRIGHTNESS_LEVEL_3"));
        assertTrue(prefs.getBoolean("IFEXIT_OPTION", false));
        assertTrue(prefs.getBoolean("IFPERCENTS_OPTION", false));
        // The rebuilt levels are 10, 10 and 200, which as percents are 3.9, 3.9 and 78.4,
        // truncated to 3%, 3% and 78%.
        assertEquals("3% 3% 78%", buttons(levels.get()));
    }
}
