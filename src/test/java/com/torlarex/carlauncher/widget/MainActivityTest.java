/*
 * Robolectric tests of the settings activity, each run on a fresh activity built in setUp.
 * Event-bus posts drive the status views and console. Button clicks and dialog rows are checked
 * against the preferences they save. Shadowed toasts, dialogs, AppOps, permissions and network
 * info let each test set what the system reports and read what the screen shows. tearDown stops
 * any recording and resets the event bus, so one test's recorder and subscribers do not reach the
 * next.
 */
package com.torlarex.carlauncher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torlarex.carlauncher.widget.audioRecord.AudioRecordManage;
import com.torlarex.carlauncher.widget.console.CSMEventAddMessage;
import com.torlarex.carlauncher.widget.console.ConsoleManage;
import com.torlarex.carlauncher.widget.event.MServiceEventStateRefresh;
import com.torlarex.carlauncher.widget.obd.ObdEventState;
import com.torlarex.carlauncher.widget.obd.ObdType;
import com.torlarex.carlauncher.widget.ty.TyEventState;
import com.torlarex.carlauncher.widget.ty.TyType;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen (MainActivity): status views and console, protocol choice, recording
 * sensitivity, recording toggle, permission check, write-settings page, hotspot buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        AudioRecordManage.self().destroy();
        TestHost.resetEventBus();
    }

    @Test
    public void statusViewsAndConsoleFollowEvents() {
        // Each state is posted on and then off, so the views must follow both changes instead of
        // keeping the first value.
        for (boolean on : new boolean[]{true, false}) {
            EventBus.getDefault().post(new MServiceEventStateRefresh(on));
            EventBus.getDefault().post(new TyEventState(on));
            EventBus.getDefault().post(new ObdEventState(on));
            String state = on ? "online" : "offline";
            assertTrue(TestHost.waitFor(() -> text(R.id.tv_main_state).equals("主服务：" + state)
                    && text(R.id.tv_ty_state).equals("胎压：" + state) && text(R.id.tv_obd_state).equals("OBD：" + state)));
        }
        EventBus.getDefault().post(new CSMEventAddMessage("第一条"));
        EventBus.getDefault().post(new CSMEventAddMessage("第二条"));
        // The wait needs both the newer message and exactly one root line from start-up, before
        // root is requested again.
        assertTrue(TestHost.waitFor(() -> text(R.id.tv_message).contains("第二条") && count(text(R.id.tv_message), "root权限获取") == 1));
        String console = text(R.id.tv_message);
        // The console shows the newest message first, so the second post must come before the
        // first.
        assertTrue(console, console.indexOf("第二条") < console.indexOf("第一条"));
        // Requesting root again must add a second root line, and that line must be the top one, as
        // newest-first order requires.
        activity.reGetRootClick(null);
        assertTrue(TestHost.waitFor(() -> count(text(R.id.tv_message), "root权限获取") == 2
                && text(R.id.tv_message).split("\n")[0].contains("root权限获取")));
    }

    @Test
    public void selectTyAndObdSaveTheChoice() {
        Button obd = activity.findViewById(R.id.btn_obdselect);
        // The default OBD is the second of two entries. Picking row 0 saves DUDU and relabels the
        // button, and reopening the dialog shows row 0 checked.
        assertEquals("当前OBD:梁山OBD", obd.getText().toString());
        ListView list = choiceList(obd);
        assertEquals(2, list.getCount());
        assertEquals("嘟嘟OBD", list.getItemAtPosition(0));
        assertEquals(1, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(0);
        assertEquals(ObdType.DUDU, ObdType.getBySp());
        assertEquals("当前OBD:嘟嘟OBD", obd.getText().toString());
        assertEquals(0, choiceList(obd).getCheckedItemPosition());

        Button ty = activity.findViewById(R.id.btn_tyselect);
        list = choiceList(ty);
        // The tyre-pressure list has one entry, already checked; clicking it still saves LS and
        // sets the label.
        assertEquals(1, list.getCount());
        assertEquals(0, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(0);
        assertEquals(TyType.LS, TyType.getBySp());
        assertEquals("当前胎压:梁山胎压", ty.getText().toString());
    }

    @Test
    public void luyinmgdSavesOnlyValuesInRange() {
        // 0 and 3000 are both accepted, so the range includes both ends; an accepted value shows
        // no toast, hence null.
        for (String value : new String[]{"0", "2500", "3000"}) {
            assertNull(value, enterSensitivity(value));
            assertEquals(Integer.parseInt(value), SharedPreUtil.getInteger(Constants.SDATA_LUYIN_SENSITIVITY, -1));
        }
        // 3001 is one above the top, and the empty string and letters don't parse. Each shows the
        // error toast, and the 3000 stored by the last good entry stays.
        for (String value : new String[]{"3001", "", "abc"}) {
            assertEquals(value, "错误的值", enterSensitivity(value));
            assertEquals(3000, SharedPreUtil.getInteger(Constants.SDATA_LUYIN_SENSITIVITY, -1));
        }
    }

    @Test
    public void openluyinNeedsPermissionsThenStartsAndStopsRecording() {
        // Without permissions the click leaves the toggle unchecked and recording off, and opens
        // the permission dialog. Reading the start flag with default true shows that no false was
        // stored.
        View toggle = activity.findViewById(R.id.btn_open_ly);
        toggle.performClick();
        assertFalse(((ToggleButton) toggle).isChecked());
        assertFalse(AudioRecordManage.self().isRun());
        assertTrue(permissionDialogShown());
        assertTrue(SharedPreUtil.getBoolean(Constants.SDATA_LOAD_LY_ON_START, true));

        // After the grant, the first click starts recording and stores true; reading it with
        // default false proves it was written. The next click stops recording and stores false.
        grant();
        toggle.performClick();
        assertTrue(AudioRecordManage.self().isRun());
        assertTrue(SharedPreUtil.getBoolean(Constants.SDATA_LOAD_LY_ON_START, false));
        assertTrue(TestHost.consoleHas("录音加载成功！"));
        toggle.performClick();
        assertFalse(AudioRecordManage.self().isRun());
        assertFalse(SharedPreUtil.getBoolean(Constants.SDATA_LOAD_LY_ON_START, true));
    }

    @Test
    public void checkQuanxianShowsDialogOrSuccess() {
        // Without permissions the check opens the dialog and shows no toast; once they are granted
        // it shows the success toast instead.
        activity.checkQuanxian(null);
        assertTrue(permissionDialogShown());
        assertNull(ShadowToast.getTextOfLatestToast());
        grant();
        activity.checkQuanxian(null);
        assertEquals("授权成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wppOpensWriteSettingsPageOnlyWhenNotAllowed() {
        // At first no activity starts, so writing settings counts as allowed. MODE_ERRORED for
        // this package then makes wpp open the system page with a package: URI for this app.
        activity.wpp(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.wpp(null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:com.torlarex.carlauncher.widget", intent.getDataString());
    }

    @Test
    public void apButtonsPostTheirOutcome() {
        // The host has the hidden stopTethering, so closing succeeds here.
        activity.closeAp(null);
        assertTrue(TestHost.consoleHas("热点关闭成功!"));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, openAp logs the no-network failure. Waiting for an exact count keeps an
        // earlier copy of the line from satisfying a later check.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.openAp(null);
        assertTrue(TestHost.waitFor(() -> count(ConsoleManage.self().getMessage(), "热点启动失败,无网络或者是WIFI网络!") == 1));
        // A Wi-Fi network is also refused and logs the same message a second time.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        activity.openAp(null);
        assertTrue(TestHost.waitFor(() -> count(ConsoleManage.self().getMessage(), "热点启动失败,无网络或者是WIFI网络!") == 2));
        // On mobile data the runner tries the hidden call; the host can't build its callback.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, true));
        activity.openAp(null);
        assertTrue(TestHost.consoleHas("热点启动失败,可能是没有写入权限!"));
    }

    /**
     * Counts occurrences of line in text. Limit -1 keeps trailing empty pieces, so n matches give
     * n+1 pieces even when text ends with line. The line is read as a regular expression.
     */
    private static int count(String text, String line) {
        return text.split(line, -1).length - 1;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the button and returns the list of the dialog it opened, which is the latest dialog
     * Robolectric recorded.
     */
    private static ListView choiceList(Button button) {
        button.performClick();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /**
     * Toasts are reset first, so null means this entry showed none. idle() runs the work posted to
     * the main thread, so the toast exists before it is read.
     */
    private String enterSensitivity(String value) {
        ShadowToast.reset();
        activity.luyinmgd(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first search for the first EditText under view; returns null when there is none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * True only when the latest dialog is still showing and has exactly the permission-request
     * text.
     */
    private static boolean permissionDialogShown() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        return dialog.isShowing() && message.equals("嘟嘟桌面扩展正在申请:Microphone,Storage 权限");
    }

    private static void grant() {
        // Grants the microphone and storage permissions to the application for the rest of the
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
