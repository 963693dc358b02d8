package com.torlarex.carlauncher.widget.time.event;

/**
 * 秒消息事件
 */

public class TMEventSecond {
}
