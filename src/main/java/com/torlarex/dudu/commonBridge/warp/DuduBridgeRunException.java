package com.torlarex.dudu.commonBridge.warp;

/**
 * Thrown when a notice cannot reach the launcher, or by a handleAction that fails.
 */
public class DuduBridgeRunException extends Exception {

    public DuduBridgeRunException(String message) {
        super(message);
    }

    public DuduBridgeRunException(String message, Throwable cause) {
        super(message, cause);
    }
}
