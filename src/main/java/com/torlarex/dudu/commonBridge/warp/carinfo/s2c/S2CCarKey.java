/*
 * A BaseWarp subclass carrying a nullable type and a primitive key, with getters and chaining
 * setters.
 */
package com.torlarex.dudu.commonBridge.warp.carinfo.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Setter
@ToString
public class S2CCarKey extends BaseWarp {
    @Getter
    @Accessors(chain = true)
    private Integer type;

    /**
     * Primitive, so an unset key reads as 0, while an unset type stays null.
     */
    @Getter
    @Accessors(chain = true)
    private int key;

    public S2CCarKey() {
        super((short) 205);
    }
}
