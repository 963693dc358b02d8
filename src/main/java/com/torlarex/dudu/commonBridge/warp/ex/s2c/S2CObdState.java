/*
 * Holds one boolean ready flag, false until setReady(true) is called, and passes the fixed code
 * 206 to BaseWarp's constructor.
 */
package com.torlarex.dudu.commonBridge.warp.ex.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CObdState extends BaseWarp {

    private boolean ready;

    public S2CObdState setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    public boolean isReady() {
        return ready;
    }

    public S2CObdState(){
        super((short) 206);
    }
}
