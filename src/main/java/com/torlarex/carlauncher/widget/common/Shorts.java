package com.torlarex.carlauncher.widget.common;

public class Shorts {

    /**
     * Two bytes of 0 to 255 as one unsigned value: high * 256 + low.
     */
    public static int fromBytes(int high, int low) {
        return high * 256 + low;
    }
}
