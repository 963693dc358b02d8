/*
 * Carries a title and a zuozhe string, both null until set, in a BaseWarp built with the fixed
 * code 208. Each setter stores its string without checks and returns this, so the two can be
 * chained.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CMusicInfo extends BaseWarp {

    private String title;
    private String zuozhe;

    public S2CMusicInfo setTitle(String title) {
        this.title = title;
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

    public S2CMusicInfo() {
        super((short) 208);
    }
}
