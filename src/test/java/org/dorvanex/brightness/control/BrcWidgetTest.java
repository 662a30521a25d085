/*
 * Checks the home-screen widget provider and the application start-up it depends on, running under
 * Robolectric with WidgetHostShadow installed. Each test writes the system brightness mode and
 * level through Settings.System, creates widgets through the shadow host, and reads the label back
 * from the view the host inflated. Widget labels are refreshed by three routes checked here: a new
 * widget's first update, the brightness observer reacting to a settings change, and the main or
 * settings screen stopping.
 */
package org.dorvanex.brightness.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import org.dorvanex.brightness.control.ui.main.ControlActivity;
import org.dorvanex.brightness.control.ui.settings.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHostShadow.class)
public class BrcWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the real manager. Because of the Config shadows entry it also sends a
     * provider-wide update to each id, and the observer and refresh tests rely on that.
     */
    private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Writes both values the widget label depends on. In automatic mode the label is the auto text
     * whatever the level.
     */
    private void setSystem(int mode, int level) {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);
    }

    /**
     * Reads the label from the view the host keeps for this id, so it reflects the last
     * RemoteViews applied to that widget.
     */
    private String text(int widgetId) {
        return ((TextView) host.getViewFor(widgetId).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void appStartSetsTheContextTheFontAndServesOneObserver() throws Exception {
        assertTrue(app instanceof BCApplication);
        assertSame(app, AppContextHolder.get());
        assertEquals("fonts/Oswald-DemiBold.ttf", CalligraphyConfig.get().getFontPath());
        // Opening and closing the asset throws if the configured font file is not packaged, so a
        // missing font fails the test with an exception.
        app.getAssets().open(CalligraphyConfig.get().getFontPath()).close();
        Object observer = app.getSystemService(BrightnessObserver.className);
        assertTrue(observer instanceof BrightnessObserver);
        // Two lookups must return the same object, which shows the application hands out a single
        // observer rather than creating one per call.
        assertSame(observer, app.getSystemService(BrightnessObserver.className));
    }

    @Test
    public void widgetShowsLevelPercentOrAutoLabel() {
        setSystem(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 128);
        // Every case creates a new widget, so its first update reads the current settings and
        // preferences.
        assertEquals("128", text(host.createWidget(BrcWidget.class, R.layout.brc_widget_layout)));

        app.getSharedPreferences("brightness_control_prefs", Context.MODE_PRIVATE).edit().putBoolean("IFPERCENTS_OPTION", true).commit();
        // 128 of 255 is 50.2 percent, shown truncated as 50%.
        assertEquals("50%", text(host.createWidget(BrcWidget.class, R.layout.brc_widget_layout)));

        setSystem(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, 128);
        // Automatic mode shows the auto label even though the level is still 128 and the percent
        // option is on.
        assertEquals("Auto", text(host.createWidget(BrcWidget.class, R.layout.brc_widget_layout)));
    }

    @Test
    public void tapOpensTheMainScreenInANewTask() {
        int widget = host.createWidget(BrcWidget.class, R.layout.brc_widget_layout);
        host.getViewFor(widget).findViewById(R.id.brc_widget).performClick();
        // Idling the main looper lets any work posted by the click finish before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), started.getComponent().getClassName());
        // The new-task flag is needed because the start comes from outside an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void observerRefreshesEveryWidgetWhileAnyIsEnabled() {
        setSystem(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 128);
        int[] widgets = host.createWidgets(BrcWidget.class, R.layout.brc_widget_layout, 2);
        BrcWidget provider = (BrcWidget) host.getAppWidgetProviderFor(widgets[0]);
        // Only the enabled broadcast registers the observer, and exactly one is registered for the
        // system settings content even with two widgets.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());

        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        // The explicit notifyChange on the level's URI is what reaches the observer. Idling runs
        // its callback, which pushes one update for the provider that the shadow fans out to both
        // ids.
        app.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
        ShadowLooper.idleMainLooper();
        assertEquals("200", text(widgets[0]));
        assertEquals("200", text(widgets[1]));

        // The disabled broadcast, sent when the last widget goes, must leave no observer
        // registered.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
    }

    @Test
    public void leavingTheMainOrSettingsScreenRefreshesTheWidgets() {
        setSystem(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 128);
        int widget = host.createWidget(BrcWidget.class, R.layout.brc_widget_layout);

        setSystem(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 60);
        // Each screen is run through setup, then pause and stop. Leaving it rewrites the widget,
        // so 60 and then 70 appear without any observer registered.
        Robolectric.buildActivity(ControlActivity.class).setup().pause().stop();
        assertEquals("60", text(widget));

        setSystem(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 70);
        Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop();
        assertEquals("70", text(widget));
    }
}
