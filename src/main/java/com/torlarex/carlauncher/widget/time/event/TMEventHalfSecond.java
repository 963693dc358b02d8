package com.torlarex.carlauncher.widget.time.event;

/**
 * 半秒消息事件
 */

public class TMEventHalfSecond {
}
