/*
 * Installed through a Config shadows entry, this shadow routes the provider-name update onto the
 * id-array update that the base shadow already handles.
 */
package org.dorvanex.brightness.control;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Test host: like the system's widget service, an update for a provider reaches each of its
 * widgets, which Robolectric's AppWidgetManager leaves out.
 */
@Implements(AppWidgetManager.class)
public class WidgetHostShadow extends ShadowAppWidgetManager {
    @RealObject
    private AppWidgetManager manager;

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // Looks up the provider's ids and passes them to the id-array overload, so a provider with
        // two widgets gets both updated. The same views object is used for all of them.
        manager.updateAppWidget(manager.getAppWidgetIds(provider), views);
    }
}
