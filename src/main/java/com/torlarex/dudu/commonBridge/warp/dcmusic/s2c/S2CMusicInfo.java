/*
 * Carries a title, a zuozhe string and an int total inside a BaseWarp created with the fixed code
 * 201. Each setter returns this so calls can be chained.
 */
package com.torlarex.dudu.commonBridge.warp.dcmusic.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CMusicInfo extends BaseWarp {
    private String title;
    private String zuozhe;
    /**
     * Stays 0 until setTotal is called, so a reader cannot tell an unset total from a set zero.
     */
    private int total;

    public S2CMusicInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public S2CMusicInfo setTotal(int total) {
        this.total = total;
        return this;
    }

    public S2CMusicInfo setZuozhe(String zuozhe) {
        this.zuozhe = zuozhe;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getZuozhe() {
        return zuozhe;
    }

    public int getTotal() {
        return total;
    }

    public S2CMusicInfo() {
        super((short) 201);
    }
}
