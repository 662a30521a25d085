/*
 * Keeps one process-wide Context that init sets and get returns; get returns null until init has
 * run.
 */
package org.dorvanex.brightness.control;

import android.content.Context;

public final class AppContextHolder {
    private static Context context;

    public static void init(Context context){
        AppContextHolder.context = context;
    }

    public static Context get(){
        return context;
    }

    private AppContextHolder(){}
}
