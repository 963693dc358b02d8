package com.torlarex.carlauncher.widget.event;

/**
 * 主界面创建
 */
public class MainUiEventStart {
}
