package org.dorvanex.brightness.control.ui.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.dorvanex.brightness.control.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {

    @Test
    public void launcherIntentOpensHeaderAndDefaultPresets() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("org.dorvanex.brightness.control");
        ControlActivity activity = Robolectric.buildActivity(ControlActivity.class, launch).setup().get();
        RecyclerView list = activity.findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Auto", ((TextView) list.getChildAt(0).findViewById(R.id.value)).getText().toString());
        assertEquals("10", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("15", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals("20", ((TextView) list.getChildAt(3)).getText().toString());
    }
}
