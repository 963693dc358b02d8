package com.torlarex.carlauncher.widget.time.event;

/**
 * 5分钟消息事件
 */

public class TMEvent5Minute {
}
