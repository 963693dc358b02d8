/*
 * Manages a single USB serial connection to an OBD adapter as a process-wide singleton.
 * connectDevice records the port and returns its device so the caller can obtain permission;
 * deviceHasPermission then opens the port, picks a parser and baud rate from the saved ObdType,
 * and starts a runner on a background thread. Incoming bytes go to the parser, which reports
 * readings through handlerWarp as throttled ObdEventInfo events and writes back through sendWarp.
 * ObdEventState events announce the connection state, and a 10-second timer event drives the
 * parser's periodic call.
 */
package com.torlarex.carlauncher.widget.obd;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.torlarex.carlauncher.widget.DuduWidgetApp;
import com.torlarex.carlauncher.widget.LogEx;
import com.torlarex.carlauncher.widget.console.CSMEventAddMessage;
import com.torlarex.carlauncher.widget.event.MainUiEventStart;
import com.torlarex.carlauncher.widget.obd.parser.BaseParser;
import com.torlarex.carlauncher.widget.obd.parser.DuduParser;
import com.torlarex.carlauncher.widget.obd.parser.HandlerWarp;
import com.torlarex.carlauncher.widget.obd.parser.LsParser;
import com.torlarex.carlauncher.widget.time.event.TMEvent10Second;
import com.torlarex.carlauncher.widget.usb.UsbDeviceConnectMark;
import com.torlarex.libs.usbSerial.driver.UsbSerialPort;
import com.torlarex.libs.usbSerial.util.SerialInputOutputRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 数据读取
 */
public class UsbObdManage {
    private UsbSerialPort usbPort;
    private final UsbManager mUsbManager;
    /**
     * Set by connectDevice and cleared only when deviceHasPermission finishes or stopIoManager
     * tears down a live runner; while it is true, connectDevice returns null.
     */
    private boolean connecting;// 正在连接了，防止重复连接

    /**
     * The holder class is initialised on the first call, so the instance and its EventBus
     * registration are created lazily and only once.
     */
    public static UsbObdManage self() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final UsbObdManage instance = new UsbObdManage();
    }

    private UsbObdManage() {
        EventBus.getDefault().register(this);
        mUsbManager = (UsbManager) DuduWidgetApp.getApp().getSystemService(Context.USB_SERVICE);
    }

    public UsbSerialPort getUsbPort() {
        return usbPort;
    }

    public boolean isConnected() {
        return serialInputOutputRunner != null;
    }

    /**
     * 尝试连接 OBD 设备，返回需要申请权限的设备
     */
    public UsbDevice connectDevice(UsbSerialPort usbPortNow) {
        // A null result means there is nothing to do: for example, a second call while permission
        // is pending returns null because connecting is already true.
        if (connecting || serialInputOutputRunner != null) {//正在连接中 或 已经链接处理
            return null;
        }
        connecting = true;
        this.usbPort = usbPortNow;
        EventBus.getDefault().post(new CSMEventAddMessage("尝试连接 OBD！"));
        return this.usbPort.getDriver().getDevice();
    }

    public void disconnectDevice() {
        stopIoManager();
        usbPort = null;
    }

    private BaseParser baseParser;

    private final ExecutorService serialInputOutExecutor = Executors.newSingleThreadExecutor();
    private SerialInputOutputRunner serialInputOutputRunner;

    /**
     * 开启 输入输出 服务
     */
    private void startIoManager() {
        if (usbPort != null) {
            serialInputOutputRunner = new SerialInputOutputRunner(usbPort, mListener);
            serialInputOutExecutor.submit(serialInputOutputRunner);
            LogEx.d(this, "开启串口runner！");
            EventBus.getDefault().post(new CSMEventAddMessage("开启USB OBD连接！"));
            EventBus.getDefault().post(new ObdEventState(true));
            if (baseParser != null) {
                // The parser starts after the runner is assigned, so anything it sends from
                // start() passes the null check in sendWarp.
                baseParser.start();
            }
        }
    }

    /**
     * 停止输入输出
     */
    private void stopIoManager() {
        if (serialInputOutputRunner != null) {
            serialInputOutputRunner.stop();
            // Nulling the runner before stopping the parser makes sendWarp drop any data the
            // parser writes while stopping.
            serialInputOutputRunner = null;
            if (baseParser != null) {
                baseParser.stop();
            }
            LogEx.d(this, "断开USB OBD连接");
            EventBus.getDefault().post(new CSMEventAddMessage("断开USB OBD连接！"));
            EventBus.getDefault().post(new ObdEventState(false));
            // Because everything sits inside the runner check, calling this with no runner posts
            // no events and does not reset connecting.
            connecting = false;
        }
    }

    private final SerialInputOutputRunner.Listener mListener = new SerialInputOutputRunner.Listener() {
        @Override
        public void onRunError(final Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new CSMEventAddMessage("usb错误！"));
            stopIoManager();
        }

        @Override
        public void onNewData(final byte[] data) {
            baseParser.addData(data);
        }
    };

    /**
     * 有权限情况下 连接OBD
     */
    public void deviceHasPermission(UsbDevice device) {
        UsbDeviceConnection usbConnection = mUsbManager.openDevice(device);
        try {
            // The mark added here is removed in the finally block on every path, including
            // failures.
            UsbDeviceConnectMark.addConnectMark();
            boolean setProtocol = false;
            if (baseParser != null) {
                baseParser.stop();
                baseParser = null;
            }
            LogEx.d(this, "尝试打开端口！");

            usbPort.open(usbConnection);
            LogEx.d(this, "打开端口成功！");
            // 设置各个配置：波特率、8 数据位、1 停止位、无校验
            if (ObdType.getBySp() == ObdType.LS) {
                // getBySp returns only LS or DUDU, so this branch or the DUDU branch always runs
                // and setProtocol becomes true; the two differ in parser and baud rate, 38400 here
                // versus 9600.
                setProtocol = true;
                baseParser = new LsParser(handlerWarp);
                usbPort.setParameters(38400, 8, 1, 0);
                LogEx.d(this, "设置串口数据！");
                EventBus.getDefault().post(new CSMEventAddMessage("当前 OBD协议：LS OBD！"));
            } else if (ObdType.getBySp() == ObdType.DUDU) {
                setProtocol = true;
                baseParser = new DuduParser(handlerWarp);
                usbPort.setParameters(9600, 8, 1, 0);
                LogEx.d(this, "设置串口数据！");
                EventBus.getDefault().post(new CSMEventAddMessage("当前 OBD协议：嘟嘟 OBD！"));
            }

            // Stops any runner left from an earlier connection before starting the new one; if one
            // was live, the new parser receives stop() and then start().
            this.stopIoManager();
            if (setProtocol) {
                this.startIoManager();
            }
            connecting = false;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or configuring the port closes the connection and clears
            // the runner and the connecting flag, so a later connectDevice can try again.
            if (usbConnection != null) usbConnection.close();
            this.stopIoManager();
            connecting = false;
        } finally {
            UsbDeviceConnectMark.removeConnectMark();
        }
    }

    /**
     * 处理收到的obd信息
     */
    private final HandlerWarp handlerWarp = new HandlerWarp() {
        // Starting at -1 makes the first reading always pass the interval check.
        private long lastInfoTime = -1;

        @Override
        public void onObdInfo(int speed, int rev, int waterTemp, int oilConsumption, double voltage, int throttlePosition, int maf, int inAirTemp, int inAirPressure, int instantFuel) {
            // Readings inside the window are dropped, not merged: reports at 1000, 1200 and 1400
            // ms post the first and the last, since 1200 - 1000 = 200 and 1400 - 1000 = 400.
            if (System.currentTimeMillis() - lastInfoTime > 300) {// 间隔300毫秒以上的
                lastInfoTime = System.currentTimeMillis();
                EventBus.getDefault().post(new ObdEventInfo()
                        .setVoltage(voltage)
                        .setSpeed(speed)
                        .setRev(rev)
                        .setWaterTemp(waterTemp)
                        .setOilConsumption(oilConsumption)
                        .setInAirPressure(inAirPressure)
                        .setInAirTemp(inAirTemp)
                        .setInstantFuel(instantFuel)
                        .setMaf(maf)
                        .setThrottlePosition(throttlePosition));
            }
        }

        //================================================================================================================
        // ---------------------------------------------------- 发送 ----------------------------------------------------
        //================================================================================================================

        @Override
        public void sendWarp(byte[] data) {
            if (serialInputOutputRunner != null) {
                serialInputOutputRunner.writeAsync(data);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainUiEventStart event) {
        // Re-posts the current state so a newly created main screen learns whether OBD is
        // connected.
        EventBus.getDefault().post(new ObdEventState(serialInputOutputRunner != null));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TMEvent10Second event) {
        // 定时器 10秒 发送用作保持
        if (baseParser != null && isConnected()) {
            // Runs on an EventBus background thread, and only while both a parser and a runner
            // exist.
            baseParser.time10Second();
        }
    }
}
