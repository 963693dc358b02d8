/*
 * Holds six door flags in a BaseWarp subclass; Lombok adds isX getters, a toString over all flags,
 * and setters that return this so calls can be chained.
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
public class S2CCarDoor extends BaseWarp {
    /**
     * Every flag starts false, so a door that is never set reads as false.
     */
    @Accessors(chain = true)
    private boolean doorBack = false;

    @Accessors(chain = true)
    private boolean doorEngine = false;

    @Accessors(chain = true)
    private boolean doorFl = false;

    @Accessors(chain = true)
    private boolean doorFr = false;
    @Accessors(chain = true)
    private boolean doorRl = false;

    @Accessors(chain = true)
    private boolean doorRr = false;


    public S2CCarDoor() {
        // Fixed short handed to BaseWarp; each class shown here passes its own distinct value.
        super((short) 206);
    }
}
