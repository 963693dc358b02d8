/*
 * Holds a message string, a title and a zuozhe string in a BaseWarp built with the fixed code 202.
 * Each setter returns the same instance, so all three can be set in one chained expression, and
 * any field left unset reads back as null.
 */
package com.torlarex.dudu.commonBridge.warp.dcmusic.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CMusicCover extends BaseWarp {
    private String msg;
    private String title;
    private String zuozhe;

    public S2CMusicCover setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public S2CMusicCover setTitle(String title) {
        this.title = title;
        return this;
    }

    public S2CMusicCover setZuozhe(String zuozhe) {
        this.zuozhe = zuozhe;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getZuozhe() {
        return zuozhe;
    }

    public String getMsg() {
        return msg;
    }

    public S2CMusicCover() {
        super((short) 202);
    }
}
