/*
 * Home-screen widget that shows the current system brightness as a raw value, a percentage or an
 * auto label, and opens ControlActivity when tapped. The framework's onUpdate and the static
 * updateWidgets both build their RemoteViews through buildViews, taking the percent flag from
 * brightness_control_prefs and the level from ControlUtils.getSystemBrightness. onEnabled
 * registers the application's shared BrightnessObserver on system settings and onDisabled
 * unregisters it, so each settings change calls updateAll while widgets exist. A tap broadcasts
 * WIDGET_CLICKED back to this receiver, and onReceive turns it into an activity start.
 */
package org.dorvanex.brightness.control;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.provider.Settings;
import android.widget.RemoteViews;

import org.dorvanex.brightness.control.util.ControlUtils;
import org.dorvanex.brightness.control.ui.main.ControlActivity;

public class BrcWidget extends AppWidgetProvider {

    /**
     * A value above zero is shown as a number or, when isPercents is set, as its percent with
     * spaces stripped. Zero, or the -1 that getSystemBrightness returns in automatic mode or on
     * error, shows the auto label. For example, 128 in percent mode gives toPercent(128) = 50.
     */
    private static RemoteViews buildViews(Context context, boolean isPercents, int value) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.brc_widget_layout);
        String strValue;
        if (value > 0) {
            if (isPercents) {
                strValue = context.getString(R.string.brightness_percent, ControlUtils.toPercent(value)).replace(" ","");
            } else {
                strValue = context.getString(R.string.brightness_default, value);
            }
        } else {
            strValue = context.getString(R.string.widget_value_auto);
        }
        updateViews.setTextViewText(R.id.text, strValue);
        Intent intent = new Intent(context, BrcWidget.class);
        intent.setAction(WIDGET_CLICKED);
        // The explicit intent and request code 0 give every widget instance the same click
        // broadcast.
        updateViews.setOnClickPendingIntent(R.id.brc_widget, PendingIntent.getBroadcast(context, 0, intent, 0));
        return updateViews;
    }

    /**
     * Called from BrightnessObserver. It uses the context stored at application start, so
     * BCApplication.onCreate must have run first.
     */
    public static void updateAll() {
        Context applicationContext = AppContextHolder.get();
        updateWidgets(applicationContext);
    }

    public static void updateWidgets(Context applicationContext) {
        int brightnessValue = ControlUtils.getSystemBrightness(applicationContext);
        SharedPreferences appPreferences = applicationContext.
                getSharedPreferences("brightness_control_prefs",
                        Context.MODE_PRIVATE);
        boolean isPercents = appPreferences.getBoolean("IFPERCENTS_OPTION", false);
        RemoteViews updateViews = buildViews(applicationContext, isPercents, brightnessValue);

        // Updating by ComponentName replaces the views of every instance of this widget at once.
        ComponentName thisWidget = new ComponentName(applicationContext.getPackageName(),
                BrcWidget.class.getName());
        AppWidgetManager.getInstance(applicationContext).updateAppWidget(thisWidget, updateViews);
    }

    private static final String WIDGET_CLICKED = "org.dorvanex.brightness.control.BrcWidget.WidgetClicked";


    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        BCApplication application = (BCApplication) context.getApplicationContext();
        ContentObserver observer = (ContentObserver) application.getSystemService(BrightnessObserver.className);
        application.getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        BCApplication application = (BCApplication) context.getApplicationContext();
        ContentObserver observer = (ContentObserver) application.getSystemService(BrightnessObserver.className);
        ContentResolver resolver = application.getContentResolver();
        // Unregistering first keeps the observer from being registered twice if onEnabled runs
        // again.
        resolver.unregisterContentObserver(observer);
        // With descendants included, a change to any key under Settings.System, not only
        // brightness, refreshes the widgets.
        resolver.registerContentObserver(
                Settings.System.CONTENT_URI, true, observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Taps start ControlActivity in a new task because a receiver has no task of its own. All
        // other actions go to the normal widget dispatch.
        if (intent.getAction().equals(WIDGET_CLICKED)) {
            Intent intentControl = new Intent(context, ControlActivity.class);
            intentControl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentControl);
        } else {
            super.onReceive(context, intent);
        }

    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        SharedPreferences appPreferences = context.getSharedPreferences(
                "brightness_control_prefs", Context.MODE_PRIVATE);
        boolean isPercents = appPreferences.getBoolean("IFPERCENTS_OPTION", false);
        int brightnessValue = ControlUtils.getSystemBrightness(context);
        // The level and the percent flag are read once, and the same views are built for each
        // widget id.
        for (int widgetId : appWidgetIds) {
            RemoteViews updateViews = buildViews(context, isPercents, brightnessValue);
            appWidgetManager.updateAppWidget(widgetId, updateViews);
        }
    }
}
