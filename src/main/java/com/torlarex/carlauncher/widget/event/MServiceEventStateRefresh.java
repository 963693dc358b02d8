/*
 * Event object carrying a single connect flag, fixed at construction and read through isConnect.
 */
package com.torlarex.carlauncher.widget.event;

public class MServiceEventStateRefresh {
    private boolean connect;

    public MServiceEventStateRefresh(boolean connect) {
        this.connect = connect;
    }

    public boolean isConnect() {
        return connect;
    }
}
