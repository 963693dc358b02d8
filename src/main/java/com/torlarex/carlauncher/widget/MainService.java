/*
 * Runs as a bound foreground service that links a client to this app's tire-pressure, OBD,
 * audio-level and lyrics features. Client requests arrive as BaseWarp messages in the anonymous
 * DuduBridgeServer's handleAction. It dispatches by message type and either returns a direct reply
 * or starts work whose result is pushed later with notice. EventBus subscribers forward device and
 * audio events to the client the same way, and all of them are gated by checkSuccess, which a
 * ten-second timer event recomputes from a default-launcher check. A three-second timer event
 * keeps the connected flag in step with the bridge and tells the UI when it changes.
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

import com.torlarex.carlauncher.widget.audioRecord.ArEventRank;
import com.torlarex.carlauncher.widget.common.AppUtil;
import com.torlarex.carlauncher.widget.common.CommonUtil;
import com.torlarex.carlauncher.widget.common.encoding.EncodingDetect;
import com.torlarex.carlauncher.widget.common.lrc.MusicLyricsUtil;
import com.torlarex.carlauncher.widget.console.CSMEventAddMessage;
import com.torlarex.carlauncher.widget.event.MServiceEventStateRefresh;
import com.torlarex.carlauncher.widget.event.MainUiEventStart;
import com.torlarex.carlauncher.widget.obd.ObdEventInfo;
import com.torlarex.carlauncher.widget.obd.ObdEventState;
import com.torlarex.carlauncher.widget.obd.UsbObdManage;
import com.torlarex.carlauncher.widget.runner.KillAppRunner;
import com.torlarex.carlauncher.widget.runner.OpenApRunner;
import com.torlarex.carlauncher.widget.time.event.TMEvent10Second;
import com.torlarex.carlauncher.widget.time.event.TMEvent3Second;
import com.torlarex.carlauncher.widget.ty.TyEventInfo;
import com.torlarex.carlauncher.widget.ty.TyEventState;
import com.torlarex.carlauncher.widget.ty.UsbTyManage;
import com.torlarex.carlauncher.widget.usb.UsbDeviceManage;
import com.torlarex.dudu.commonBridge.warp.BaseWarp;
import com.torlarex.dudu.commonBridge.warp.DuduBridgeRunException;
import com.torlarex.dudu.commonBridge.warp.DuduBridgeServer;
import com.torlarex.dudu.commonBridge.warp.FromJsonInterface;
import com.torlarex.dudu.commonBridge.warp.ex.ExWarpConvert;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SExCmd;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SGetMusicLrcReq;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SKillApp;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SLedSpaceTransform;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SLedSpaceTranslate;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CGetMusicLrcLoaded;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CLedSpaceTransformRes;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CLedSpaceTranslateRes;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CMusicWaveFormData;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CObdInfo;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CObdState;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CTirePressureInfo;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CTirePressureState;
import com.yj.led.utils.CmdUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainService extends Service {

    /**
     * Created in onCreate and handed out by onBind. Android calls onCreate before onBind, so the
     * interface exists by the time a client binds.
     */
    private DuduBridgeServer duduBridgeServer;

    /**
     * Gate for all client traffic: while it is false, handleAction returns null and every
     * forwarding subscriber drops its event. It starts true, so requests are served until the
     * first ten-second check runs.
     */
    private boolean checkSuccess = true;

    @Override
    public IBinder onBind(Intent intent) {
        return duduBridgeServer.getInterface();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //将服务设置为前台
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String name = "嘟嘟桌面扩展服务";
            String description = "嘟嘟桌面扩展服务";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.enableLights(true);//是否显示通知指示灯
            mChannel.setLightColor(Color.RED);//设置指示灯颜色

            mChannel.setShowBadge(true);
            mChannel.setDescription(description);

            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationMgr.createNotificationChannel(mChannel);
            // The channel must be registered just above before this call, because the notification
            // names it by CHANNEL_ID. Id 1 identifies the foreground notification.
            startForeground(1, new Notification.Builder(this)
                    .setChannelId(CHANNEL_ID)
                    .setContentTitle(name)
                    .setContentText("服务运行中...")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .build());
        }
        // The overrides supply message dispatch, the bind callback, and Gson-based JSON coding for
        // the bridge transport.
        duduBridgeServer = new DuduBridgeServer() {

            @Override
            public BaseWarp handleAction(BaseWarp warp) {
                // A null return means no direct reply. Every request is refused while the launcher
                // check fails.
                if (!checkSuccess) {
                    return null;
                }
                if (warp instanceof C2SExCmd) {
                    C2SExCmd cmd = (C2SExCmd) warp;
                    // Every command is logged to the console, including unknown codes. Those fall
                    // through the switch and get a null reply.
                    EventBus.getDefault().post(new CSMEventAddMessage("CMD：" + cmd.getExcmd()));
                    switch (cmd.getExcmd()) {
                        case 100: {
                            EventBus.getDefault().post(new CSMEventAddMessage("检查胎压连接指令！"));
                            try {
                                // Reports the current tire-pressure link state at once. A failed
                                // notice is only printed, so the reconnect below still runs.
                                duduBridgeServer.notice(new S2CTirePressureState().setReady(UsbTyManage.self().isConnected()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // When the device is not connected, a USB reconnect is started on
                            // TaskExecutor instead of the calling thread. Its outcome is not
                            // returned here; the TyEventState subscriber forwards state events
                            // when they are posted.
                            if (!UsbTyManage.self().isConnected()) {
                                TaskExecutor.self().run(() -> {
                                    UsbDeviceManage.self().connect();
                                });
                            }
                            break;
                        }
                        case 101: {
                            EventBus.getDefault().post(new CSMEventAddMessage("开启热点指令！"));
                            // Starts the hotspot opener in the background and sends no reply.
                            TaskExecutor.self().run(new OpenApRunner(getApplicationContext()));
                            break;
                        }
                        case 102: {
                            EventBus.getDefault().post(new CSMEventAddMessage("检查OBD连接指令！"));
                            try {
                                duduBridgeServer.notice(new S2CObdState().setReady(UsbObdManage.self().isConnected()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Same flow as command 100, but for OBD. Both branches call the shared
                            // UsbDeviceManage.connect rather than a device-specific connect.
                            if (!UsbObdManage.self().isConnected()) {
                                TaskExecutor.self().run(() -> {
                                    UsbDeviceManage.self().connect();
                                });
                            }
                            break;
                        }
                    }
                } else if (warp instanceof C2SGetMusicLrcReq) {
                    C2SGetMusicLrcReq lrcReq = (C2SGetMusicLrcReq) warp;
                    EventBus.getDefault().post(new CSMEventAddMessage("请求获取歌词：" + lrcReq.getKey()));
                    // When a media path is given, a sibling .lrc file is preferred. Without a
                    // path, lyrics are looked up by key and time only.
                    if (CommonUtil.isNotNull(lrcReq.getPath())) {
                        try {
                            // Example: /music/song.mp3 becomes /music/song.lrc. Only the last
                            // extension is removed, so a.b.flac becomes a.b.lrc.
                            String localLrc = FilenameUtils.removeExtension(lrcReq.getPath()) + ".lrc";
                            File file = new File(localLrc);
                            LogEx.d(MainService.class, "localLrc:" + localLrc);
                            if (file.exists()) {
                                // The charset is detected from the file before reading, so lyric
                                // files that are not UTF-8 still decode. An empty result is not
                                // sent.
                                String lrc = FileUtils.readFileToString(file, EncodingDetect.getJavaEncode(localLrc));
                                try {
                                    if (CommonUtil.isNotNull(lrc)) {
                                        duduBridgeServer.notice(new S2CGetMusicLrcLoaded().setKey(lrcReq.getKey()).setLrc(lrc));
                                    }
                                } catch (DuduBridgeRunException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // With no local file, the lookup falls back to MusicLyricsUtil.
                                // The reply is sent from its callback through notice rather than
                                // returned, and the key passed to the callback is the one echoed
                                // back.
                                MusicLyricsUtil.load(lrcReq.getKey(), lrcReq.getTime() + "", (key, lrc) -> {
                                    try {
                                        if (CommonUtil.isNotNull(lrc)) {
                                            duduBridgeServer.notice(new S2CGetMusicLrcLoaded().setKey(key).setLrc(lrc));
                                        }
                                    } catch (DuduBridgeRunException e) {
                                        e.printStackTrace();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Any failure on the local-file path ends here with a console hint
                            // about storage permission. The MusicLyricsUtil fallback is not tried
                            // in that case.
                            e.printStackTrace();
                            EventBus.getDefault().post(new CSMEventAddMessage("无法加载本地歌词，可能是权限不足！尝试点击检查权限解决"));
                        }
                    } else {
                        MusicLyricsUtil.load(lrcReq.getKey(), lrcReq.getTime() + "", (key, lrc) -> {
                            try {
                                if (CommonUtil.isNotNull(lrc)) {
                                    duduBridgeServer.notice(new S2CGetMusicLrcLoaded().setKey(key).setLrc(lrc));
                                }
                            } catch (DuduBridgeRunException e) {
                                e.printStackTrace();
                            }
                        });
                    }
                } else if (warp instanceof C2SKillApp) {
                    C2SKillApp killApp = (C2SKillApp) warp;
                    EventBus.getDefault().post(new CSMEventAddMessage("请求杀死应用：" + killApp.getClazz()));
                    // The kill request runs in the background and sends no reply.
                    TaskExecutor.self().run(new KillAppRunner(killApp.getClazz()));
                } else if (warp instanceof C2SLedSpaceTransform) {
                    // The two LED requests are the only ones answered with a returned reply warp
                    // holding the converted message.
                    return new S2CLedSpaceTransformRes().setMessage(CmdUtils.INSTANCE.parseJson(((C2SLedSpaceTransform) warp).getMessage(), -65534));
                } else if (warp instanceof C2SLedSpaceTranslate) {
                    // parseBin is given the full message length, so the whole payload is
                    // converted.
                    return new S2CLedSpaceTranslateRes().setMessage(CmdUtils.INSTANCE.parseBin(((C2SLedSpaceTranslate) warp).getMessage(), ((C2SLedSpaceTranslate) warp).getMessage().length));
                }
                return null;
            }

            @Override
            public void connectSuccess() {
                // Called by the bridge when a client connects. Setting connected here means the
                // next three-second check sees no change and posts no duplicate refresh.
                EventBus.getDefault().post(new CSMEventAddMessage("主服务绑定成功！"));
                EventBus.getDefault().post(new MServiceEventStateRefresh(true));
                MainService.this.connected = true;
            }

            @Override
            public String encodedJson(BaseWarp baseWarp) {
                // The same shared Gson instance encodes outgoing messages and decodes incoming
                // ones.
                return GsonUtil.getGson().toJson(baseWarp);
            }

            @Override
            public BaseWarp decodeJson(short type, String json) {
                // ExWarpConvert picks the concrete message class from the type code and parses it
                // through this Gson adapter.
                return ExWarpConvert.decodeJson(type, json, new FromJsonInterface() {
                    @Override
                    public <T extends BaseWarp> T fromJson(String json, Class<T> clazz) {
                        return GsonUtil.getGson().fromJson(json, clazz);
                    }
                });
            }
        };
        // Registered after duduBridgeServer is assigned, so subscribers never see it null.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Last connection state published to the UI. It is written by connectSuccess and by the
     * three-second check.
     */
    private boolean connected = false;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(MainUiEventStart event) {
        // Lets a freshly started UI read the current state without waiting for the next timer
        // tick.
        EventBus.getDefault().post(new MServiceEventStateRefresh(connected));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TMEvent3Second event) {
        // Only transitions post an event. For example, connected=false with the bridge connected
        // posts true once; later ticks with both true post nothing.
        if (!connected && duduBridgeServer.isConnected()) {
            EventBus.getDefault().post(new MServiceEventStateRefresh(true));
            connected = true;
        } else if (connected && !duduBridgeServer.isConnected()) {
            EventBus.getDefault().post(new MServiceEventStateRefresh(false));
            connected = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TMEvent10Second event) {
        // Passes when either of the two launcher packages is the default. It is rechecked every
        // ten seconds, so making one of them default later re-enables traffic without a restart.
        checkSuccess = AppUtil.isDefaultLauncher(this, "com.torlarex.carlauncher") || AppUtil.isDefaultLauncher(this, "com.dudu.autoui");
        if (!checkSuccess) {
            EventBus.getDefault().post(new CSMEventAddMessage("请将嘟嘟车机桌面设置为默认桌面后再使用此应用！！！！"));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TyEventState event) {
        try {
            // Events are dropped while the launcher check fails. A failed notice is only logged;
            // the event is lost and not retried.
            if (!checkSuccess) {
                return;
            }
            duduBridgeServer.notice(new S2CTirePressureState().setReady(event.isReady()));
        } catch (DuduBridgeRunException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ObdEventState event) {
        try {
            if (!checkSuccess) {
                return;
            }
            duduBridgeServer.notice(new S2CObdState().setReady(event.isReady()));
        } catch (DuduBridgeRunException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ArEventRank event) {
        try {
            if (!checkSuccess) {
                return;
            }
            // Forwards each audio RMS value as waveform data, at whatever rate ArEventRank events
            // are posted.
            duduBridgeServer.notice(new S2CMusicWaveFormData().setRms(event.getRms()));
        } catch (DuduBridgeRunException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TyEventInfo event) {
        try {
            if (!checkSuccess) {
                return;
            }
            // Maps temperature and pressure one to one for each of the four wheels: left and
            // right, front and back.
            duduBridgeServer.notice(new S2CTirePressureInfo()
                    .setLBTemp(event.getlBTemp())
                    .setLBTirePressure(event.getlBTirePressure())
                    .setLFTemp(event.getlFTemp())
                    .setLFTirePressure(event.getlFTirePressure())
                    .setRFTemp(event.getrFTemp())
                    .setRFTirePressure(event.getrFTirePressure())
                    .setRBTemp(event.getrBTemp())
                    .setRBTirePressure(event.getrBTirePressure()));
        } catch (DuduBridgeRunException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ObdEventInfo event) {
        // Logged before the gate, so OBD events show in the log even while forwarding is blocked.
        LogEx.d(this, event);
        try {
            if (!checkSuccess) {
                return;
            }
            // Oil consumption is sent as oil and water temperature as temp. The other fields keep
            // their names.
            duduBridgeServer.notice(new S2CObdInfo()
                    .setOil(event.getOilConsumption())
                    .setRev(event.getRev())
                    .setSpeed(event.getSpeed())
                    .setTemp(event.getWaterTemp())
                    .setVoltage(event.getVoltage())
                    .setInAirTemp(event.getInAirTemp())
                    .setInAirPressure(event.getInAirPressure())
                    .setInstantFuel(event.getInstantFuel())
                    .setMaf(event.getMaf())
                    .setThrottlePosition(event.getThrottlePosition()));
        } catch (DuduBridgeRunException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the channel and the notification. It is a static constant, so onCreate can use it
     * even though it is declared last.
     */
    private static final String CHANNEL_ID = "MainService";
}
