/*
 * Stops hotspot tethering by calling ConnectivityManager's non-public stopTethering(int) through
 * reflection, then posts a success or failure message on the default EventBus. It can run on any
 * thread because it touches no UI directly.
 */
package com.torlarex.carlauncher.widget.runner;

import android.content.Context;
import android.net.ConnectivityManager;

import com.torlarex.carlauncher.widget.console.CSMEventAddMessage;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

public class CloseApRunner implements Runnable {

    private Context context;

    public CloseApRunner(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Looks the method up on the runtime class of the manager. If that class does not
            // declare the method, NoSuchMethodException falls to the catch below.
            Method method = mConnectivityManager.getClass().getDeclaredMethod("stopTethering", int.class);
            // Passes ConnectivityManager.TYPE_MOBILE as the int argument. A SecurityException
            // thrown inside the call arrives wrapped in InvocationTargetException.
            method.invoke(mConnectivityManager, ConnectivityManager.TYPE_MOBILE);
            EventBus.getDefault().post(new CSMEventAddMessage("热点关闭成功!"));
        } catch (Exception e) {
            // Every failure, whether lookup, access or invocation, posts the same message, and the
            // stack trace is printed.
            EventBus.getDefault().post(new CSMEventAddMessage("热点关闭失败,可能是没有写入权限!"));
            e.printStackTrace();
        }
    }
}
