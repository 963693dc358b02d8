/*
 * Holds an int speed, a float bearing and a double altitude in a BaseWarp built with the fixed
 * code 206, and each setter returns this for chaining.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CLocationInfo extends BaseWarp {
    private int speed;
    private float bearing;
    /**
     * Defaults to -1 while speed and bearing default to 0, so an instance whose setAltitude was
     * never called reports -1.
     */
    private double altitude=-1;
    public S2CLocationInfo setAltitude(double altitude) {
        this.altitude = altitude;
        return this;
    }

    public S2CLocationInfo setBearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public S2CLocationInfo setSpeed(int speed) {
        this.speed = speed;
        return this;
    }

    public int getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public S2CLocationInfo() {
        super((short) 206);
    }

    public double getAltitude() {
        return altitude;
    }
}
