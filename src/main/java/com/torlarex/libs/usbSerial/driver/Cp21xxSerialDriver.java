/*
 * One-port driver for the CP210x: init enables the UART, and setParameters sends the baud rate,
 * then the word length, parity and stop bits, each as a vendor request.
 */
package com.torlarex.libs.usbSerial.driver;

import android.hardware.usb.UsbDevice;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Silicon Labs CP210x (AN571 vendor requests to interface 0).
 */
public class Cp21xxSerialDriver implements UsbSerialDriver {
    /**
     * 0x41 is a host-to-device vendor request addressed to an interface.
     */
    private static final int REQTYPE_HOST_TO_INTERFACE = 0x41;
    private static final int IFC_ENABLE = 0x00;
    private static final int SET_LINE_CTL = 0x03;
    private static final int SET_BAUDRATE = 0x1E;

    private final UsbDevice device;
    private final List<UsbSerialPort> ports = Collections.singletonList(new Cp21xxSerialPort());

    public Cp21xxSerialDriver(UsbDevice device) {
        this.device = device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return ports;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    private class Cp21xxSerialPort extends UsbSerialPort {
        Cp21xxSerialPort() {
            super(Cp21xxSerialDriver.this);
        }

        @Override
        protected void init() throws IOException {
            // Value 1 turns the interface on.
            control(REQTYPE_HOST_TO_INTERFACE, IFC_ENABLE, 1, 0, null);
        }

        /**
         * For example, 9600 baud goes as 0x80 0x25 0x00 0x00, and 8 data bits, parity 0 and one
         * stop bit give line value 0x0800; a stopBits other than 2 sends one stop bit.
         */
        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // The baud rate goes as 4 little-endian bytes.
            control(REQTYPE_HOST_TO_INTERFACE, SET_BAUDRATE, 0, 0,
                    new byte[]{(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24)});
            // Word length in bits 8-15, parity in bits 4-7, stop bits in 0-3 (0 = 1, 2 = 2).
            control(REQTYPE_HOST_TO_INTERFACE, SET_LINE_CTL, dataBits << 8 | parity << 4 | (stopBits == 2 ? 2 : 0), 0, null);
        }
    }
}
