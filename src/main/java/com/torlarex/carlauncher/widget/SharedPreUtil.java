/*
 * Static access to one private SharedPreferences file named by Constants.PACKAGE_NAME; init must
 * run first, or every other call throws NullPointerException on the null sp.
 */
package com.torlarex.carlauncher.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in one SharedPreferences file.
 */
public class SharedPreUtil {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences(Constants.PACKAGE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static int getInteger(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        // apply makes a later read see the value at once; the disk write happens in the
        // background.
        sp.edit().putBoolean(key, value).apply();
    }

    public static void saveInteger(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
