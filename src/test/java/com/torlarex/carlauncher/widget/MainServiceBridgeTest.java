package com.torlarex.carlauncher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;

import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SLedSpaceTransform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainServiceBridgeTest {

    @After
    public void tearDown() throws Exception {
        TestHost.resetEventBus();
    }

    @Test
    public void launcherRegistersAndGetsLedReply() throws Exception {
        TestHost.setDefaultLauncher("com.torlarex.carlauncher");
        MainService service = TestHost.startMainService();
        IBinder server = service.onBind(null);
        TestHost.Launcher launcher = new TestHost.Launcher();
        launcher.register(server);
        assertTrue(TestHost.consoleHas("主服务绑定成功！"));
        TestHost.Launcher.Notice reply = launcher.action(server, new C2SLedSpaceTransform().setMessage("{\"a\":1}"));
        assertEquals(200, reply.type);
    }

    @Test
    public void secondTestStartsAgain() throws Exception {
        MainService service = TestHost.startMainService();
        TestHost.Launcher launcher = new TestHost.Launcher();
        launcher.register(service.onBind(null));
        assertTrue(TestHost.consoleHas("主服务绑定成功！"));
    }
}
