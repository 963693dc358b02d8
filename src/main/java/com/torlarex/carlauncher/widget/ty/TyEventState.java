/*
 * Event telling subscribers whether the tyre-pressure serial link is currently running.
 */
package com.torlarex.carlauncher.widget.ty;

/**
 * 轮胎连接状态
 */

public class TyEventState {

    private boolean ready;

    public TyEventState(boolean ready) {
        this.ready = ready;
    }


    public boolean isReady() {
        return ready;
    }
}
