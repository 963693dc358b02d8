/*
 * Holds a key, a path and a time, each set through a setter that returns this so calls can be
 * chained, and passes the fixed code 102 to BaseWarp's constructor.
 */
package com.torlarex.dudu.commonBridge.warp.ex.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class C2SGetMusicLrcReq  extends BaseWarp {

    private String key;
    private String path;
    /**
     * Boxed Integer, so it stays null until setTime is called and getTime can then return null.
     */
    private Integer time;

    public C2SGetMusicLrcReq setKey(String key) {
        this.key = key;
        return this;
    }

    public C2SGetMusicLrcReq setPath(String path) {
        this.path = path;
        return this;
    }

    public C2SGetMusicLrcReq setTime(Integer time) {
        this.time = time;
        return this;
    }

    public C2SGetMusicLrcReq(){
        super((short) 102);
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }

    public Integer getTime() {
        return time;
    }
}
