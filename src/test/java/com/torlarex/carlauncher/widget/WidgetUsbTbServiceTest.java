/*
 * Binds a launcher straight to WidgetUsbTbService, with no MainService and no default launcher
 * set, and checks that tyre state and readings posted on EventBus reach it as notices 203 and 202.
 */
package com.torlarex.carlauncher.widget;

import static org.junit.Assert.assertTrue;

import android.os.IBinder;

import com.torlarex.carlauncher.widget.ty.TyEventInfo;
import com.torlarex.carlauncher.widget.ty.TyEventState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher bound to WidgetUsbTbService: registered, it gets the tyre state and readings.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetUsbTbServiceTest {

    @After
    public void tearDown() throws Exception {
        TestHost.resetEventBus();
    }

    @Test
    public void relaysTyreStateAndInfo() throws Exception {
        IBinder server = Robolectric.buildService(WidgetUsbTbService.class).create().get().onBind(null);
        TestHost.Launcher launcher = new TestHost.Launcher();
        launcher.register(server);
        // Registration is confirmed only through the console, so the wait polls its text.
        assertTrue(TestHost.consoleHas("胎压服务绑定成功！"));
        EventBus.getDefault().post(new TyEventState(true));
        EventBus.getDefault().post(new TyEventInfo().setlBTirePressure(2.5f).setlBTemp(28));
        assertTrue(launcher.has(203, "\"ready\":true"));
        // The comma after 2.5 keeps a longer value such as 2.55 from matching.
        assertTrue(launcher.has(202, "\"lBTirePressure\":2.5,"));
        assertTrue(launcher.has(202, "\"lBTemp\":28"));
    }
}
