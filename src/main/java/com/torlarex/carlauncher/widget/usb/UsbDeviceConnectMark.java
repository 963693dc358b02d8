/*
 * Tracks connections in progress as a static counter, with the time of the most recent add.
 * addConnectMark increments the counter and stamps the time, and removeConnectMark decrements it.
 * checkMark blocks its caller, polling every 200 ms, until the counter is zero or the last add is
 * over 3000 ms old.
 */
package com.torlarex.carlauncher.widget.usb;

import com.torlarex.carlauncher.widget.LogEx;

public class UsbDeviceConnectMark {

    private static final byte[] LOCK = new byte[0];
    private static int connectingNum;
    private static long connectingLasttime = -1;


    public static void addConnectMark() {
        synchronized (LOCK) {
            connectingNum++;
            connectingLasttime = System.currentTimeMillis();
        }
    }

    public static void removeConnectMark() {
        synchronized (LOCK) {
            connectingNum--;
        }
    }

    public static void checkMark() {
        while (true) {
            if (connectingNum == 0) return;
            // A stale last add means the outstanding marks are discarded, so the caller never
            // waits much longer than three seconds after the final add.
            if (System.currentTimeMillis() - connectingLasttime > 3000) {
                connectingNum = 0;
                return;
            } else {
                LogEx.d(UsbDeviceConnectMark.class, "!!!!!等待连接!");
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
