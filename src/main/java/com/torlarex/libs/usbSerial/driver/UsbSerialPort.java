package com.torlarex.libs.usbSerial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeoutException;

/**
 * One serial port of a driver: the bulk endpoints of the device's first interface. Reads go
 * through a {@link UsbRequest}, one packet at a time; writes go through bulkTransfer.
 */
public abstract class UsbSerialPort {
    private static final int CONTROL_TIMEOUT = 5000;

    private final UsbSerialDriver driver;
    protected UsbDeviceConnection connection;
    private UsbInterface dataInterface;
    private UsbEndpoint writeEndpoint;
    private UsbRequest readRequest;
    private ByteBuffer readBuffer;
    /**
     * A request left queued by a read that timed out is waited for again by the next read.
     */
    private boolean readQueued;
    /**
     * Bytes at the start of every incoming packet that are not data.
     */
    protected int readHeaderLength = 0;

    protected UsbSerialPort(UsbSerialDriver driver) {
        this.driver = driver;
    }

    public UsbSerialDriver getDriver() {
        return driver;
    }

    /**
     * Claims interface 0, finds its bulk endpoints and runs the chip's init requests.
     */
    public void open(UsbDeviceConnection connection) throws IOException {
        this.connection = connection;
        dataInterface = driver.getDevice().getInterface(0);
        if (!connection.claimInterface(dataInterface, true)) {
            throw new IOException("Could not claim interface 0");
        }
        UsbEndpoint readEndpoint = null;
        for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = dataInterface.getEndpoint(i);
            if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) readEndpoint = endpoint;
            else writeEndpoint = endpoint;
        }
        readRequest = new UsbRequest();
        readRequest.initialize(connection, readEndpoint);
        readBuffer = ByteBuffer.wrap(new byte[readEndpoint.getMaxPacketSize()]);
        readQueued = false;
        init();
    }

    /**
     * The chip's requests that make it ready after the interface is claimed.
     */
    protected abstract void init() throws IOException;

    /**
     * parity: 0 none, 1 odd, 2 even, 3 mark, 4 space.
     */
    public abstract void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /**
     * Waits up to timeout ms for one packet and copies its data to dest; returns 0 on timeout.
     */
    public int read(byte[] dest, int timeout) throws IOException {
        if (!readQueued) {
            readBuffer.clear();
            if (!readRequest.queue(readBuffer, readBuffer.capacity())) {
                throw new IOException("Queueing the read failed");
            }
            readQueued = true;
        }
        try {
            // requestWait(long) exists from API 26 on.
            if ((Build.VERSION.SDK_INT >= 26 ? connection.requestWait(timeout) : connection.requestWait()) == null) {
                throw new IOException("Waiting for the read failed");
            }
        } catch (TimeoutException e) {
            return 0;
        }
        readQueued = false;
        int length = Math.max(readBuffer.position() - readHeaderLength, 0);
        System.arraycopy(readBuffer.array(), readHeaderLength, dest, 0, length);
        return length;
    }

    public void write(byte[] src, int timeout) throws IOException {
        for (int offset = 0; offset < src.length; ) {
            int written = connection.bulkTransfer(writeEndpoint, src, offset, src.length - offset, timeout);
            if (written <= 0) {
                throw new SerialTimeoutException("Write failed after " + offset + " of " + src.length + " bytes");
            }
            offset += written;
        }
    }

    public void close() {
        readRequest.close();
        connection.releaseInterface(dataInterface);
        connection.close();
    }

    /**
     * A vendor control request without data stage when data is null.
     */
    protected void control(int requestType, int request, int value, int index, byte[] data) throws IOException {
        int result = connection.controlTransfer(requestType, request, value, index, data, data == null ? 0 : data.length, CONTROL_TIMEOUT);
        if (result < 0) {
            throw new IOException("Control request 0x" + Integer.toHexString(request) + " failed");
        }
    }
}
