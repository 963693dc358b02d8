/*
 * Holds one String message, set through a setter that returns this for chaining; the constructor
 * passes the fixed code 100 to BaseWarp.
 */
package com.torlarex.dudu.commonBridge.warp.ex.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class C2SLedSpaceTransform extends BaseWarp {

    private String message;

    public C2SLedSpaceTransform setMessage(String message) {
        this.message = message;
        return this;
    }

    public C2SLedSpaceTransform(){
        super((short) 100);
    }

    public String getMessage() {
        return message;
    }
}
