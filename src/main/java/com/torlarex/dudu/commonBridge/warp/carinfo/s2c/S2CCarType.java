/*
 * A BaseWarp subclass with one nullable Integer type, a getter, a chaining setter and toString.
 */
package com.torlarex.dudu.commonBridge.warp.carinfo.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Setter
@ToString
public class S2CCarType extends BaseWarp {
    /**
     * Stays null until set.
     */
    @Getter
    @Accessors(chain = true)
    private Integer type;

    public S2CCarType() {
        super((short) 204);
    }
}
