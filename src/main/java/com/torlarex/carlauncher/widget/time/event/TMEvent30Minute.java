package com.torlarex.carlauncher.widget.time.event;

/**
 * 30分钟消息事件
 */

public class TMEvent30Minute {
}
