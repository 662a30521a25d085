/*
 * Static helpers that read and write screen brightness through Settings.System and the current
 * window, and convert between the 0–255 level and a percentage. The static block resolves the mode
 * constants once, and the rest of the class compares against modeManual and modeAuto.
 * setBrightness changes the stored system value and also overrides the calling window, so the new
 * brightness shows at once.
 */
package org.dorvanex.brightness.control.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class ControlUtils {

    private static String brightnessModeKey;
    private static int modeAuto;
    private static int modeManual;
    private static float unsetBrightness;

    static {
        // Before Froyo these platform constants do not exist, so literal values are used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            brightnessModeKey = Settings.System.SCREEN_BRIGHTNESS_MODE;
            modeAuto = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            modeManual = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
            unsetBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            brightnessModeKey = "screen_brightness_mode";
            modeAuto = 1;
            modeManual = 0;
            unsetBrightness = -1.0F;
        }
    }

    /**
     * Returns -1 for a null context, in automatic mode, or when a setting is missing; otherwise it
     * returns the stored manual level.
     */
    public static int getSystemBrightness(Context applicationContext) {
        int brightness = -1;
        if (applicationContext != null) {
            ContentResolver cResolver = applicationContext.getContentResolver();
            try {
                if (Settings.System.getInt(cResolver, brightnessModeKey)
                        == modeManual) {
                    brightness = Settings.System.getInt(cResolver,
                            Settings.System.SCREEN_BRIGHTNESS);
                }
            } catch (Settings.SettingNotFoundException e) {
                Log.e("BrightnessUtils", "getSystemBrightness: ", e);
            }
        }
        return brightness;
    }

    public static int toPercent(int value) {
        // Truncates: 255 gives 100, 128 gives 50 and 1 gives 0.
        return (int) (value / 2.55f);
    }

    public static int fromPercent(int percent) {
        // Also truncates, so a round trip can lose a step: 50 gives 127, not 128.
        return (int) (percent * 2.55f);
    }

    public static void resetBrightness(Activity activity) {
        setBrightness(activity, -1);
    }

    public static void setBrightness(Activity activity, int brightness) {
        if (activity != null) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // A value of zero or below selects automatic mode and clears the window override. A
            // positive value switches to manual mode, sets the window to brightness/255 (128 gives
            // about 0.50) and stores the level system-wide.
            if (brightness > 0) {
                setBrightnessMode(activity, modeManual);
                layoutParams.screenBrightness = brightness / 255f;
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
            } else {
                setBrightnessMode(activity, modeAuto);
                layoutParams.screenBrightness = unsetBrightness;
            }
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Writing needs the settings grant that needsWriteSettingsPermission checks.
     */
    private static void setBrightnessMode(Context context, int mode) {
        if (context != null) {
            Settings.System.putInt(context.getContentResolver(), brightnessModeKey, mode);
        }
    }

    /**
     * Falls back to automatic when the context is null or the mode key is unset.
     */
    private static int getBrightnessMode(Context context) {
        return context != null ?
                Settings.System.getInt(context.getContentResolver(), brightnessModeKey, modeAuto)
                : modeAuto;
    }

    public static boolean isAutoBrightness(Context context) {
        return getBrightnessMode(context) == modeAuto;
    }

    /**
     * Returns true only on API 23 and above, when either the manifest permission or the
     * Settings.System.canWrite grant is missing.
     */
    public static boolean needsWriteSettingsPermission(Context context) {
        // From API 23 writing system settings needs an explicit grant
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED
                && Settings.System.canWrite(context));
    }
}
