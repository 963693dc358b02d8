package com.torlarex.carlauncher.widget.time.event;

/**
 * 十秒消息事件
 */

public class TMEvent10Second {
}
