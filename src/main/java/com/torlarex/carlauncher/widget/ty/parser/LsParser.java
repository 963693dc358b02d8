package com.torlarex.carlauncher.widget.ty.parser;

import com.torlarex.carlauncher.widget.LogEx;
import com.torlarex.carlauncher.widget.ty.SingleTyInfo;
import com.torlarex.carlauncher.widget.ty.TyType;

public class LsParser extends BaseParser {

    public LsParser(HandlerWarp warp) {
        super(warp);
    }

    /**
     * Static, so every LsParser instance shares this one lock.
     */
    private static final byte[] LOCK = new byte[0];
    private int warpIndex = 0;
    private final byte[] warpTemp = new byte[1024];

    @Override
    public void addData(byte[] data) {
        synchronized (LOCK) {
            if (data == null || data.length == 0) {
                return;
            }
            // A chunk that would overflow the 1024-byte buffer is dropped whole, and nothing of it
            // is copied.
            if (data.length + warpIndex > warpTemp.length) {
                return;
            }
            System.arraycopy(data, 0, warpTemp, warpIndex, data.length);
            warpIndex += data.length;
        }
        // checkWarp takes the lock again, so any frame that is now complete is parsed right away.
        checkWarp();
    }

    /**
     * Frame layout: 0x55 0xAA, then a length byte covering the whole frame (at least 6), position
     * at byte 3, raw pressure at 4, raw temperature at 5, and an XOR checksum as the last byte.
     * Monitors are reentrant, so the recursive calls below keep holding LOCK.
     */
    private void checkWarp() {//0x55 0xAA 0x0D 0x01 0x32 0x4D 0xFB 0x06 0x01 0xF7 0xBD 0x01 0x00


        synchronized (LOCK) {
            if (warpIndex < 3) {
                return;
            }
            // Bytes are dropped one at a time until the buffer starts with the 0x55 0xAA header.
            if (warpTemp[0] != 0x55 || warpTemp[1] != (byte) 0xAA) {
                System.arraycopy(warpTemp, 1, warpTemp, 0, warpIndex - 1);
                warpIndex--;
                checkWarp();
                return;
            }
            // The byte is read as signed, so a length of 0x80 or more becomes negative and is
            // rejected like a too-short length.
            int len = warpTemp[2];
            if (len < 6) {
                System.arraycopy(warpTemp, 1, warpTemp, 0, warpIndex - 1);
                warpIndex--;
                checkWarp();
                return;
            }
            // The parser waits for more data until the whole frame is buffered.
            if (len > warpIndex) {
                return;
            }
            byte[] frame = new byte[len];
            System.arraycopy(warpTemp, 0, frame, 0, len);
            if (calcCC(frame)) {// 校验和正确
                // With the example frame above, 0x32 = 50 gives a pressure of 1.72 and 0x4D = 77
                // gives a temperature of 27.
                float pressure = (frame[4] & 0xFF) * 3.44f / 100;
                int temp = (frame[5] & 0xFF) - 50;
                SingleTyInfo.TyPlace tyPlace = null;
                // Only the position codes 0x00, 0x01, 0x10 and 0x11 are accepted. Any other code
                // gives no callback, but the frame is still consumed.
                if (frame[3] == 0) {
                    tyPlace = SingleTyInfo.TyPlace.FL;
                } else if (frame[3] == 0x01) {
                    tyPlace = SingleTyInfo.TyPlace.FR;
                } else if (frame[3] == 0x10) {
                    tyPlace = SingleTyInfo.TyPlace.BL;
                } else if (frame[3] == 0x11) {
                    tyPlace = SingleTyInfo.TyPlace.BR;
                }
                if (tyPlace != null) {
                    handlerWarp.receiveWarp(new SingleTyInfo(pressure, temp, tyPlace));
                }

            } else {
                LogEx.d(this, "CC校验失败！");
            }

            // 帧长度需在移动缓存之前读取
            System.arraycopy(warpTemp, len, warpTemp, 0, warpIndex - len);
            warpIndex -= len;
            checkWarp();
        }
    }

    @Override
    public void clear() {
        warpIndex = 0;
    }

    /**
     * Returns true when the XOR of bytes 0 to len-2 equals the byte at len-1, where len is
     * data[2].
     */
    public boolean calcCC(byte[] data) {
        if (data[2] == 0) return false;
        byte cccomp = sumCC(data);
        return cccomp == data[data[2] - 1];
    }

    public byte sumCC(byte[] data) {
        int len = data[2];
        byte cc = data[0];
        for (int i = 1; i < len - 1; i++) {
            cc = (byte) (cc ^ data[i]);
        }
        return cc;
    }

    @Override
    public TyType getTyType() {
        return TyType.LS;
    }
}
