package com.torlarex.libs.usbSerial;

public final class R {
    private R() {
    }
}
