package com.torlarex.dudu.commonBridge.warp;

/**
 * Base of every warp. Each subclass passes its own protocol number, its type on the bridge; Gson
 * writes the field along with the subclass fields.
 */
public abstract class BaseWarp {

    private short protocol;

    public BaseWarp(short protocol) {
        this.protocol = protocol;
    }

    public short getProtocol() {
        return protocol;
    }
}
