package com.torlarex.carlauncher.widget.time.event;

/**
 * 一分钟消息事件
 */

public class TMEventMinute {
}
