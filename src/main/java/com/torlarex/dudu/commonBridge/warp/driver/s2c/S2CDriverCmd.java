/*
 * Carries one int driverCmd, 0 by default, in a BaseWarp constructed with the fixed code 200, and
 * setDriverCmd returns this so calls chain.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CDriverCmd extends BaseWarp {
    private int driverCmd;

    public S2CDriverCmd setDriverCmd(int driverCmd) {
        this.driverCmd = driverCmd;
        return this;
    }

    public int getDriverCmd() {
        return driverCmd;
    }

    public S2CDriverCmd() {
        super((short) 200);
    }
}
