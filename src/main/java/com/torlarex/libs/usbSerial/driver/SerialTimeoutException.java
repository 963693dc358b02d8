/*
 * Subclass of InterruptedIOException, so catch blocks for it or for IOException also catch this.
 */
package com.torlarex.libs.usbSerial.driver;

import java.io.InterruptedIOException;

public class SerialTimeoutException extends InterruptedIOException {
    public SerialTimeoutException(String message) {
        super(message);
    }
}
