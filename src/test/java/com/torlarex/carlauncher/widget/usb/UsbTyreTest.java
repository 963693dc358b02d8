/*
 * Plugs in a permitted adapter before MainService starts, so the first scan finds it, and
 * registers a launcher on the bridge. Frames built by frame() are fed to the tyre port, and the
 * readings are checked on the console, on EventBus and as bridge notices. A detach broadcast must
 * then bring a ready-false state notice and a closed link.
 */
package com.torlarex.carlauncher.widget.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.torlarex.carlauncher.widget.TestHost;
import com.torlarex.carlauncher.widget.ty.TyEventInfo;
import com.torlarex.carlauncher.widget.ty.TyEventState;
import com.torlarex.carlauncher.widget.ty.UsbTyManage;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tyre job: a CH340 adapter plugged in at start (permission granted) found by the app's first
 * scan; its frames give one reading per wheel on the console and the bridge, a frame with a bad
 * checksum gives none, and detaching takes the link offline.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbTyreTest {

    @After
    public void tearDown() throws Exception {
        TestHost.resetEventBus();
    }

    @Test
    public void framesGiveWheelReadingsAndDetachGoesOffline() throws Exception {
        UsbStand stand = new UsbStand();
        // Packet size 7 equals the frame length, so each read takes one whole frame.
        UsbDevice device = UsbStand.plugIn(0x1A86, 0x7523, 7, true);
        TestHost.setDefaultLauncher("com.torlarex.carlauncher");
        TestHost.Launcher launcher = new TestHost.Launcher();
        launcher.register(TestHost.startMainService().onBind(null));
        // Frames are sent only once the app reports the link ready, so none land before the port
        // is open.
        assertTrue(TestHost.waitFor(() -> stand.of(TyEventState.class).stream().anyMatch(TyEventState::isReady)));

        // Flipping the checksum's low bit makes it mismatch, so this frame must give no reading
        // and the right-back values come from the later good frame.
        byte[] bad = frame(0x11, 70, 90);
        bad[6] ^= 1;
        // Positions 0x00, 0x01, 0x10 and 0x11 follow the wheels array's order, matching the lF,
        // rF, lB and rB getters checked below.
        for (byte[] frame : new byte[][]{frame(0x00, 70, 80), frame(0x01, 70, 81), frame(0x10, 70, 82), bad, frame(0x11, 70, 83)}) {
            UsbStand.send(UsbTyManage.self().getUsbPort(), frame);
        }
        String[] wheels = {"左前", "右前", "左后", "右后"};
        for (int i = 0; i < 4; i++) {
            // Pressure byte 70 is expected to show as 2.408, and temperature bytes 80 to 83 as 30
            // to 33.
            assertTrue(wheels[i], TestHost.consoleHas(wheels[i] + " 胎压：2.408 温度：" + (30 + i)));
        }
        List<TyEventInfo> infos = stand.of(TyEventInfo.class);
        // Exactly four readings: one for each good frame, none for the bad one.
        assertEquals(4, infos.size());
        assertEquals(30, (int) infos.get(0).getlFTemp());
        assertEquals(2.408f, infos.get(1).getrFTirePressure(), 0.0001f);
        assertEquals(32, (int) infos.get(2).getlBTemp());
        assertEquals(33, (int) infos.get(3).getrBTemp());
        assertTrue(launcher.has(202, "\"rBTemp\":33"));
        assertTrue(launcher.has(202, "\"lFTirePressure\":2.408"));

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        assertTrue(launcher.has(203, "\"ready\":false"));
        assertFalse(UsbTyManage.self().isConnected());
    }

    /**
     * 0x55 0xAA, length, position, pressure, temperature, XOR of the bytes before it.
     */
    private static byte[] frame(int position, int pressure, int temperature) {
        byte[] frame = {0x55, (byte) 0xAA, 7, (byte) position, (byte) pressure, (byte) temperature, 0};
        // frame[6] starts at 0, so XOR-ing bytes 0 to 5 into it leaves their checksum there.
        for (int i = 0; i < 6; i++) frame[6] ^= frame[i];
        return frame;
    }
}
