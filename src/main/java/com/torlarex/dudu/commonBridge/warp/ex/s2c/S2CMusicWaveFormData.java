/*
 * Holds one int named rms, which is 0 until setRms is called, and passes the fixed code 205 to
 * BaseWarp's constructor.
 */
package com.torlarex.dudu.commonBridge.warp.ex.s2c;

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

    public S2CMusicWaveFormData(){
        super((short) 205);
    }
}
