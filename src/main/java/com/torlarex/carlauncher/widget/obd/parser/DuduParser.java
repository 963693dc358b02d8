/*
 * Decodes a device stream that normally pushes space-separated speed and rev values, and now and
 * then interrupts it to query one extra reading. time10Second picks coolant temperature or fuel
 * level as the next query. The next streamed frame then sends ATPIDON, leaves streaming mode and
 * arms a fallback timer. The ATPIDON_OK reply triggers the PID request, and the matching reply
 * stores the value, cancels the timer and calls resumeNotice, which sends ATRON to resume
 * streaming. The stored values ride along in every later speed report.
 */
package com.torlarex.carlauncher.widget.obd.parser;

import com.torlarex.carlauncher.widget.LogEx;
import com.torlarex.carlauncher.widget.TaskExecutor;
import com.torlarex.carlauncher.widget.common.CommonUtil;
import com.torlarex.carlauncher.widget.obd.ObdType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ScheduledFuture;

public class DuduParser extends BaseParser {

    public static final int NEXT_WARP_NONE = 100;
    public static final int NEXT_WARP_WTEMP = 101;
    public static final int NEXT_WARP_OIL = 102;

    @Retention(RetentionPolicy.SOURCE)
    public @interface NextWarp {
    }

    /**
     * True while the device streams speed and rev; false while a single query is outstanding.
     */
    private boolean noticeing = true;
    private long lastDriverWarpTime = 0;
    private int lastWaterTemp = -1;
    private int lastOil = -1;

    @NextWarp
    private int nextWarp = NEXT_WARP_NONE;
    private int timeMark = 0;

    private ScheduledFuture<?> handleErrorTask;


    public DuduParser(HandlerWarp handlerWarp) {
        super(handlerWarp);
    }

    @Override
    public ObdType getObdType() {
        return null;
    }

    @Override
    public void addData(byte[] data) {
        LogEx.d(this, "addData!!!!" + new String(data));
        if (!noticeing) {
            if (new String(data).contains("ATPIDON_OK")) {
                if (NEXT_WARP_WTEMP == nextWarp) {
                    handlerWarp.sendWarp(new byte[]{0x01, 0x05});
                } else if (NEXT_WARP_OIL == nextWarp) {
                    handlerWarp.sendWarp(new byte[]{0x01, 0x2F});
                }
            } else {
                boolean handle = false;
                // Stops two bytes short of the end so data[i + 2] stays in range; input under
                // three bytes matches nothing.
                for (int i = 0; i < data.length - 2; i++) {
                    if (data[i] == 'A' && data[i + 1] == 0x05) { //冷却液温度
                        // For example, 0x5A gives 90 - 40 = 50.
                        lastWaterTemp = (data[i + 2] & 0xFF) - 40;
                        handle = true;
                    } else if (data[i] == 'A' && data[i + 1] == 0x2F) { //燃油量
                        // Scales 0..255 to a percentage: 0x80 gives 128 * 100 / 256 = 50.
                        int temp = (data[i + 2] & 0xFF) * 100 / 256;
                        lastOil = temp > 100 ? 100 : temp;
                        handle = true;
                    }
                    if (handle) {
                        LogEx.d(DuduParser.this, "get info");
                        if (handleErrorTask != null) {
                            handleErrorTask.cancel(true);
                        }
                        resumeNotice();
                        return;
                    }
                }
            }
            return;
        }
        // 距上次处理不足400ms的数据不处理
        if (System.currentTimeMillis() - lastDriverWarpTime < 400) return;
        // The first two tokens that parse as integers become speed and then rev, so "60 2500"
        // gives 60 and 2500; tokens that fail to parse are skipped by the catch.
        String[] allData = new String(data).split(" ");
        int speed = -1;
        int rev = -1;
        for (String temp : allData) {
            try {
                if (CommonUtil.isNotNull(temp)) {
                    if (speed == -1) {
                        speed = Integer.parseInt(temp);
                    } else if (rev == -1) {
                        rev = Integer.parseInt(temp);
                    }
                }
            } catch (Exception ignore) { }
        }
        // Rev stays -1 when only one number arrived.
        if (speed != -1) handlerWarp.onObdInfo(speed, rev, lastWaterTemp, lastOil, ObdConstant.DV_VOLTAGE, ObdConstant.DV_THROTTLE_POSITION, ObdConstant.DV_MAF, ObdConstant.DV_IN_AIR_TEMP, ObdConstant.DV_IN_AIR_PRESSURE, ObdConstant.DV_INSTANT_FUEL);
        // Stamped even when no speed was found, so any frame restarts the 400 ms window.
        lastDriverWarpTime = System.currentTimeMillis();
        if (nextWarp != NEXT_WARP_NONE) {
            LogEx.d(this, "close notice");
            handlerWarp.sendWarp("ATPIDON".getBytes());
            noticeing = false;
            // If no reply arrives, resumeNotice still runs after the delay and returns the device
            // to streaming.
            handleErrorTask = TaskExecutor.self().run(this::resumeNotice, 600);
        }
    }

    @Override
    public void time10Second() {
        LogEx.d(this, "t1:" + System.currentTimeMillis());
        // Temperature is chosen on calls 0, 10, 20 and so on, and oil on calls 1, 11, 21 and so
        // on; other calls leave the pending choice as it is.
        if (timeMark % 10 == 0) {
            nextWarp = NEXT_WARP_WTEMP;
        } else if (timeMark % 10 == 1) {
            nextWarp = NEXT_WARP_OIL;
        }
        timeMark++;
    }

    @Override
    public void start() {

    }

    private void resumeNotice() {
        LogEx.d(this, "resumeNotice!!!!");
        handlerWarp.sendWarp("ATRON".getBytes());
        noticeing = true;
        handleErrorTask = null;
        nextWarp = NEXT_WARP_NONE;
    }

    @Override
    public void stop() {

    }
}
