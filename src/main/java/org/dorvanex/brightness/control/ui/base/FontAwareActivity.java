package org.dorvanex.brightness.control.ui.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Subclasses inherit the wrapping; overriding attachBaseContext without calling super loses the
 * custom fonts.
 */
public abstract class FontAwareActivity extends AppCompatActivity {


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrap the base context so Calligraphy can apply the custom fonts
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
