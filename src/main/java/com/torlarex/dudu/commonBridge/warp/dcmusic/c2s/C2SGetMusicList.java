/*
 * Wraps one int musicCmd, defaulting to 0, in a BaseWarp subclass with a chaining setter; it
 * matches C2SMusicCmd except for the short passed to BaseWarp.
 */
package com.torlarex.dudu.commonBridge.warp.dcmusic.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Setter
public class C2SGetMusicList extends BaseWarp {
    @Getter
    @Accessors(chain = true)
    private int musicCmd;

    public C2SGetMusicList() {
        super((short) 101);
    }
}
