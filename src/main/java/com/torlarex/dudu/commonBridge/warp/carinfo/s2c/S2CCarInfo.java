/*
 * Holds five optional vehicle readings in a BaseWarp subclass, each with a Lombok getter and a
 * setter that returns this for chaining.
 */
package com.torlarex.dudu.commonBridge.warp.carinfo.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Setter
@ToString
public class S2CCarInfo extends BaseWarp {
    /**
     * Boxed types leave unset readings null rather than zero; unboxing an unset getter result into
     * an int throws NullPointerException.
     */
    @Getter
    @Accessors(chain = true)
    private Integer speed;

    @Getter
    @Accessors(chain = true)
    private Integer rev;

    @Getter
    @Accessors(chain = true)
    private Integer waterTemp;

    @Getter
    @Accessors(chain = true)
    private Integer oilConsumption;

    @Getter
    @Accessors(chain = true)
    private Double voltage;


    public S2CCarInfo() {
        super((short) 200);
    }
}
