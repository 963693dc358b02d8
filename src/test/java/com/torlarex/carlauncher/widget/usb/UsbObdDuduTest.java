/*
 * Drives the OBD connect path when permission is missing. The test saves the protocol, waits for
 * the app's start-up scan to finish, then plugs in an adapter and broadcasts the attach. It then
 * finds the permission PendingIntent the app created, grants and answers it, and feeds one stream
 * packet whose parsed reading comes back on EventBus.
 */
package com.torlarex.carlauncher.widget.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.torlarex.carlauncher.widget.TestHost;
import com.torlarex.carlauncher.widget.obd.ObdEventInfo;
import com.torlarex.carlauncher.widget.obd.ObdType;
import com.torlarex.carlauncher.widget.obd.UsbObdManage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * OBD job, 嘟嘟 protocol: a CP210x adapter plugged in after the first scan, without permission;
 * the attach broadcast starts a scan, the user's answer to the permission request connects it,
 * and its "60 2000" stream gives speed 60 and rev 2000.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbObdDuduTest {

    @After
    public void tearDown() throws Exception {
        TestHost.resetEventBus();
    }

    @Test
    public void attachWithoutPermissionThenAnswerConnectsAndStreamGivesReading() throws Exception {
        // Saved before any scan, so the connection uses this protocol.
        ObdType.saveBySp(ObdType.DUDU);
        UsbStand stand = new UsbStand();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(TestHost.consoleHas("结束扫描"));
        // The plug-in must come after the start-up scan; waiting for connecting to clear keeps the
        // attach from landing in the middle of that scan.
        assertTrue(TestHost.waitFor(() -> !(boolean) UsbStand.field(UsbDeviceManage.self(), UsbDeviceManage.class, "connecting")));
        UsbDevice device = UsbStand.plugIn(0x10C4, 0xEA60, 8, false);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));

        Intent request = new Intent("ACTION_USB_PERMISSION_OBD");
        PendingIntent[] answer = new PendingIntent[1];
        // FLAG_NO_CREATE returns null until the app has made a broadcast PendingIntent for this
        // action with request code 0, so polling for it detects the permission request; the array
        // lets the lambda hand the intent out.
        assertTrue(TestHost.waitFor(() -> (answer[0] = PendingIntent.getBroadcast(app, 0, request, PendingIntent.FLAG_NO_CREATE)) != null));
        // Without an answer to the request the port stays closed.
        assertFalse(UsbObdManage.self().isConnected());
        UsbStand.usbManager().grantPermission(device);
        answer[0].send(app, 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        assertTrue(TestHost.consoleHas("当前 OBD协议：嘟嘟 OBD！"));

        // "60 2000 " is 8 bytes, exactly the IN packet size given to plugIn, so one read takes it
        // whole.
        UsbStand.send(UsbObdManage.self().getUsbPort(), "60 2000 ".getBytes());
        assertTrue(TestHost.waitFor(() -> !stand.of(ObdEventInfo.class).isEmpty()));
        assertEquals(60, stand.of(ObdEventInfo.class).get(0).getSpeed());
        assertEquals(2000, stand.of(ObdEventInfo.class).get(0).getRev());
    }
}
