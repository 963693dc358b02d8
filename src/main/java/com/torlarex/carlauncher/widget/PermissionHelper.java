/*
 * Asks the user for audio recording and external storage permissions through a dialog flow built
 * on AndPermission. requestPermission first checks whether all of them are already held. If not,
 * an explanation dialog leads to the runtime request, and a denial opens a second dialog that
 * sends the user to the settings screen with REQUEST_CODE. On grant, audio recording is
 * initialized when the stored start-up setting enables it.
 */
package com.torlarex.carlauncher.widget;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.torlarex.carlauncher.widget.audioRecord.AudioRecordManage;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

public class PermissionHelper {

    /**
     * concat with a single group returns a new array holding those three permissions.
     */
    public static final String[] PERMISSIONS = concat(
            new String[]{
                    Permission.RECORD_AUDIO,
                    Permission.READ_EXTERNAL_STORAGE,
                    Permission.WRITE_EXTERNAL_STORAGE
            }
    );
    /**
     * Passed when the settings screen is opened after a denial.
     */
    public static final int REQUEST_CODE = 9876;

    /**
     * Sums the lengths first to size the result, then copies each array in order; for example
     * {a,b} and {c} give {a,b,c}. Null or no arguments give an empty array.
     */
    private static String[] concat(String[]... arrays) {
        if (arrays == null || arrays.length == 0) {
            return new String[0];
        }
        int length = 0;
        for (String[] t : arrays) {
            length += t.length;
        }
        String[] res = new String[length];
        int destPos = 0;
        for (String[] t : arrays) {
            System.arraycopy(t, 0, res, destPos, t.length);
            destPos += t.length;
        }
        return res;
    }

    public static void requestPermission(Activity act, boolean showSuccess) {
        LogEx.d(act, "requestRuntime request permission");
        // Only when every permission is already held does the flow skip the dialogs and show just
        // the optional success toast.
        if (!AndPermission.hasPermissions(act, PERMISSIONS)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(act);
            alertDialog.setTitle("警告!")
                    .setMessage("嘟嘟桌面扩展正在申请:" +
                            TextUtils.join(",", Permission.transformText(act, PERMISSIONS)) + " 权限")
                    .setNeutralButton("不授权", null)
                    .setNegativeButton("前往授权", (dialog, which) -> {
                        dialog.dismiss();
                        try {
                            AndPermission.with(act)
                                    .runtime()
                                    .permission(PERMISSIONS)
                                    .onGranted(permissions -> {
                                        if (showSuccess) {
                                            ToastEx.self().show("授权成功!");
                                        }
                                        // Audio recording is set up only after a grant, and only
                                        // when the stored flag (or its default) enables loading at
                                        // start.
                                        if (SharedPreUtil.getBoolean(Constants.SDATA_LOAD_LY_ON_START, Constants.SDATA_LOAD_LY_ON_START_DEFAULT)) {
                                            AudioRecordManage.self().init();
                                        }
                                    })
                                    .onDenied(permissions -> {
                                        // permissions holds only the denied entries, so the second
                                        // dialog names just those.
                                        if (permissions.size() > 0) {
                                            AlertDialog.Builder deniedDialog = new AlertDialog.Builder(act);
                                            deniedDialog.setTitle("警告!")
                                                    .setMessage("DC音乐需要:" + TextUtils.join(",",
                                                            Permission.transformText(act, permissions))
                                                            + " 权限才能正常运行,前往设置界面设置!")
                                                    .setNeutralButton("不授权", null)
                                                    .setNegativeButton("前往授权", (dialog1, which1) -> {
                                                        dialog1.dismiss();
                                                        // Opens the app's permission settings page, tagged
                                                        // with REQUEST_CODE.
                                                        AndPermission.with(act)
                                                                .runtime()
                                                                .setting()
                                                                .start(REQUEST_CODE);
                                                    }).show();
                                        }
                                    }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastEx.self().show("权限申请框架无法加载!");
                        }
                    }).show();
        } else if (showSuccess) {
            ToastEx.self().show("授权成功!");
        }
    }
}
