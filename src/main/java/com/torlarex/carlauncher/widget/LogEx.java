/*
 * Logging helpers that prefix every tag with DUDU-WIDGET- and take the suffix from the tag
 * argument: a Class gives its simple name, and any other object gives its own class's simple name.
 */
package com.torlarex.carlauncher.widget;

import android.util.Log;

public class LogEx {
    private static final String TAG="DUDU-WIDGET-";
    public static void d(Object tag,Object msg){
        if(tag instanceof Class){
            Log.d(TAG+((Class)tag).getSimpleName(), String.valueOf(msg));
        }else if(tag instanceof String){
            Log.d(TAG+tag, String.valueOf(msg));
        }else {
            Log.d(TAG+tag.getClass().getSimpleName(), String.valueOf(msg));
        }
    }

    public static void e(Object tag,Object msg){
        if(tag instanceof Class){
            Log.e(TAG+((Class)tag).getSimpleName(), String.valueOf(msg));
        }else{
            Log.e(TAG+tag.getClass().getSimpleName(), String.valueOf(msg));
        }
    }
}
