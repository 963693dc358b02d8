/*
 * Manages one USB serial link to a tyre-pressure receiver, as a lazily created singleton
 * registered on EventBus. Callers first call connectDevice to claim a port and get the device to
 * request permission for, then call deviceHasPermission to open it, pick a parser for the saved
 * protocol and start a background runner. Incoming bytes go to the parser, which reports each
 * wheel through handlerWarp, and that lambda posts a TyEventInfo and a console message. The
 * connecting flag and serialInputOutputRunner together decide whether a new claim is accepted.
 */
package com.torlarex.carlauncher.widget.ty;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.torlarex.carlauncher.widget.DuduWidgetApp;
import com.torlarex.carlauncher.widget.LogEx;
import com.torlarex.carlauncher.widget.common.CommonUtil;
import com.torlarex.carlauncher.widget.console.CSMEventAddMessage;
import com.torlarex.carlauncher.widget.event.MainUiEventStart;
import com.torlarex.carlauncher.widget.ty.parser.BaseParser;
import com.torlarex.carlauncher.widget.ty.parser.HandlerWarp;
import com.torlarex.carlauncher.widget.ty.parser.LsParser;
import com.torlarex.carlauncher.widget.usb.UsbDeviceConnectMark;
import com.torlarex.libs.usbSerial.driver.UsbSerialPort;
import com.torlarex.libs.usbSerial.util.SerialInputOutputRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 胎压管理类
 */

public class UsbTyManage {
    public static UsbTyManage self() {
        return SingletonHolder.instance;
    }

    /**
     * Runs once, on the first self() call, through the holder idiom; registering here lets onEvent
     * answer UI start events.
     */
    private UsbTyManage() {
        EventBus.getDefault().register(this);
        mUsbManager = (UsbManager) DuduWidgetApp.getApp().getSystemService(Context.USB_SERVICE);
    }

    private static class SingletonHolder {
        private static final UsbTyManage instance = new UsbTyManage();
    }

    /**
     * Set in deviceHasPermission before any runner starts, so onNewData always finds it.
     */
    private BaseParser baseParser;
    /**
     * Stays true from an accepted connectDevice claim until deviceHasPermission finishes or a stop
     * clears it; it blocks a second claim in the meantime.
     */
    private boolean connecting;

    public UsbSerialPort getUsbPort() {
        return usbPort;
    }

    /**
     * Connected means a runner exists, not that data has arrived.
     */
    public boolean isConnected() {
        return serialInputOutputRunner != null;
    }

    private UsbSerialPort usbPort;
    private final UsbManager mUsbManager;
    /**
     * Single thread, so runners execute one after another on the same worker.
     */
    private final ExecutorService serialInputOutExecutor = Executors.newSingleThreadExecutor();
    private SerialInputOutputRunner serialInputOutputRunner;
    private final SerialInputOutputRunner.Listener mListener = new SerialInputOutputRunner.Listener() {
        @Override
        public void onRunError(Exception e) {
            EventBus.getDefault().post(new CSMEventAddMessage("usb错误！"));
            stopIoManager(true);
        }

        @Override
        public void onNewData(byte[] data) {
            baseParser.addData(data);
        }
    };

    /**
     * Returns the device only when idle; while a claim is pending or a runner exists it returns
     * null and leaves usbPort unchanged.
     */
    public UsbDevice connectDevice(UsbSerialPort usbPortNow) {
        LogEx.d(this, "connectDevice:" + connecting + "   " + serialInputOutputRunner);
        if (!connecting && serialInputOutputRunner == null) {
            connecting = true;
            usbPort = usbPortNow;
            EventBus.getDefault().post(new CSMEventAddMessage("尝试连接胎压！"));
            return usbPort.getDriver().getDevice();
        }
        return null;
    }

    /**
     * Because the port is dropped, a new connectDevice call is needed before deviceHasPermission.
     */
    public void disconnectDevice() {
        stopIoManager(true);
        usbPort = null;
    }

    /**
     * Without a port nothing starts; clearing the old parser discards leftover bytes from the
     * previous session.
     */
    private void startIoManager() {
        if (usbPort != null) {
            if (baseParser != null) {
                baseParser.clear();
            }
            serialInputOutputRunner = new SerialInputOutputRunner(usbPort, mListener);
            serialInputOutExecutor.submit(serialInputOutputRunner);
            LogEx.d(this, "开启串口runner！");
            EventBus.getDefault().post(new CSMEventAddMessage("开启USB胎压连接！"));
            EventBus.getDefault().post(new TyEventState(true));
        }
    }

    /**
     * A stopped runner always clears connecting; with no runner, only realStop clears it, so false
     * leaves a pending claim intact.
     */
    private void stopIoManager(boolean realStop) {
        LogEx.d(this, "stopIoManager!!!!");
        if (serialInputOutputRunner != null) {
            serialInputOutputRunner.stop();
            serialInputOutputRunner = null;
            LogEx.d(this, "断开USB胎压连接");
            EventBus.getDefault().post(new CSMEventAddMessage("断开USB胎压连接！"));
            EventBus.getDefault().post(new TyEventState(false));
            connecting = false;
        }
        if (realStop) {
            connecting = false;
        }
    }

    /**
     * Requires a prior connectDevice that set usbPort. A runner starts only if the saved protocol
     * matched a configured parser.
     */
    public void deviceHasPermission(UsbDevice usbDevice) {
        UsbDeviceConnection connection = mUsbManager.openDevice(usbDevice);
        boolean success = false;
        try {
            // The finally block removes this mark whether the open succeeds or fails.
            UsbDeviceConnectMark.addConnectMark();
            LogEx.d(this, "尝试打开端口！");
            usbPort.open(connection);
            LogEx.d(this, "打开端口成功！");
            if (TyType.getBySp() == TyType.LS) {
                baseParser = new LsParser(handlerWarp);
                // 19200 波特率, 8 数据位, 1 停止位, 无校验
                usbPort.setParameters(19200, 8, 1, 0);
                LogEx.d(this, "设置串口数据！");
                success = true;
                EventBus.getDefault().post(new CSMEventAddMessage("当前胎压协议：梁山胎压！"));
            }
            // The earlier runner is stopped first so that only one runner reads the port.
            stopIoManager(false);
            if (success) {
                startIoManager();
            }
            // The claim ends here whether or not a protocol matched.
            connecting = false;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the opened connection is closed and the link is fully reset.
            if (connection != null) connection.close();
            stopIoManager(true);
        } finally {
            UsbDeviceConnectMark.removeConnectMark();
        }
    }

    /**
     * Each reading fills only its own wheel's fields in a fresh TyEventInfo; the console text is
     * built only when a position matched.
     */
    private final HandlerWarp handlerWarp = singleTyInfo -> {
        String what = "";
        switch (singleTyInfo.getTyPlace()) {
            case FL:
                EventBus.getDefault().post(new TyEventInfo().setlFTirePressure(singleTyInfo.getTirePressure()).setlFTemp(singleTyInfo.getTemp()));
                what += "左前";
                break;
            case FR:
                EventBus.getDefault().post(new TyEventInfo().setrFTirePressure(singleTyInfo.getTirePressure()).setrFTemp(singleTyInfo.getTemp()));
                what += "右前";
                break;
            case BL:
                EventBus.getDefault().post(new TyEventInfo().setlBTirePressure(singleTyInfo.getTirePressure()).setlBTemp(singleTyInfo.getTemp()));
                what += "左后";
                break;
            case BR:
                EventBus.getDefault().post(new TyEventInfo().setrBTirePressure(singleTyInfo.getTirePressure()).setrBTemp(singleTyInfo.getTemp()));
                what += "右后";
                break;
            default:
        }
        // For example, an FL reading with pressure 2.4 and temperature 30 posts the left-front
        // label followed by " 胎压：2.4 温度：30".
        if (CommonUtil.isNotNull(what)) {
            what += " 胎压：" + singleTyInfo.getTirePressure();
            what += " 温度：" + singleTyInfo.getTemp();
            EventBus.getDefault().post(new CSMEventAddMessage(what));
        }
    };

    /**
     * When the main UI starts, this re-announces the current link state on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainUiEventStart event) {
        EventBus.getDefault().post(new TyEventState(serialInputOutputRunner != null));
    }
}
