package com.torlarex.carlauncher.widget.time.event;

/**
 * 3秒消息事件
 */

public class TMEvent3Second {
}
