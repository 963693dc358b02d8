package com.torlarex.libs.usbSerial.driver;

import android.hardware.usb.UsbDevice;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * FTDI FT232R and FT-X, single-port chips with a 3 MHz baud clock.
 */
public class FtdiSerialDriver implements UsbSerialDriver {
    private static final int REQTYPE_HOST_TO_DEVICE = 0x40;
    private static final int SIO_RESET = 0x00;
    private static final int SIO_SET_BAUD_RATE = 0x03;
    private static final int SIO_SET_DATA = 0x04;
    /**
     * Sub-integer divisor codes, indexed by the fraction in eighths.
     */
    private static final int[] FRACTION_CODES = {0, 3, 2, 4, 1, 5, 6, 7};

    private final UsbDevice device;
    private final List<UsbSerialPort> ports = Collections.singletonList(new FtdiSerialPort());

    public FtdiSerialDriver(UsbDevice device) {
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

    private class FtdiSerialPort extends UsbSerialPort {
        FtdiSerialPort() {
            super(FtdiSerialDriver.this);
            // Every packet from the chip starts with two modem status bytes.
            readHeaderLength = 2;
        }

        @Override
        protected void init() throws IOException {
            control(REQTYPE_HOST_TO_DEVICE, SIO_RESET, 0, 0, null);
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // Divisor of the 3 MHz clock in eighths: 14 integer bits, then a 3-bit fraction code;
            // divisors 1 and 1.5 have the special codes 0 and 1.
            int eighths = (24000000 + baudRate / 2) / baudRate;
            int divisor = eighths == 8 ? 0 : eighths == 12 ? 1 : eighths >> 3 | FRACTION_CODES[eighths & 7] << 14;
            control(REQTYPE_HOST_TO_DEVICE, SIO_SET_BAUD_RATE, divisor & 0xFFFF, divisor >> 16, null);
            // Data bits in bits 0-7, parity in 8-10, stop bits in 11-13 (0 = 1, 2 = 2).
            control(REQTYPE_HOST_TO_DEVICE, SIO_SET_DATA, dataBits | parity << 8 | (stopBits == 2 ? 2 : 0) << 11, 0, null);
        }
    }
}
