/*
 * Holds one long time value in a BaseWarp built with the fixed code 260. The long field keeps
 * values above 2147483647 that an int could not hold.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CGetTripTimeRes extends BaseWarp {

    private long time;

    public S2CGetTripTimeRes setTime(long time) {
        this.time = time;
        return this;
    }

    public long getTime() {
        return time;
    }

    public S2CGetTripTimeRes() {
        super((short) 260);
    }
}
