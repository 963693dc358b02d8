/*
 * Carries a list of Music entries in a BaseWarp subclass; the list stays null until setMusics is
 * called, which returns this for chaining.
 */
package com.torlarex.dudu.commonBridge.warp.dcmusic.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Setter
public class ResMusicList extends BaseWarp {
    @Getter
    @Accessors(chain = true)
    private List<Music> musics;


    /**
     * Static nested, so entries need no ResMusicList instance; fields start as 0 and empty strings
     * rather than null.
     */
    @Getter
    @Setter
    @ToString
    public static class Music {
        @Accessors(chain = true)
        private int i = 0;

        @Accessors(chain = true)
        private String t = "";
        @Accessors(chain = true)
        private String a = "";
    }

    public ResMusicList() {
        super((short) 106);
    }
}
