/*
 * Carries a message string and an int type in a BaseWarp constructed with the fixed code 209. Msg
 * starts null and type starts at 0 until their chained setters run.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CMusicCover extends BaseWarp {
    private String msg;
    private int type;
    public S2CMusicCover setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public S2CMusicCover setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public S2CMusicCover() {
        super((short) 209);
    }
}
