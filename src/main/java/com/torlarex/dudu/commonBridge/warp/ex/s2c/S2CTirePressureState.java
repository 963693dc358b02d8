/*
 * Holds one boolean ready flag, which defaults to false, set through a chainable setter; the
 * constructor passes the fixed code 203 to BaseWarp.
 */
package com.torlarex.dudu.commonBridge.warp.ex.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CTirePressureState extends BaseWarp {

    private boolean ready;

    public S2CTirePressureState setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    public boolean isReady() {
        return ready;
    }

    public S2CTirePressureState(){
        super((short) 203);
    }
}
