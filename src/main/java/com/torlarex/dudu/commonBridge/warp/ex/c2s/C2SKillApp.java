/*
 * Holds a single String named clazz, set through a chainable setter, and passes the fixed code 104
 * to BaseWarp's constructor.
 */
package com.torlarex.dudu.commonBridge.warp.ex.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class C2SKillApp extends BaseWarp {

    private String clazz;

    public C2SKillApp setClazz(String clazz) {
        this.clazz = clazz;
        return this;
    }

    public C2SKillApp(){
        super((short) 104);
    }

    public String getClazz() {
        return clazz;
    }
}
