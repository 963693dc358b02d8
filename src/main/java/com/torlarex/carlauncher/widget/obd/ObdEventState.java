/*
 * Event object reporting whether the USB OBD input/output runner is active.
 */
package com.torlarex.carlauncher.widget.obd;

public class ObdEventState {
    private boolean ready;

    public ObdEventState(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
