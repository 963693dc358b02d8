/*
 * Carries an int index and two String fields, title and zuozhe, in a BaseWarp subclass with
 * getters and chaining setters.
 */
package com.torlarex.dudu.commonBridge.warp.dcmusic.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Setter
public class C2SPlayMusic extends BaseWarp {
    @Getter
    @Accessors(chain = true)
    private int index;

    /**
     * Strings stay null until set, while index defaults to 0.
     */
    @Getter
    @Accessors(chain = true)
    private String title;
    @Getter
    @Accessors(chain = true)
    private String zuozhe;

    public C2SPlayMusic() {
        super((short) 102);
    }
}
