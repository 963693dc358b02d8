/*
 * Holds a key and an lrc String, each set through a setter that returns this so calls chain, and
 * passes the fixed code 204 to BaseWarp's constructor.
 */
package com.torlarex.dudu.commonBridge.warp.ex.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CGetMusicLrcLoaded extends BaseWarp{

    private String key;
    private String lrc;

    public S2CGetMusicLrcLoaded setKey(String key) {
        this.key = key;
        return this;
    }

    public S2CGetMusicLrcLoaded setLrc(String lrc) {
        this.lrc = lrc;
        return this;
    }

    public S2CGetMusicLrcLoaded(){
        super((short) 204);
    }

    public String getKey() {
        return key;
    }

    public String getLrc() {
        return lrc;
    }
}
