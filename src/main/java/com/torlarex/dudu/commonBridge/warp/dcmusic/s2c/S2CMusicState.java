/*
 * Wraps a single run flag, false until setRun(true) is called, in a BaseWarp built with the fixed
 * code 200.
 */
package com.torlarex.dudu.commonBridge.warp.dcmusic.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CMusicState extends BaseWarp {
    private boolean run;

    public S2CMusicState setRun(boolean run) {
        this.run = run;
        return this;
    }

    public boolean isRun() {
        return run;
    }

    public S2CMusicState() {
        super((short) 200);
    }
}
