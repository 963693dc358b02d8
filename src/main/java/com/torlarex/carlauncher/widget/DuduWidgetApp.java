/*
 * Performs app startup, but only in the process named after the package: it records the
 * Application instance, starts MainService, initializes the shared singletons, and sets up USB
 * connection attempts. A USB-attach broadcast receiver and a delayed call after startup both call
 * UsbDeviceManage.connect through TaskExecutor, so connecting happens off the main thread. Audio
 * recording starts at launch when the saved flag is true and the permissions are granted. If the
 * flag is true but a permission is missing, a console message is posted instead.
 */
package com.torlarex.carlauncher.widget;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.torlarex.carlauncher.widget.audioRecord.AudioRecordManage;
import com.torlarex.carlauncher.widget.common.CommonUtil;
import com.torlarex.carlauncher.widget.console.CSMEventAddMessage;
import com.torlarex.carlauncher.widget.console.ConsoleManage;
import com.torlarex.carlauncher.widget.db.DbManage;
import com.torlarex.carlauncher.widget.time.TimeManage;
import com.torlarex.carlauncher.widget.usb.UsbDeviceManage;
import com.yanzhenjie.permission.AndPermission;

import org.greenrobot.eventbus.EventBus;

public class DuduWidgetApp extends Application {

    /**
     * Set only in the main process, so getApp returns null in any other process and before
     * onCreate runs.
     */
    private static Application app;
    public static Application getApp() {return app;}


    private final BroadcastReceiver usbDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                TaskExecutor.self().run(()->{
                    UsbDeviceManage.self().connect();
                });
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs in every process of the app, so this check keeps service start
        // and singleton setup to the main package process.
        if(Constants.PACKAGE_NAME.equals(CommonUtil.getCurProcessName(this))) {
            app = this;
            // From API 26 a background start needs startForegroundService, and the started service
            // must then call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(new Intent(this, MainService.class));
            else startService(new Intent(this, MainService.class));
            System.setProperty("dexmaker.dexcache", app.getCacheDir().getPath());
            // Preferences must be ready before the load-on-start flag is read below, and
            // TaskExecutor must be ready before the runs that use it.
            SharedPreUtil.init(this);
            TaskExecutor.self().init();
            ConsoleManage.self().init();
            TimeManage.self().init();
            DbManage.self().init(this);
            ToastEx.self().init(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            app.registerReceiver(usbDeviceReceiver,filter);

            if (SharedPreUtil.getBoolean(Constants.SDATA_LOAD_LY_ON_START,Constants.SDATA_LOAD_LY_ON_START_DEFAULT)){
                if(AndPermission.hasPermissions(this,PermissionHelper.PERMISSIONS)){
                    AudioRecordManage.self().init();
                }else{
                    EventBus.getDefault().post(new CSMEventAddMessage("没有录音权限，无法使用氛围灯音乐模式！"));
                }
            }
            // ACTION_USB_DEVICE_ATTACHED fires only when a device is newly attached, so this
            // delayed attempt (delay argument 3000) covers devices already plugged in at startup.
            TaskExecutor.self().run(()->{
                UsbDeviceManage.self().connect();
            },3000);
        }
    }
}
