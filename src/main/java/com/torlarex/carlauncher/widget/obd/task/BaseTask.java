/*
 * Base for one request/response exchange: each subclass supplies its request and reply marker and
 * parses replies in handleData, which sets a success flag that clear() resets.
 */
package com.torlarex.carlauncher.widget.obd.task;

public abstract class BaseTask {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    protected void markSuccess() {
        this.success = true;
    }

    public void clear() {
        this.success = false;
    }

    public abstract String getReq();

    public abstract String getRes();

    public abstract void handleData(String data);
}
