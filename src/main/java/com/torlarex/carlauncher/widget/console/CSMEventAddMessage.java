/*
 * Event carrying one message line, which ConsoleManage prepends to its console text.
 */
package com.torlarex.carlauncher.widget.console;

public class CSMEventAddMessage {
    String message;

    public String getMessage() {
        return message;
    }

    public CSMEventAddMessage(String message) {
        this.message = message;
    }
}
