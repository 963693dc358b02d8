/*
 * A foreground service that relays tire-pressure events from the app's EventBus to bound clients
 * through a DuduBridgeServer. onCreate posts the foreground notification on Android O and later,
 * builds the bridge server with Gson-based encoding and decoding, registers for bus events and
 * asks UsbDeviceManage to connect. onBind hands out the server's interface. Each TyEventState or
 * TyEventInfo event is turned into an S2C message and pushed with notice, so the USB side feeds
 * the bus and the bus feeds the clients. onDestroy unregisters from the bus.
 */
package com.torlarex.carlauncher.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import com.torlarex.carlauncher.widget.console.CSMEventAddMessage;
import com.torlarex.carlauncher.widget.ty.TyEventInfo;
import com.torlarex.carlauncher.widget.ty.TyEventState;
import com.torlarex.carlauncher.widget.usb.UsbDeviceManage;
import com.torlarex.dudu.commonBridge.warp.BaseWarp;
import com.torlarex.dudu.commonBridge.warp.DuduBridgeRunException;
import com.torlarex.dudu.commonBridge.warp.DuduBridgeServer;
import com.torlarex.dudu.commonBridge.warp.FromJsonInterface;
import com.torlarex.dudu.commonBridge.warp.ex.ExWarpConvert;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CTirePressureInfo;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CTirePressureState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WidgetUsbTbService extends Service {
    private DuduBridgeServer duduBridgeServer;
    private static final String CHANNEL_ID = "WidgetUsbTbService";

    @Override
    public IBinder onBind(Intent intent) {
        // Android calls onCreate before onBind, so the server assigned there is already set when a
        // client binds.
        return duduBridgeServer.getInterface();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels and Notification.Builder.setChannelId exist only from API 26, so
        // on older versions the service starts without a foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "嘟嘟桌面扩展胎压处理服务", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);//是否启用通知指示灯
            channel.setLightColor(Color.RED);//指示灯颜色
            channel.setShowBadge(true); //是否在久按桌面图标时显示此渠道的通知
            channel.setDescription("嘟嘟桌面扩展服务");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(channel);

            // The notification id passed to startForeground must be nonzero; 1 is used for this
            // service's single notification.
            startForeground(1, new Notification.Builder(this)
                    .setChannelId(CHANNEL_ID)
                    .setContentTitle("嘟嘟桌面扩展胎压处理服务")
                    .setContentText("服务运行中...")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .build());
        }

        // The server is built before the bus registration below, so events delivered after
        // registration find it already set.
        duduBridgeServer = new DuduBridgeServer() {
            @Override
            public void connectSuccess() {
                EventBus.getDefault().post(new CSMEventAddMessage("胎压服务绑定成功！"));
            }

            @Override
            public String encodedJson(BaseWarp warp) {
                // Outgoing messages and incoming ones (via decodeJson) go through the same
                // GsonUtil instance, so both directions share one Gson configuration.
                return GsonUtil.getGson().toJson(warp);
            }

            @Override
            public BaseWarp decodeJson(short protocol, String json) {
                // ExWarpConvert uses the protocol number to pick the target class, and the
                // callback below does the actual Gson parsing into that class.
                return ExWarpConvert.decodeJson(protocol, json, new FromJsonInterface() {
                    @Override
                    public <T extends BaseWarp> T fromJson(String json, Class<T> tClass) {
                        return GsonUtil.getGson().fromJson(json, tClass);
                    }
                });
            }

            @Override
            public BaseWarp handleAction(BaseWarp warp) throws DuduBridgeRunException {
                return null;
            }
        };
        // The service is registered with the default bus here and unregistered in onDestroy; both
        // calls must stay paired.
        EventBus.getDefault().register(this);
        UsbDeviceManage.self().connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request also calls connect, not only the first start, which already called
        // it in onCreate.
        UsbDeviceManage.self().connect();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the default bus would keep a reference to the destroyed service and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With BACKGROUND mode, events posted from the main thread are delivered on the bus's
     * background thread, so notice does not run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TyEventState resultEvent) {
        try {
            if (duduBridgeServer != null) {
                duduBridgeServer.notice(new S2CTirePressureState()
                        .setReady(resultEvent.isReady()));
            }
        } catch (DuduBridgeRunException e) {
            // A failed notice is only logged; this state update is dropped and not retried.
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TyEventInfo resultEvent) {
        try {
            if (duduBridgeServer != null) {
                // All four wheels' temperature and pressure are copied field by field from the
                // event into the outgoing message.
                duduBridgeServer.notice(new S2CTirePressureInfo()
                        .setLBTemp(resultEvent.getlBTemp())
                        .setLBTirePressure(resultEvent.getlBTirePressure())
                        .setLFTemp(resultEvent.getlFTemp())
                        .setLFTirePressure(resultEvent.getlFTirePressure())
                        .setRFTemp(resultEvent.getrFTemp())
                        .setRFTirePressure(resultEvent.getrFTirePressure())
                        .setRBTemp(resultEvent.getrBTemp())
                        .setRBTirePressure(resultEvent.getrBTirePressure()));
            }
        } catch (DuduBridgeRunException e) {
            e.printStackTrace();
        }
    }
}
