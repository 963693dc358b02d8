/*
 * Robolectric tests of app-wide jobs: the start-up report and USB scans, broadcast commands, the
 * silent-start activity finishing itself, sound levels pushed to a bound launcher from a shadowed
 * microphone, and a recorder that cannot open. All of them share the application, the
 * AudioRecordManage singleton, the console and the event bus. TestHost polls for results that
 * arrive asynchronously.
 */
package com.torlarex.carlauncher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;

import com.torlarex.carlauncher.widget.audioRecord.AudioRecordManage;
import com.torlarex.carlauncher.widget.console.ConsoleManage;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The app's start (no recording permission, USB attach), the command receiver, the silent start
 * and the sound level sent to the launcher. The start test runs first (name order), so no scan
 * scheduled by an earlier test's start adds to its count.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs even after a failed assertion, so a recorder, a fake audio source or event-bus
     * subscribers left by one test are gone before the next.
     */
    @After
    public void tearDown() throws Exception {
        AudioRecordManage.self().destroy();
        ShadowAudioRecord.clearSource();
        TestHost.resetEventBus();
    }

    @Test
    public void appStartReportsNoRecordPermissionAndScansOnUsbAttach() {
        // No permission is granted here, so the start-up path logs that recording is not allowed.
        assertTrue(TestHost.consoleHas("没有录音权限，无法使用氛围灯音乐模式！"));
        // The scan check below splits the console on the scan message: two occurrences give three
        // pieces only while text follows the last one, because split drops trailing empty pieces.
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        // One scan from the start (after 3 s), one from the broadcast.
        assertTrue(TestHost.waitFor(() -> ConsoleManage.self().getMessage().split("请求扫描USB设备！").length == 3));
    }

    @Test
    public void cmdReceiverKillsAppAndOpensAp() {
        // With no active network, the open-hotspot command sent last takes its failure branch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A kill command carrying a package is logged with that package; the same action without
        // the extra logs the no-app-info failure.
        app.sendBroadcast(new Intent("com.torlarex.carlauncher.widget.CMD_KILL_APP")
                .putExtra("PARAM_KILL_APP_CLAZZ", "com.example.music"));
        assertTrue(TestHost.consoleHas("杀应用命令:com.example.music"));
        app.sendBroadcast(new Intent("com.torlarex.carlauncher.widget.CMD_KILL_APP"));
        assertTrue(TestHost.consoleHas("杀应用命令调用失败,无应用信息"));
        app.sendBroadcast(new Intent("com.torlarex.carlauncher.widget.CMD_OPEN_AP"));
        assertTrue(TestHost.consoleHas("热点启动失败,无网络或者是WIFI网络!"));
    }

    @Test
    public void silentStartFinishesAfter100ms() {
        // setup() brings the activity up to resumed; it must not be finishing right away.
        Activity activity = Robolectric.buildActivity(SilentStartActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // It finishes only after main-looper tasks due within 100 ms have run, so the finish is
        // delayed, not immediate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void soundLevelReachesLauncher() throws Exception {
        TestHost.setDefaultLauncher("com.torlarex.carlauncher");
        TestHost.Launcher launcher = new TestHost.Launcher();
        // Registers the test launcher on the service's binder, so it records the notices the
        // service pushes, such as type 205 sound levels.
        launcher.register(TestHost.startMainService().onBind(null));
        // One-element arrays let the lambda read a sample that changes later and hand back the
        // recorder it was given, since captured locals must be effectively final.
        short[] sample = {1000};
        AudioRecord[] record = {null};
        // Each shadowed AudioRecord gets a source that fills every read with the current sample,
        // so the reported level follows sample[0].
        ShadowAudioRecord.setSourceProvider(audioRecord -> {
            record[0] = audioRecord;
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                    Arrays.fill(buffer, offset, offset + size, sample[0]);
                    return size;
                }
            };
        });
        AudioRecordManage.self().init();
        // 1000 gives 5714 (see AudioRecordManage), silence 0, 100 gives 2857, and 0 once the
        // sensitivity is 3000; each differs from the one before, so it comes from the new input.
        assertTrue(launcher.has(205, "\"rms\":5714"));
        sample[0] = 0;
        assertTrue(launcher.has(205, "\"rms\":0"));
        sample[0] = 100;
        assertTrue(launcher.has(205, "\"rms\":2857"));
        // With sensitivity 3000 the same input of 100 now reports 0; the notices are cleared first
        // so an older silence notice cannot satisfy the check.
        SharedPreUtil.saveInteger(Constants.SDATA_LUYIN_SENSITIVITY, 3000);
        launcher.notices.clear();
        assertTrue(launcher.has(205, "\"rms\":0"));
        AudioRecordManage.self().destroy();
        // destroy must release the recorder the provider captured, leaving it uninitialised.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, record[0].getState());
    }

    /**
     * A microphone that can't be opened (no permission on a device): the recorder is set up
     * uninitialised and startRecording throws.
     */
    @Implements(AudioRecord.class)
    public static class NoMicrophone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return 640;
        }

        @Implementation
        protected int native_setup(Object thiz, Object attributes, int[] sampleRate, int channelMask, int channelIndexMask, int audioFormat,
                                   int buffSizeInBytes, int[] sessionId, Parcel attributionSource, long nativeRecord, int maxSharedAudioHistoryMs,
                                   int halInputFlags) {
            return AudioRecord.ERROR;
        }
    }

    /**
     * The shadow applies to this test only: init must log the load failure and leave recording
     * off.
     */
    @Test
    @Config(shadows = NoMicrophone.class)
    public void recordingThatFailsToStartStaysOff() {
        AudioRecordManage.self().init();
        assertTrue(TestHost.consoleHas("录音加载失败,可能是没权限！"));
        assertFalse(AudioRecordManage.self().isRun());
    }
}
