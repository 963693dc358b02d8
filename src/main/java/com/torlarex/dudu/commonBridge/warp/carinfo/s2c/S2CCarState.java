/*
 * Holds four readiness flags in a BaseWarp subclass; Lombok adds isX getters, toString and setters
 * that return this for chaining.
 */
package com.torlarex.dudu.commonBridge.warp.carinfo.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@Setter
@ToString
public class S2CCarState extends BaseWarp {
    /**
     * All flags start false until set explicitly.
     */
    @Accessors(chain = true)
    private boolean infoReady = false;

    @Accessors(chain = true)
    private boolean tirePressureReady = false;

    @Accessors(chain = true)
    private boolean doorReady = false;

    @Accessors(chain = true)
    private boolean fkReady = false;

    public S2CCarState() {
        super((short) 202);
    }
}
