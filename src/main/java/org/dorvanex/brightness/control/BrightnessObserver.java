/*
 * ContentObserver that refreshes every brightness widget on each change, whichever onChange
 * overload the platform calls. The Uri and the selfChange flag are ignored.
 */
package org.dorvanex.brightness.control;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class BrightnessObserver extends ContentObserver {
    /**
     * BCApplication uses this as the service name under which it hands out its instance.
     */
    public final static String className = BrightnessObserver.class.getName();

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }


    public BrightnessObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        notifyChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        notifyChange(selfChange, uri);
    }

    private void notifyChange(boolean selfChange, Uri uri) {
        BrcWidget.updateAll();
    }
}
