/*
 * Carries one night flag, false by default, in a BaseWarp built with the fixed code 213, and
 * setNight returns this for chaining.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CDn extends BaseWarp {
    private boolean night;

    public boolean isNight() {
        return night;
    }

    public S2CDn setNight(boolean night) {
        this.night = night;
        return this;
    }

    public S2CDn() {
        super((short) 213);
    }
}
