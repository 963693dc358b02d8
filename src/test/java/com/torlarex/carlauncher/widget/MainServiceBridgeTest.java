/*
 * Tests MainService's bridge by playing the launcher. Each test sets which package answers the
 * HOME intent, starts the service, binds to it and registers a TestHost.Launcher binder. Actions
 * go out as synchronous transactions whose reply carries a type and JSON. Events posted on
 * EventBus come back later as notices, so checks on them poll through TestHost.waitFor, and
 * console text and the main state label are polled the same way.
 */
package com.torlarex.carlauncher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.widget.TextView;

import com.torlarex.carlauncher.widget.audioRecord.ArEventRank;
import com.torlarex.carlauncher.widget.obd.ObdEventInfo;
import com.torlarex.carlauncher.widget.obd.ObdEventState;
import com.torlarex.carlauncher.widget.time.event.TMEvent10Second;
import com.torlarex.carlauncher.widget.ty.TyEventInfo;
import com.torlarex.carlauncher.widget.ty.TyEventState;
import com.torlarex.dudu.commonBridge.warp.BaseWarp;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SKillApp;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SLedSpaceTransform;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SLedSpaceTranslate;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CLedSpaceTransformRes;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CLedSpaceTranslateRes;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher bridge through MainService: register and main state online, kill app, the LED
 * round trip, tyre/OBD/sound events as notices, the default-launcher check and the bridge's empty
 * replies on bad actions. The ex commands are in MainServiceExCmdTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MainServiceBridgeTest {
    /**
     * LED message for the space round trip; the translate reply must give back this exact string.
     */
    private static final String LED = "{\"mode\":\"彩虹\",\"color\":-65536}";

    /**
     * JUnit builds a new instance for each test, so each test starts with an empty notice list.
     */
    private final TestHost.Launcher launcher = new TestHost.Launcher();
    private IBinder server;

    @After
    public void tearDown() throws Exception {
        TestHost.resetEventBus();
    }

    /**
     * The host with the given default HOME app (none for null), MainService started and the
     * launcher registered.
     */
    private void bind(String home) throws Exception {
        // With null no HOME resolve info is added, so the app finds no default launcher.
        if (home != null) TestHost.setDefaultLauncher(home);
        // Set before register runs; every action and check in these tests goes to this binder.
        server = TestHost.startMainService().onBind(null);
        launcher.register(server);
    }

    /**
     * Wraps the checked exception so the call can sit inside the BooleanSupplier that waitFor
     * polls; 200 means the action was served, -1 is the empty reply.
     */
    private int ledReplyType() {
        try {
            return launcher.action(server, new C2SLedSpaceTransform().setMessage(LED)).type;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void registerShowsBoundAndMainStateOnline() throws Exception {
        bind("com.torlarex.carlauncher");
        assertTrue(TestHost.consoleHas("主服务绑定成功！"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView state = activity.findViewById(R.id.tv_main_state);
        // The label's current text is the failure message, so a failed wait shows what the label
        // held.
        assertTrue(state.getText().toString(), TestHost.waitFor(() -> "主服务：online".equals(state.getText().toString())));
    }

    @Test
    public void killAppIsRequested() throws Exception {
        bind("com.torlarex.carlauncher");
        // Kill gets the empty reply (type -1); the request shows only on the console.
        assertEquals(-1, launcher.action(server, new C2SKillApp().setClazz("com.example.player")).type);
        assertTrue(TestHost.consoleHas("请求杀死应用：com.example.player"));
    }

    @Test
    public void ledTransformRepliesBytesThatTranslateBack() throws Exception {
        bind("com.torlarex.carlauncher");
        TestHost.Launcher.Notice res = launcher.action(server, new C2SLedSpaceTransform().setMessage(LED));
        assertEquals(200, res.type);
        // The transform reply's JSON is read back into its class to get the raw bytes that the
        // translate action takes.
        byte[] bin = GsonUtil.getGson().fromJson(res.json, S2CLedSpaceTransformRes.class).getMessage();
        TestHost.Launcher.Notice back = launcher.action(server, new C2SLedSpaceTranslate().setMessage(bin));
        assertEquals(201, back.type);
        assertEquals(LED, GsonUtil.getGson().fromJson(back.json, S2CLedSpaceTranslateRes.class).getMessage());
    }

    @Test
    public void tyreObdAndSoundEventsArriveAsNotices() throws Exception {
        bind("com.dudu.autoui");
        EventBus bus = EventBus.getDefault();
        bus.post(new TyEventState(true));
        bus.post(new TyEventInfo().setlFTirePressure(2.5f).setlFTemp(30).setrBTirePressure(2.25f).setrBTemp(31));
        bus.post(new ObdEventState(true));
        bus.post(new ObdEventInfo().setSpeed(88).setRev(2100).setVoltage(12.5));
        bus.post(new ArEventRank(42));
        assertTrue(launcher.has(203, "\"ready\":true"));
        // The trailing comma pins the value: a pressure such as 2.55 would also contain "2.5" but
        // not "2.5,".
        assertTrue(launcher.has(202, "\"lFTirePressure\":2.5,"));
        assertTrue(launcher.has(202, "\"rBTemp\":31"));
        assertTrue(launcher.has(206, "\"ready\":true"));
        assertTrue(launcher.has(207, "\"speed\":88"));
        assertTrue(launcher.has(207, "\"voltage\":12.5"));
        assertTrue(launcher.has(205, "\"rms\":42"));
    }

    @Test
    public void withoutDefaultLauncherNothingIsServed() throws Exception {
        bind(null);
        // The ten-second tick runs the default-launcher check.
        EventBus.getDefault().post(new TMEvent10Second());
        assertTrue(TestHost.consoleHas("请将嘟嘟车机桌面设置为默认桌面后再使用此应用！！！！"));
        assertEquals(-1, ledReplyType());
        // Posted while the app serves nothing; the empty notice list at the end shows it was
        // dropped.
        EventBus.getDefault().post(new TyEventState(true));
        // The check runs again with the other launcher as HOME: served again, after the event
        // above was dropped (both go through the same background queue).
        TestHost.setDefaultLauncher("com.dudu.autoui");
        EventBus.getDefault().post(new TMEvent10Second());
        assertTrue(TestHost.waitFor(() -> ledReplyType() == 200));
        assertTrue(launcher.notices.isEmpty());
    }

    @Test
    public void badActionsGetTheEmptyReply() throws Exception {
        bind("com.torlarex.carlauncher");
        // Unknown type: no warp to handle.
        TestHost.Launcher.Notice unknown = launcher.action(server, new BaseWarp((short) 999) { });
        assertEquals(-1, unknown.type);
        assertNull(unknown.json);
        // The handler throws (no bytes to translate): the launcher still gets its reply.
        assertEquals(-1, launcher.action(server, new C2SLedSpaceTranslate()).type);
        // The failed translate leaves the bridge working: a transform right after it is still
        // answered with 200.
        assertEquals(200, ledReplyType());
    }
}
