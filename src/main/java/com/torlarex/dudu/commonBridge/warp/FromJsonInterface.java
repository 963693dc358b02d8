package com.torlarex.dudu.commonBridge.warp;

/**
 * Turns JSON into a warp of the given class; the services back it with Gson.
 */
public interface FromJsonInterface {
    <T extends BaseWarp> T fromJson(String json, Class<T> clazz);
}
