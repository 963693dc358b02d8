package com.torlarex.libs.usbSerial.driver;

import android.hardware.usb.UsbDevice;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * WCH CH340/CH341, set up through its serial-init request and register writes.
 */
public class Ch34xSerialDriver implements UsbSerialDriver {
    private static final int REQTYPE_HOST_TO_DEVICE = 0x40;
    private static final int REQ_WRITE_REG = 0x9A;
    private static final int REQ_SERIAL_INIT = 0xA1;
    /**
     * Register pairs written at once: prescaler 0x12 with divisor 0x13, and LCR 0x18 with 0x25.
     */
    private static final int REG_PRESCALER_DIVISOR = 0x1312;
    private static final int REG_LCR = 0x2518;

    private final UsbDevice device;
    private final List<UsbSerialPort> ports = Collections.singletonList(new Ch34xSerialPort());

    public Ch34xSerialDriver(UsbDevice device) {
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

    private class Ch34xSerialPort extends UsbSerialPort {
        Ch34xSerialPort() {
            super(Ch34xSerialDriver.this);
        }

        @Override
        protected void init() throws IOException {
            control(REQTYPE_HOST_TO_DEVICE, REQ_SERIAL_INIT, 0, 0, null);
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // baud = 48 MHz / 8^(4 - prescaler) / divisor, divisor at most 256: the fastest
            // prescaler clock that fits keeps the rate closest.
            int prescaler = 3;
            double divisor;
            while ((divisor = 48000000.0 / (1 << (12 - 3 * prescaler)) / baudRate) > 256 && prescaler > 0) {
                prescaler--;
            }
            // The divisor register holds 256 - divisor; bit 7 sends received bytes without waiting
            // for a full packet.
            control(REQTYPE_HOST_TO_DEVICE, REQ_WRITE_REG, REG_PRESCALER_DIVISOR, (256 - (int) Math.round(divisor)) << 8 | 0x80 | prescaler, null);
            // LCR: receive and transmit on, word length - 5 in bits 0-1, two stop bits in bit 2,
            // parity on in bit 3 with its kind (odd, even, mark, space) in bits 4-5.
            int lcr = 0xC0 | (dataBits - 5) | (stopBits == 2 ? 0x04 : 0) | (parity == 0 ? 0 : 0x08 | (parity - 1) << 4);
            control(REQTYPE_HOST_TO_DEVICE, REQ_WRITE_REG, REG_LCR, lcr, null);
        }
    }
}
