/*
 * Action strings prefixed with the package name, plus an extra key that goes with the kill-app
 * command.
 */
package com.torlarex.carlauncher.widget;

public interface DuduWidgetCmd {
    String CMD_OPEN_AP="com.torlarex.carlauncher.widget.CMD_OPEN_AP";

    String CMD_KILL_APP="com.torlarex.carlauncher.widget.CMD_KILL_APP";
    String PARAM_KILL_APP_CLAZZ="PARAM_KILL_APP_CLAZZ";
}
