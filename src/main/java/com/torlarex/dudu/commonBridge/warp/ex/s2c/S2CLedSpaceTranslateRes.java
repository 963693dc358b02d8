/*
 * Holds one String message, set through a setter that returns this for chaining; the constructor
 * passes the fixed code 201 to BaseWarp.
 */
package com.torlarex.dudu.commonBridge.warp.ex.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CLedSpaceTranslateRes extends BaseWarp {

    private String message;

    public S2CLedSpaceTranslateRes setMessage(String message) {
        this.message = message;
        return this;
    }

    public S2CLedSpaceTranslateRes(){
        super((short) 201);
    }

    public String getMessage() {
        return message;
    }
}
