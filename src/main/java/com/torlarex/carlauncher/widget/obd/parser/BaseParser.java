/*
 * Abstract base for protocol parsers: it holds the HandlerWarp used to send commands and report
 * readings, and defines a start, addData and stop lifecycle plus an optional time10Second hook
 * that does nothing by default.
 */
package com.torlarex.carlauncher.widget.obd.parser;

import com.torlarex.carlauncher.widget.obd.ObdType;

public abstract class BaseParser {

    protected HandlerWarp handlerWarp;

    public BaseParser(HandlerWarp handlerWarp) {
        this.handlerWarp = handlerWarp;
    }

    public abstract ObdType getObdType();

    public abstract void start();

    public abstract void addData(byte[] data);

    public abstract void stop();

    public void time10Second() {}
}
