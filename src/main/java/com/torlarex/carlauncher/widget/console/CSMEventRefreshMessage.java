/*
 * Event that ConsoleManage posts after each addition, carrying the whole console text.
 */
package com.torlarex.carlauncher.widget.console;

public class CSMEventRefreshMessage {
    String message;

    public String getMessage() {
        return message;
    }

    public CSMEventRefreshMessage(String message) {
        this.message = message;
    }
}
