/*
 * Starts hotspot tethering through ConnectivityManager's non-public startTethering(int, boolean,
 * callback), found by reflection, and reports the result on the default EventBus. The callback
 * argument is built at run time by dexmaker's ProxyBuilder. ProxyBuilder generates a subclass, so
 * the proxy can stand in for the callback's class type, whereas java.lang.reflect.Proxy works only
 * with interfaces.
 */
package com.torlarex.carlauncher.widget.runner;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.dx.stock.ProxyBuilder;
import com.torlarex.carlauncher.widget.common.CommonUtil;
import com.torlarex.carlauncher.widget.console.CSMEventAddMessage;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

public class OpenApRunner implements Runnable {

    private Context context;

    public OpenApRunner(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // Tethering is only attempted when a network is up and it is not Wi-Fi. Any other state
        // goes straight to the else branch's message.
        if (CommonUtil.isNetworkAvailable(context) && !CommonUtil.isWifi(context)) {
            ConnectivityManager mConnectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // The callback type is a nested class loaded by name. If it is missing at run
                // time, ClassNotFoundException lands in the catch.
                Class onStartTetheringCallbackClass =
                        Class.forName("android.net.ConnectivityManager$OnStartTetheringCallback");
                Method method = mConnectivityManager.getClass().getDeclaredMethod("startTethering", int.class, boolean.class, onStartTetheringCallbackClass);
                // The handler returns null for every callback method, so the callback's started
                // and failed notifications are ignored.
                InvocationHandler invocationHandler = new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return null;
                    }
                };
                final Object proxy = ProxyBuilder.forClass(onStartTetheringCallbackClass)
                        .handler(invocationHandler)
                        .build();

                // Arguments are TYPE_MOBILE, false and the proxy. The success message that follows
                // only means this call returned without throwing, not that tethering actually
                // started.
                method.invoke(mConnectivityManager, ConnectivityManager.TYPE_MOBILE, false, proxy);
                EventBus.getDefault().post(new CSMEventAddMessage("热点启动成功!"));
            } catch (Exception | AssertionError e) {
                // Reflection, proxy generation (dexmaker reports some failures as AssertionError) or
                // invoke failures all land here with the same message.
                EventBus.getDefault().post(new CSMEventAddMessage("热点启动失败,可能是没有写入权限!"));
                e.printStackTrace();
            }
        } else {
            EventBus.getDefault().post(new CSMEventAddMessage("热点启动失败,无网络或者是WIFI网络!"));
        }
    }
}
