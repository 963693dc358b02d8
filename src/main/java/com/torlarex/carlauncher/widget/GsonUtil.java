package com.torlarex.carlauncher.widget;

import com.google.gson.Gson;

/**
 * One shared Gson for the bridge's warps.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
