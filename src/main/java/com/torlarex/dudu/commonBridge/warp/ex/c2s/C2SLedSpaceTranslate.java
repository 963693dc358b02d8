/*
 * Holds a byte array message and passes the fixed code 101 to BaseWarp's constructor.
 */
package com.torlarex.dudu.commonBridge.warp.ex.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class C2SLedSpaceTranslate extends BaseWarp {

    /**
     * The setter and getter share the caller's array reference, so edits made after setMessage
     * show through getMessage.
     */
    private byte[] message;

    public C2SLedSpaceTranslate setMessage(byte[] message) {
        this.message = message;
        return this;
    }

    public C2SLedSpaceTranslate(){
        super((short) 101);
    }

    public byte[] getMessage() {
        return message;
    }
}
