/*
 * Carries one int driverCmd in a BaseWarp built with the fixed code 100. Any int is accepted, and
 * the default is 0.
 */
package com.torlarex.dudu.commonBridge.warp.driver.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class C2SDriverCmd extends BaseWarp {
    private int driverCmd;

    public C2SDriverCmd setDriverCmd(int driverCmd) {
        this.driverCmd = driverCmd;
        return this;
    }

    public int getDriverCmd() {
        return driverCmd;
    }

    public C2SDriverCmd() {
        super((short) 100);
    }
}
