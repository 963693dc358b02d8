package com.torlarex.libs.usbSerial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

/**
 * A driver for USB serial devices.
 */
public interface UsbSerialDriver {
    /**
     * Returns a list of ports on this driver.
     */
    public List<UsbSerialPort> getPorts();

    /**
     * Returns the raw {@link UsbDevice} backing this driver.
     */
    public UsbDevice getDevice();
}
