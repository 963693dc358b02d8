/*
 * Handles broadcast commands from the widget. A kill-app action carrying a class extra and an
 * open-hotspot action each run as a runner posted to TaskExecutor. Any other action is only
 * logged.
 */
package com.torlarex.carlauncher.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torlarex.carlauncher.widget.common.CommonUtil;
import com.torlarex.carlauncher.widget.console.CSMEventAddMessage;
import com.torlarex.carlauncher.widget.runner.KillAppRunner;
import com.torlarex.carlauncher.widget.runner.OpenApRunner;

import org.greenrobot.eventbus.EventBus;

public class WidgetCmdReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every incoming action is logged, including ones not handled below.
        Log.d("DUDU-WIDGET-CMD:" + WidgetCmdReceiver.class.getSimpleName(), intent.getAction());
        if (CommonUtil.equals(intent.getAction(), DuduWidgetCmd.CMD_KILL_APP)) {
            String clazz = intent.getStringExtra(DuduWidgetCmd.PARAM_KILL_APP_CLAZZ);
            // If the class extra fails CommonUtil.isNotNull, a failure message is posted to the
            // console and nothing is killed.
            if (CommonUtil.isNotNull(clazz)) {
                TaskExecutor.self().post(new KillAppRunner(clazz));
                EventBus.getDefault().post(new CSMEventAddMessage("杀应用命令:" + clazz));
            } else {
                EventBus.getDefault().post(new CSMEventAddMessage("杀应用命令调用失败,无应用信息"));
            }
        } else if (CommonUtil.equals(intent.getAction(), DuduWidgetCmd.CMD_OPEN_AP)) {
            // Unlike the kill branch, the hotspot request posts no console message.
            TaskExecutor.self().post(new OpenApRunner(context));
        }
    }
}
