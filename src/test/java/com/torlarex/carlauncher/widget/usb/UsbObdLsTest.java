package com.torlarex.carlauncher.widget.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;

import com.torlarex.carlauncher.widget.MainActivity;
import com.torlarex.carlauncher.widget.TestHost;
import com.torlarex.carlauncher.widget.obd.ObdEventInfo;
import com.torlarex.carlauncher.widget.obd.ObdEventState;
import com.torlarex.carlauncher.widget.obd.ObdType;
import com.torlarex.carlauncher.widget.obd.UsbObdManage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * OBD job, 梁山 protocol (the default): an FTDI adapter plugged in at start gets the AT set-up,
 * then the PID polls, and its replies give a full reading; choosing another protocol on
 * MainActivity takes the link offline.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbObdLsTest {
    /**
     * PID -> data bytes of the reply.
     */
    private static final Map<String, String> DATA = Map.of("0D", "3C", "0C", "1F40", "05", "5A", "2F", "80",
            "45", "40", "10", "01F4", "0F", "46", "0B", "65");

    @After
    public void tearDown() throws Exception {
        TestHost.resetEventBus();
    }

    @Test
    public void setUpPollsAndReadingThenProtocolChangeDisconnects() throws Exception {
        UsbStand stand = new UsbStand();
        UsbStand.plugIn(0x0403, 0x6001, 12, true);
        assertTrue(TestHost.consoleHas("当前 OBD协议：LS OBD！"));
        InputStream out = UsbStand.connection(UsbObdManage.self().getUsbPort()).getOutgoingDataStream();
        List<String> commands = new ArrayList<>();
        StringBuilder sent = new StringBuilder();
        assertTrue(TestHost.waitFor(() -> {
            answer(out, sent, commands);
            return stand.of(ObdEventInfo.class).stream().anyMatch(i -> i.getInAirPressure() == 101);
        }));
        assertEquals(List.of("ATZ", "ATS0", "ATE0", "ATL0", "ATH0", "ATSP0", "010D", "010C", "0105", "012F", "ATRV", "0145"),
                commands.subList(0, 12));
        ObdEventInfo info = stand.of(ObdEventInfo.class).stream().filter(i -> i.getInAirPressure() == 101).findFirst().get();
        assertEquals(60, info.getSpeed());
        assertEquals(2000, info.getRev());
        assertEquals(50, info.getWaterTemp());
        assertEquals(50, info.getOilConsumption());
        assertEquals(12.5, info.getVoltage(), 0.001);
        assertEquals(25, info.getThrottlePosition());
        assertEquals(5, info.getMaf());
        assertEquals(30, info.getInAirTemp());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectObd(null);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        assertTrue(TestHost.waitFor(() -> stand.of(ObdEventState.class).stream().anyMatch(s -> !s.isReady())));
        assertFalse(UsbObdManage.self().isConnected());
        assertEquals(ObdType.DUDU, ObdType.getBySp());
    }

    /**
     * Answers each whole command sent so far, as an FTDI packet: two status bytes, then the reply
     * padded with spaces.
     */
    private static void answer(InputStream out, StringBuilder sent, List<String> commands) {
        try {
            while (out.available() > 0) sent.append((char) out.read());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        for (int end; (end = sent.indexOf("\r\n")) >= 0; sent.delete(0, end + 2)) {
            String command = sent.substring(0, end);
            commands.add(command);
            String reply = command.equals("ATRV") ? "12.5V>" : command.startsWith("AT") ? "OK>"
                    : "41" + command.substring(2) + DATA.get(command.substring(2)) + ">";
            UsbStand.send(UsbObdManage.self().getUsbPort(), ("\u0001\u0060" + String.format("%-10s", reply)).getBytes());
        }
    }
}
