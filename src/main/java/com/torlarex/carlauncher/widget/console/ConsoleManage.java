/*
 * Keeps a single in-memory console log that grows from CSMEventAddMessage events on the default
 * EventBus. After each change it posts the full text as a CSMEventRefreshMessage. init must run
 * before getMessage or any event, because it creates the buffer and registers the subscriber.
 */
package com.torlarex.carlauncher.widget.console;

import com.torlarex.carlauncher.widget.LogEx;
import com.torlarex.carlauncher.widget.common.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsoleManage {

    public static ConsoleManage self() {
        return ConsoleManage.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ConsoleManage instance = new ConsoleManage();
    }

    private StringBuffer stringBuffer;

    private ConsoleManage() {
    }

    public String getMessage() {
        return stringBuffer.toString();
    }

    public void init() {
        long time = System.currentTimeMillis();
        stringBuffer = new StringBuffer(DateUtil.getConsoleTime()
                + ":欢迎使用嘟嘟桌面扩展~~~" +
                "如果无法连接桌面，请尝试降级扩展或者是桌面主程序");
        // 注册监听
        EventBus.getDefault().register(this);
        LogEx.d(this, "init time:" + (System.currentTimeMillis() - time));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(CSMEventAddMessage event) {
        // New lines are inserted at the front, so cutting from the last newline to the end drops
        // the oldest entry. The first trim removes the welcome text.
        if (stringBuffer.length() > 1000) {
            stringBuffer.delete(stringBuffer.lastIndexOf("\n"), stringBuffer.length());
        }
        stringBuffer.insert(0, DateUtil.getConsoleTime() + ":" + event.getMessage() + "\n");
        EventBus.getDefault().post(new CSMEventRefreshMessage(stringBuffer.toString()));
    }
}
