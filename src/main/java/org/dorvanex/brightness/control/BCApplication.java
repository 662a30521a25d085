/*
 * Application subclass that stores itself in AppContextHolder, sets Calligraphy's default font and
 * creates one BrightnessObserver. Callers get that observer from getSystemService by passing
 * BrightnessObserver.className as the service name.
 */
package org.dorvanex.brightness.control;

import android.app.Application;
import android.os.Handler;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class BCApplication extends Application {

    private BrightnessObserver brightnessObserver;

    @Override
    public Object getSystemService(String name) {
        // Until onCreate has run, this returns null for that name.
        if (BrightnessObserver.className.equals(name)) {
            return brightnessObserver;
        }
        return super.getSystemService(name);
    }

    @Override
    public void onCreate() {
        AppContextHolder.init(this);
        super.onCreate();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Oswald-DemiBold.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        brightnessObserver = new BrightnessObserver(new Handler());
    }
}
