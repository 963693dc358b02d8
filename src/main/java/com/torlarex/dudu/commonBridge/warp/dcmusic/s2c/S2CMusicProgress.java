/*
 * Pairs an int progress with an int total in a BaseWarp built with the fixed code 204. Both start
 * at 0, and each chained setter overwrites one of them.
 */
package com.torlarex.dudu.commonBridge.warp.dcmusic.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CMusicProgress extends BaseWarp {
    private int progress;
    private int total;

    /**
     * Nothing here checks that progress stays within 0..total, so any int is stored as is.
     */
    public S2CMusicProgress setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public S2CMusicProgress setTotal(int total) {
        this.total = total;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public S2CMusicProgress() {
        super((short) 204);
    }
}
