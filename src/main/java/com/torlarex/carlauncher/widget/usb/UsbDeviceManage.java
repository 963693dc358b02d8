/*
 * A singleton that scans attached USB serial devices, classifies each by vendor and product id,
 * and hands tyre-pressure devices to UsbTyManage and OBD devices to UsbObdManage. The first
 * connect call registers a detach receiver and a permission receiver. Each call then starts a scan
 * unless one is already running. A scan schedules staggered connection tasks, followed by a final
 * task that ends the scan. Permission grants and detaches arrive as broadcasts and are routed to
 * the manager holding the matching device, and progress is posted to EventBus as
 * CSMEventAddMessage.
 */
package com.torlarex.carlauncher.widget.usb;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.torlarex.carlauncher.widget.DuduWidgetApp;
import com.torlarex.carlauncher.widget.LogEx;
import com.torlarex.carlauncher.widget.TaskExecutor;
import com.torlarex.carlauncher.widget.common.CommonUtil;
import com.torlarex.carlauncher.widget.console.CSMEventAddMessage;
import com.torlarex.carlauncher.widget.obd.UsbObdManage;
import com.torlarex.carlauncher.widget.ty.UsbTyManage;
import com.torlarex.libs.usbSerial.driver.UsbSerialDriver;
import com.torlarex.libs.usbSerial.driver.UsbSerialPort;
import com.torlarex.libs.usbSerial.driver.UsbSerialProber;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理USB信息的类。
 */
public class UsbDeviceManage {

    /**
     * 请求类型--胎压
     */
    private static final String ACTION_USB_PERMISSION_TY = "ACTION_USB_PERMISSION_DUDU_TY";
    /**
     * 请求类型--obd
     */
    private static final String ACTION_USB_PERMISSION_OBD = "ACTION_USB_PERMISSION_OBD";

    /**
     * Serialises connect calls, guarding the one-time registration and the check-and-set of
     * connecting.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * Set once under LOCK and never reset, so the receivers are registered at most once.
     */
    private boolean loaded = false;

    /**
     * Stays null until the first connect call, and the scan and permission tasks rely on it being
     * set by then.
     */
    private UsbManager mUsbManager;

    private Application app;

    /**
     * Volatile because a delayed TaskExecutor task clears this flag outside LOCK, while connect
     * reads it under LOCK.
     */
    private volatile boolean connecting = false;


    private UsbDeviceManage() {
    }

    public static UsbDeviceManage self() {
        return UsbDeviceManage.SingletonHolder.instance;
    }

    /**
     * 单例模式
     */
    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is created on the first self() call, and class initialisation
         * guarantees it is created only once, even across threads.
         */
        private static final UsbDeviceManage instance = new UsbDeviceManage();
    }

    /**
     * USB设备请求 的广播
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Moves the work off the receiver's callback thread, since the manager calls below may
            // block.
            TaskExecutor.self().run(() -> {
                if (ACTION_USB_PERMISSION_TY.equals(intent.getAction())) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // The grant is forwarded only if it is for the exact device whose port
                    // UsbTyManage currently holds, so a grant for any other device is ignored.
                    if (usbDevice != null && UsbTyManage.self().getUsbPort() != null && CommonUtil.equals(UsbTyManage.self().getUsbPort().getDriver().getDevice(), usbDevice)) {
                        UsbTyManage.self().deviceHasPermission(usbDevice);
                    }
                } else if (ACTION_USB_PERMISSION_OBD.equals(intent.getAction())) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // The same rule applies to the OBD manager's current port.
                    if (usbDevice != null && UsbObdManage.self().getUsbPort() != null && CommonUtil.equals(UsbObdManage.self().getUsbPort().getDriver().getDevice(), usbDevice)) {
                        UsbObdManage.self().deviceHasPermission(usbDevice);
                    }
                }
            });
        }
    };

    /**
     * USB设备拔出广播
     */
    private final BroadcastReceiver usbDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                int vendorId = device.getVendorId();
                int productId = device.getProductId();
                LogEx.d(BroadcastReceiver.class, "USB掉线了" + vendorId + "_" + productId);
                // The tyre-pressure manager is checked first, and the else-if means at most one
                // manager is disconnected per detach.
                if (UsbTyManage.self().isConnected() && CommonUtil.equals(device, UsbTyManage.self().getUsbPort().getDriver().getDevice())) {
                    LogEx.d(BroadcastReceiver.class, "胎压掉线了");
                    UsbTyManage.self().disconnectDevice();
                } else if (UsbObdManage.self().isConnected() && CommonUtil.equals(device, UsbObdManage.self().getUsbPort().getDriver().getDevice())) {
                    LogEx.d(BroadcastReceiver.class, "OBD掉线了");
                    UsbObdManage.self().disconnectDevice();
                }
            }
        }
    };

    public void connect() {
        // 只进行一次初始化
        synchronized (LOCK) {
            if (!loaded) {
                loaded = true;
                app = DuduWidgetApp.getApp();
                // Obtained here, so any use of mUsbManager before the first connect call sees
                // null.
                mUsbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
                IntentFilter filter = new IntentFilter();
                filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                app.registerReceiver(usbDeviceReceiver, filter);
                IntentFilter permissionFilter = new IntentFilter();
                permissionFilter.addAction(ACTION_USB_PERMISSION_TY);
                permissionFilter.addAction(ACTION_USB_PERMISSION_OBD);
                // The two custom actions match the PendingIntents built in the scan below, so
                // permission results come back to mUsbReceiver.
                app.registerReceiver(mUsbReceiver, permissionFilter);
            }
            // 每次都执行
            LogEx.d(this, "connect now");
            // Posted on every call, even when a scan is already running.
            EventBus.getDefault().post(new CSMEventAddMessage("请求扫描USB设备！"));
            // A call made while a scan is running only posts the "scanning" message below.
            if (!connecting) {
                EventBus.getDefault().post(new CSMEventAddMessage("开始扫描USB！"));
                LogEx.d(this, "connect run");
                connecting = true;
                List<UsbSerialDriver> availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(mUsbManager);
                // Connection tasks are staggered by one second each. For example, three recognised
                // devices are scheduled at 1000, 2000 and 3000 ms, and the end-of-scan task runs
                // at 4000 ms.
                int delay = 1000;
                for (final UsbSerialDriver driver : availableDrivers) {
                    LogEx.d(this, "tryConnect:" + driver);
                    List<UsbSerialPort> ports = driver.getPorts();
                    if (ports.size() < 1) continue;
                    // Only the first port of each driver is tried.
                    UsbSerialPort port = ports.get(0);
                    if (port == null) continue;
                    // Decimal ids are joined with an underscore; vendor 1027 with product 24577
                    // gives "1027_24577".
                    String mark = port.getDriver().getDevice().getVendorId() +
                            "_" + port.getDriver().getDevice().getProductId();
                    LogEx.d(this, "mark:" + mark);
                    int type = -1;
                    // Types 0 and 1 route to the tyre-pressure branch, types 2 and 3 to the OBD
                    // branch, and -1 for an unmatched mark is skipped.
                    switch (mark) {
                        case "6790_29987":
                            type = 1;
                            break;
                        case "4292_60000":
                            type = 2;
                            break;
                        case "1027_24577":
                            type = 3;
                            break;
                        case "1027_24597":
                            type = 0;
                            break;
                        default:
                            break;
                    }
                    if (type == 0 || type == 1) { // 胎压设备
                        EventBus.getDefault().post(new CSMEventAddMessage("发现新的胎压设备！"));
                        // The continue also skips the delay increment, so an already-connected
                        // type does not push later devices back.
                        if (UsbTyManage.self().isConnected()) {
                            EventBus.getDefault().post(new CSMEventAddMessage("已有胎压连接！"));
                            LogEx.d(this, "胎压已经连接");
                            continue;
                        } else {
                            EventBus.getDefault().post(new CSMEventAddMessage("连接新的胎压设备！"));
                            TaskExecutor.self().run(() -> {
                                // Runs later on the executor, and a null result means the manager
                                // did not take the port, so no permission step follows.
                                UsbDevice usbDevice = UsbTyManage.self().connectDevice(port);
                                if (usbDevice != null) {
                                    LogEx.d(this, "发现胎压设备！！" + port);
                                    // With permission already granted, the device is handed over
                                    // directly; otherwise the grant arrives later through
                                    // mUsbReceiver.
                                    if (mUsbManager.hasPermission(usbDevice)) {
                                        LogEx.d(this, "有权限！！");
                                        UsbTyManage.self().deviceHasPermission(usbDevice);
                                    } else {
                                        LogEx.d(this, "无权限！！");
                                        // The OBD PendingIntent below also uses request code 0,
                                        // but the two stay distinct PendingIntents because their
                                        // actions differ.
                                        mUsbManager.requestPermission(port.getDriver().getDevice(), PendingIntent.getBroadcast(app, 0, new Intent(ACTION_USB_PERMISSION_TY), 0));
                                    }
                                }
                            }, delay);
                        }
                    } else if (type == 2 || type == 3) { /* OBD设备*/
                        EventBus.getDefault().post(new CSMEventAddMessage("发现新的OBD设备！"));
                        // This mirrors the tyre-pressure branch, and an existing OBD connection
                        // skips this device without advancing the delay.
                        if (UsbObdManage.self().isConnected()) {
                            EventBus.getDefault().post(new CSMEventAddMessage("已有OBD连接！"));
                            LogEx.d(this, "OBD已经连接");
                            continue;
                        } else {
                            EventBus.getDefault().post(new CSMEventAddMessage("连接新的OBD设备！"));
                            TaskExecutor.self().run(() -> {
                                UsbDevice usbDevice = UsbObdManage.self().connectDevice(port);
                                if (usbDevice != null) {
                                    LogEx.d(this, "发现OBD设备！！" + port);
                                    if (mUsbManager.hasPermission(usbDevice)) {
                                        LogEx.d(this, "有权限！！");
                                        UsbObdManage.self().deviceHasPermission(usbDevice);
                                    } else {
                                        LogEx.d(this, "无权限！！");
                                        mUsbManager.requestPermission(port.getDriver().getDevice(), PendingIntent.getBroadcast(app, 0, new Intent(ACTION_USB_PERMISSION_OBD), 0));
                                    }
                                }
                            }, delay);
                        }
                    } else {
                        // An unrecognised device consumes no delay slot.
                        continue;
                    }
                    // The delay advances only after a connection task has been scheduled.
                    delay = delay + 1000;
                }
                // Clears the guard one slot after the last connection task, so the next connect
                // call can scan again; with no recognised devices, this happens after 1000 ms.
                TaskExecutor.self().run(() -> {
                    connecting = false;
                }, delay);
                // The posted figure is the final delay, which is when the scan is marked finished.
                EventBus.getDefault().post(new CSMEventAddMessage(delay + "毫秒后,结束扫描！"));
            } else {
                EventBus.getDefault().post(new CSMEventAddMessage("当前扫描中！"));
            }
        }
    }
}
