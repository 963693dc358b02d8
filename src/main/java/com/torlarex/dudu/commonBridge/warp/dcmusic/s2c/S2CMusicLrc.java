/*
 * Packs an lrc string together with a title and a zuozhe string into a BaseWarp constructed with
 * the fixed code 203, and its setters return this for chaining.
 */
package com.torlarex.dudu.commonBridge.warp.dcmusic.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CMusicLrc extends BaseWarp {

    private String lrc;
    private String title;
    private String zuozhe;

    /**
     * Stores the string as given, with no trimming or null check here.
     */
    public S2CMusicLrc setLrc(String lrc) {
        this.lrc = lrc;
        return this;
    }

    public S2CMusicLrc setTitle(String title) {
        this.title = title;
        return this;
    }

    public S2CMusicLrc setZuozhe(String zuozhe) {
        this.zuozhe = zuozhe;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getZuozhe() {
        return zuozhe;
    }

    public String getLrc() {
        return lrc;
    }

    public S2CMusicLrc() {
        super((short) 203);
    }
}
