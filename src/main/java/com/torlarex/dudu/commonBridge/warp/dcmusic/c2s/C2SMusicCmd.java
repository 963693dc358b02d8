/*
 * Wraps one int musicCmd, defaulting to 0, in a BaseWarp subclass with a getter and a setter that
 * returns this.
 */
package com.torlarex.dudu.commonBridge.warp.dcmusic.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Setter
public class C2SMusicCmd extends BaseWarp {
    @Getter
    @Accessors(chain = true)
    private int musicCmd;

    public C2SMusicCmd() {
        super((short) 100);
    }
}
