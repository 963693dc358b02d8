package com.torlarex.carlauncher.widget.usb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.torlarex.libs.usbSerial.driver.UsbSerialPort;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbRequest;

/**
 * The USB side for the tests: plugs in an adapter, reaches the connection the app opened on it,
 * and keeps what the app posts on EventBus.
 */
public class UsbStand {
    public final List<Object> events = new CopyOnWriteArrayList<>();

    public UsbStand() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    public <T> List<T> of(Class<T> type) {
        return events.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * An adapter with one bulk IN endpoint of the given packet size (each read waits for a full
     * packet) and one bulk OUT endpoint.
     */
    public static UsbDevice plugIn(int vendorId, int productId, int packetSize, boolean permission) {
        UsbInterface data = new UsbInterface(0, 0, null, 255, 0, 0);
        data.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, packetSize, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, null, 0x80, 50);
        config.setInterfaces(new UsbInterface[]{data});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 255, 0, 0, null, null, "1.0",
                new UsbConfiguration[]{config}, null, false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf(usbManager()).addOrUpdateUsbDevice(device, permission);
        return device;
    }

    public static UsbManager usbManager() {
        return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
    }

    public static ShadowUsbDeviceConnection connection(UsbSerialPort port) {
        return shadowOf((UsbDeviceConnection) field(port, UsbSerialPort.class, "connection"));
    }

    /**
     * Hands data to the app's read; the flush wakes the read at once (the stand-in's pipe would
     * wake it only after up to a second).
     */
    public static void send(UsbSerialPort port, byte[] data) {
        connection(port).writeIncomingData(data);
        try {
            ((PipedOutputStream) field(Shadow.extract(field(port, UsbSerialPort.class, "readRequest")), ShadowUsbRequest.class,
                    "incomingDataPipedOutputStream")).flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
