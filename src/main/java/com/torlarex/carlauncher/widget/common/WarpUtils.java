package com.torlarex.carlauncher.widget.common;

public class WarpUtils {

    /**
     * The value 0 to 255 of two hex digits, e.g. "F8" gives 248.
     */
    public static int hexToByte(String hex) {
        return Integer.parseInt(hex, 16) & 0xFF;
    }
}
