/*
 * Maps each device the UsbManager lists to a driver through one switch on a combined id and skips
 * any id without a case; the prober keeps no state, so one shared instance serves every caller.
 */
package com.torlarex.libs.usbSerial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a driver for each attached device by its vendor and product id.
 */
public class UsbSerialProber {

    private UsbSerialProber() {
    }

    public static UsbSerialProber getDefaultProber() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final UsbSerialProber instance = new UsbSerialProber();
    }

    /**
     * Devices with an unknown id are left out.
     */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            // Vendor id goes in the high 16 bits and product id in the low 16: vendor 0x1A86 with
            // product 0x7523 gives 0x1A867523. USB ids are 16-bit, so the OR never spills into the
            // vendor half.
            switch (device.getVendorId() << 16 | device.getProductId()) {
                case 0x1A867523: // CH340
                    drivers.add(new Ch34xSerialDriver(device));
                    break;
                case 0x10C4EA60: // CP210x
                    drivers.add(new Cp21xxSerialDriver(device));
                    break;
                case 0x04036001: // FT232R
                case 0x04036015: // FT-X
                    drivers.add(new FtdiSerialDriver(device));
                    break;
                default:
                    break;
            }
        }
        return drivers;
    }
}
