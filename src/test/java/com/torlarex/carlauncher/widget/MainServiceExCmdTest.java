package com.torlarex.carlauncher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.torlarex.carlauncher.widget.console.ConsoleManage;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SExCmd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's ex commands through MainService: 100 and 102 answered by the tyre/OBD state and a
 * USB rescan when not connected, 101 opens the hotspot. Own class: it counts the app's USB scans.
 */
@RunWith(RobolectricTestRunner.class)
public class MainServiceExCmdTest {

    @After
    public void tearDown() throws Exception {
        TestHost.resetEventBus();
    }

    private static long scans() {
        return ConsoleManage.self().getMessage().lines().filter(l -> l.endsWith("请求扫描USB设备！")).count();
    }

    @Test
    public void exCmdsAnswerStateRescanAndOpenHotspot() throws Exception {
        TestHost.setDefaultLauncher("com.torlarex.carlauncher");
        IBinder server = TestHost.startMainService().onBind(null);
        TestHost.Launcher launcher = new TestHost.Launcher();
        launcher.register(server);
        // The app's own scan 3 s after start comes first.
        assertTrue(TestHost.consoleHas("结束扫描"));
        assertEquals(1, scans());

        assertEquals(-1, launcher.action(server, new C2SExCmd().setExcmd(100)).type);
        assertTrue(TestHost.consoleHas("检查胎压连接指令！"));
        assertTrue(launcher.has(203, "\"ready\":false"));
        assertTrue(TestHost.waitFor(() -> scans() == 2));

        launcher.action(server, new C2SExCmd().setExcmd(102));
        assertTrue(TestHost.consoleHas("检查OBD连接指令！"));
        assertTrue(launcher.has(206, "\"ready\":false"));
        assertTrue(TestHost.waitFor(() -> scans() == 3));

        // No network: OpenApRunner's outcome without the hidden tethering call (its proxy class
        // can't be loaded on this host).
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launcher.action(server, new C2SExCmd().setExcmd(101));
        assertTrue(TestHost.consoleHas("开启热点指令！"));
        assertTrue(TestHost.consoleHas("热点启动失败,无网络或者是WIFI网络!"));
    }
}
