/*
 * Holds a byte array message and passes the fixed code 200 to BaseWarp's constructor.
 */
package com.torlarex.dudu.commonBridge.warp.ex.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CLedSpaceTransformRes extends BaseWarp {

    /**
     * The reference is kept as passed, not copied, so the caller's array and getMessage share the
     * same contents.
     */
    private byte[] message;

    public S2CLedSpaceTransformRes setMessage(byte[] message) {
        this.message = message;
        return this;
    }

    public S2CLedSpaceTransformRes(){
        super((short) 200);
    }

    public byte[] getMessage() {
        return message;
    }
}
