/*
 * Unchecked exception with the four standard constructors, so it can be thrown without a throws
 * clause and can wrap a cause.
 */
package com.torlarex.libs.usbSerial.driver;

/**
 * Thrown to indicate something unexpected happened.
 */
public class UsbSerialRuntimeException extends RuntimeException {
    /**
     * Leaves both the message and the cause null.
     */
    public UsbSerialRuntimeException() {
    }

    public UsbSerialRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UsbSerialRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public UsbSerialRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
