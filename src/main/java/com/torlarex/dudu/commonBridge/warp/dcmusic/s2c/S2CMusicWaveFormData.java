/*
 * Carries one int rms value, 0 by default, in a BaseWarp constructed with the fixed code 205, and
 * setRms returns this for chaining.
 */
package com.torlarex.dudu.commonBridge.warp.dcmusic.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CMusicWaveFormData extends BaseWarp {
    private int rms;

    public S2CMusicWaveFormData setRms(int rms) {
        this.rms = rms;
        return this;
    }

    public int getRms() {
        return rms;
    }

    public S2CMusicWaveFormData() {
        super((short) 205);
    }
}
