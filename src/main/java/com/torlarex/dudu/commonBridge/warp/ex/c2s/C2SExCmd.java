/*
 * Carries one int value, excmd, set through a setter that returns this for chaining, and passes
 * the fixed code 103 to BaseWarp's constructor.
 */
package com.torlarex.dudu.commonBridge.warp.ex.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class C2SExCmd extends BaseWarp {

    private int excmd;

    public C2SExCmd setExcmd(int excmd) {
        this.excmd = excmd;
        return this;
    }

    public int getExcmd() {
        return excmd;
    }

    public C2SExCmd(){
        super((short) 103);
    }
}
