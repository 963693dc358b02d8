/*
 * Drives a request/response adapter one command at a time on its own thread. start resets the
 * published readings, waits two seconds, reruns each setup command until all succeed, then cycles
 * the reading commands until stop clears running. runTask sends a request and blocks up to three
 * seconds on a latch. addData releases that latch once the buffered reply, with spaces removed,
 * contains the '>' prompt. currentTask and countDownLatch are the state shared between the two
 * threads. Each result is cached, and the whole cache is published whenever a speed reading
 * arrives.
 */
package com.torlarex.carlauncher.widget.obd.parser;

import com.torlarex.carlauncher.widget.LogEx;
import com.torlarex.carlauncher.widget.obd.ObdType;
import com.torlarex.carlauncher.widget.obd.task.BaseTask;
import com.torlarex.carlauncher.widget.obd.task.CAirFlowTask;
import com.torlarex.carlauncher.widget.obd.task.CInAirPressureTask;
import com.torlarex.carlauncher.widget.obd.task.CInAirTempTask;
import com.torlarex.carlauncher.widget.obd.task.COilTask;
import com.torlarex.carlauncher.widget.obd.task.CRevTask;
import com.torlarex.carlauncher.widget.obd.task.CSpeedTask;
import com.torlarex.carlauncher.widget.obd.task.CThrottlePositionTask;
import com.torlarex.carlauncher.widget.obd.task.CVoltageTask;
import com.torlarex.carlauncher.widget.obd.task.CWtempTask;
import com.torlarex.carlauncher.widget.obd.task.SATE0Task;
import com.torlarex.carlauncher.widget.obd.task.SATH0Task;
import com.torlarex.carlauncher.widget.obd.task.SATL0Task;
import com.torlarex.carlauncher.widget.obd.task.SATS0Task;
import com.torlarex.carlauncher.widget.obd.task.SATSP0Task;
import com.torlarex.carlauncher.widget.obd.task.SATZTask;
import com.torlarex.carlauncher.widget.usb.UsbDeviceConnectMark;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.torlarex.carlauncher.widget.obd.parser.ObdConstant.*;

public class LsParser extends BaseParser {

    private volatile boolean running = false;

    private BaseTask currentTask;

    /**
     * Round counter and divisor for voltage polling: divisor 1 reads voltage every round, and
     * after the first positive reading it becomes 120, so voltage is read only every 120th round.
     */
    private int getVoltageMark = 0;
    private int voltageGetCheck = 1;

    private volatile CountDownLatch countDownLatch;

    private int lastRev = DV_REV;
    private int lastWaterTemp = DV_WATER_TEMP;
    private int lastOil = DV_OIL;
    private double lastVoltage = DV_VOLTAGE;
    private int lastThrottlePosition = DV_THROTTLE_POSITION;
    private int lastMaf = DV_MAF;
    private int lastInAirTemp = DV_IN_AIR_TEMP;
    private int lastInAirPressure = DV_IN_AIR_PRESSURE;

    /**
     * 初始命令集合
     */
    private final BaseTask[] baseTask = new BaseTask[]{
            new SATZTask(), new SATS0Task(), new SATE0Task(), new SATL0Task(), new SATH0Task(), new SATSP0Task()
    };

    /**
     * 数据读取命令集合
     */
    private final BaseTask[] allTask = new BaseTask[]{
            new CSpeedTask(), new CRevTask(), new CWtempTask(), new COilTask(), new CVoltageTask(), new CThrottlePositionTask(),
            new CSpeedTask(), new CRevTask(), new CAirFlowTask(), new CInAirTempTask(), new CInAirPressureTask()
    };

    /**
     * Collects reply fragments until the prompt arrives; only addData touches it.
     */
    private String receiveMessage = "";

    public LsParser(HandlerWarp handlerWarp) {
        super(handlerWarp);
    }

    @Override
    public ObdType getObdType() {
        return ObdType.LS;
    }

    @Override
    public void start() {
        running = true;
        new Thread(() -> {
            running = true;
            // 将数据恢复默认值，防止还残留
            handlerWarp.onObdInfo(DV_SPEED, DV_REV, DV_WATER_TEMP, DV_OIL, DV_VOLTAGE, DV_THROTTLE_POSITION, DV_MAF, DV_IN_AIR_TEMP, DV_IN_AIR_PRESSURE, DV_INSTANT_FUEL);
            try {Thread.sleep(2000);} catch (InterruptedException e) { e.printStackTrace(); }
            while (running) {
                boolean isAllOk = true;
                for (BaseTask task : baseTask) {
                    if (!running) break;
                    if (!task.isSuccess()) {
                        runTask(task);
                        isAllOk = false;
                    }
                }
                // A failed setup command restarts the loop, so setup is retried before any reading
                // is polled.
                if (!running || !isAllOk) continue;
                for (BaseTask task : allTask) {
                    if (!running) break;
                    if (task instanceof CVoltageTask) {
                        if (getVoltageMark % voltageGetCheck == 0) {
                            task.clear();
                            runTask(task);
                        }
                        getVoltageMark++;
                        continue;
                    }
                    task.clear();
                    runTask(task);
                }
            }
        }).start();
    }

    @Override
    public void stop() {
        // Only clears the flag; the worker exits after its current task, which may still wait up
        // to three seconds.
        running = false;
    }

    private void runTask(BaseTask task) {
        UsbDeviceConnectMark.checkMark();
        try {
            currentTask = task;
            // Releases any latch left from an earlier call before replacing it.
            if (countDownLatch != null) {
                countDownLatch.countDown();
                countDownLatch = null;
            }
            countDownLatch = new CountDownLatch(1);
            // Sent only once the latch exists, so a quick reply still counts it down.
            handlerWarp.sendWarp(task.getReq().getBytes());
            // The timeout result is not checked here; the isSuccess test below decides whether the
            // reply is used.
            countDownLatch.await(3, TimeUnit.SECONDS);
            // Cleared so a reply arriving after the timeout has no latch to count down.
            countDownLatch = null;
            if (!task.isSuccess()) {
                return;
            }
            if (task instanceof CSpeedTask) {
                int speed = ((CSpeedTask) task).getSpeed();
                // Nothing is published until a rev has been read, because lastRev starts at -1.
                // CSpeedTask appears twice in allTask, so in the first round the speed read before
                // CRevTask is dropped and the one read after it is published.
                if (speed >= 0 && lastRev >= 0) {
                    handlerWarp.onObdInfo(speed, lastRev, lastWaterTemp, lastOil, lastVoltage, lastThrottlePosition,
                            lastMaf, lastInAirTemp, lastInAirPressure, DV_INSTANT_FUEL);
                    LogEx.d(this, "!!!!" + System.currentTimeMillis());
                }
            } else if (task instanceof CRevTask) {
                lastRev = ((CRevTask) task).getRev();
            } else if (task instanceof CWtempTask) {
                lastWaterTemp = ((CWtempTask) task).getTemp();
            } else if (task instanceof COilTask) {
                lastOil = ((COilTask) task).getOil();
            } else if (task instanceof CVoltageTask) {
                lastVoltage = ((CVoltageTask) task).getVoltage();
                if (lastVoltage > 0) {
                    // Once a voltage is known, later reads fall to one in 120 rounds.
                    voltageGetCheck = 120;
                }
            } else if (task instanceof CThrottlePositionTask) {
                lastThrottlePosition = ((CThrottlePositionTask) task).getPostion();
            } else if (task instanceof CAirFlowTask) {
                lastMaf = ((CAirFlowTask) task).getMaf();
            } else if (task instanceof CInAirTempTask) {
                lastInAirTemp = ((CInAirTempTask) task).getTemp();
            } else if (task instanceof CInAirPressureTask) {
                lastInAirPressure = ((CInAirPressureTask) task).getPressure();
            }
        } catch (InterruptedException e) { e.printStackTrace();}
    }

    @Override
    public void addData(byte[] data) {
        // Spaces are stripped, so a reply like "41 0D 3C" is matched as "410D3C".
        receiveMessage += (new String(data)).replace(" ", "");
        if (receiveMessage.contains(">")) {
            BaseTask task = currentTask;
            // With no current task the buffered reply is discarded.
            if (task != null) {
                task.handleData(receiveMessage);
                // Copied to a local because runTask may set the field to null from the other
                // thread.
                CountDownLatch latch = countDownLatch;
                if (latch != null) latch.countDown();
            }
            receiveMessage = "";
        }
    }

    @Override
    public void time10Second() {}

}
