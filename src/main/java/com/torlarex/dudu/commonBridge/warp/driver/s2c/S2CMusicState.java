/*
 * Wraps one state flag, false until setState(true) is called, in a BaseWarp built with the fixed
 * code 207, and the setter returns this.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CMusicState extends BaseWarp {
    private boolean state;
    public S2CMusicState setState(boolean state) {
        this.state = state;
        return this;
    }

    public boolean isState() {
        return state;
    }

    public S2CMusicState() {
        super((short) 207);
    }
}
