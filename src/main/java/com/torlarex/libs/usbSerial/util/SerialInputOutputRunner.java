package com.torlarex.libs.usbSerial.util;

import com.torlarex.libs.usbSerial.driver.UsbSerialPort;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Moves bytes between an open port and a listener until stopped, then closes the port. The thread
 * that runs it sends what writeAsync queued; a second thread reads, since a read may wait for data.
 */
public class SerialInputOutputRunner implements Runnable {
    private static final int READ_TIMEOUT = 200;
    private static final int WRITE_TIMEOUT = 2000;

    public interface Listener {
        /**
         * Called on the reading thread with the data of one read.
         */
        void onNewData(byte[] data);

        /**
         * Called once, for the first failure; the runner has stopped by then.
         */
        void onRunError(Exception e);
    }

    private final UsbSerialPort port;
    private final Listener listener;
    /**
     * Bytes waiting to be sent; also the lock for running.
     */
    private final ByteArrayOutputStream writeBuffer = new ByteArrayOutputStream();
    private volatile boolean running = true;

    public SerialInputOutputRunner(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void writeAsync(byte[] data) {
        synchronized (writeBuffer) {
            writeBuffer.write(data, 0, data.length);
            writeBuffer.notifyAll();
        }
    }

    public void stop() {
        synchronized (writeBuffer) {
            running = false;
            writeBuffer.notifyAll();
        }
    }

    @Override
    public void run() {
        Thread reader = new Thread(this::readLoop, "usb-serial-read");
        reader.start();
        try {
            while (true) {
                byte[] data;
                synchronized (writeBuffer) {
                    while (running && writeBuffer.size() == 0) {
                        writeBuffer.wait();
                    }
                    if (!running) break;
                    data = writeBuffer.toByteArray();
                    writeBuffer.reset();
                }
                port.write(data, WRITE_TIMEOUT);
            }
        } catch (Exception e) {
            fail(e);
        }
        // The interrupt ends a read that waits without a timeout; the port is closed only after
        // the reader has left it.
        reader.interrupt();
        try {
            reader.join();
        } catch (InterruptedException ignore) {
        }
        port.close();
    }

    private void readLoop() {
        byte[] buffer = new byte[4096];
        try {
            while (running) {
                int length = port.read(buffer, READ_TIMEOUT);
                if (length > 0 && running) {
                    listener.onNewData(Arrays.copyOf(buffer, length));
                }
            }
        } catch (Exception e) {
            fail(e);
        }
    }

    /**
     * A failure after stop, such as the interrupted read, is not reported.
     */
    private void fail(Exception e) {
        synchronized (writeBuffer) {
            if (!running) return;
            stop();
        }
        listener.onRunError(e);
    }
}
