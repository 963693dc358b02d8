/*
 * Stand-in for the LED controller's command codec com.yj.led.utils.CmdUtils (a Kotlin object of
 * outside code, not served by any registry). parseJson packs a JSON command into bytes: the key as
 * four big-endian bytes, then the command's UTF-8 bytes XORed with the key's bytes in turn.
 * parseBin is its inverse.
 */
package com.yj.led.utils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class CmdUtils {

    public static final CmdUtils INSTANCE = new CmdUtils();

    private CmdUtils() {
    }

    public byte[] parseJson(String json, int key) {
        byte[] text = json.getBytes(StandardCharsets.UTF_8);
        ByteBuffer bin = ByteBuffer.allocate(4 + text.length).putInt(key);
        for (int i = 0; i < text.length; i++) {
            bin.put((byte) (text[i] ^ bin.get(i % 4)));
        }
        return bin.array();
    }

    public String parseBin(byte[] bin, int length) {
        byte[] text = new byte[length - 4];
        for (int i = 0; i < text.length; i++) {
            text[i] = (byte) (bin[4 + i] ^ bin[i % 4]);
        }
        return new String(text, StandardCharsets.UTF_8);
    }
}
