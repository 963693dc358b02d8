/*
 * Immutable event carrying one volume level from AudioRecordManage.
 */
package com.torlarex.carlauncher.widget.audioRecord;

public class ArEventRank {
    private final int rms;

    public int getRms() {
        return rms;
    }

    public ArEventRank(int rms) {
        this.rms = rms;
    }
}
