/*
 * Gathers a connection flag and twelve numeric readings into one BaseWarp built with the fixed
 * code 203. Eleven readings are ints and voltage is the only double. Every setter stores its
 * argument without checks and returns this, so a caller can fill all fields in one chained
 * expression. Each getter returns whatever was last set, or the field's starting value.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CCarInfo extends BaseWarp {
    /**
     * Explicitly false, the same as Java's default. It stays false until setConnect(true), while
     * the numeric fields start at 0 or 0.0 whether or not a reading was ever set.
     */
    private boolean connect = false;
    private int speed;
    private int rev;
    private int oil;
    private int temp;
    /**
     * The only fractional field, so a reading such as 12.6 is kept whole, where an int field would
     * hold only 12.
     */
    private double voltage;
    private int oilConsumption;
    private int engineOilTemp;
    private int throttlePosition;
    private int instantFuel;
    private int maf;
    private int inAirTemp;
    private int inAirPressure;

    /**
     * Connect and the readings are independent: setting connect to false leaves every numeric
     * field unchanged.
     */
    public S2CCarInfo setConnect(boolean connect) {
        this.connect = connect;
        return this;
    }

    public S2CCarInfo setEngineOilTemp(int engineOilTemp) {
        this.engineOilTemp = engineOilTemp;
        return this;
    }

    public S2CCarInfo setInAirPressure(int inAirPressure) {
        this.inAirPressure = inAirPressure;
        return this;
    }

    public S2CCarInfo setInAirTemp(int inAirTemp) {
        this.inAirTemp = inAirTemp;
        return this;
    }

    public S2CCarInfo setInstantFuel(int instantFuel) {
        this.instantFuel = instantFuel;
        return this;
    }

    public S2CCarInfo setMaf(int maf) {
        this.maf = maf;
        return this;
    }

    public S2CCarInfo setOil(int oil) {
        this.oil = oil;
        return this;
    }

    public S2CCarInfo setOilConsumption(int oilConsumption) {
        this.oilConsumption = oilConsumption;
        return this;
    }

    public S2CCarInfo setRev(int rev) {
        this.rev = rev;
        return this;
    }

    public S2CCarInfo setSpeed(int speed) {
        this.speed = speed;
        return this;
    }

    public S2CCarInfo setTemp(int temp) {
        this.temp = temp;
        return this;
    }

    public S2CCarInfo setThrottlePosition(int throttlePosition) {
        this.throttlePosition = throttlePosition;
        return this;
    }

    /**
     * Stores the double as is. An int argument is widened, so 12 becomes 12.0.
     */
    public S2CCarInfo setVoltage(double voltage) {
        this.voltage = voltage;
        return this;
    }

    /**
     * Every instance passes the same code 203 to BaseWarp, whatever readings it is later given.
     */
    public S2CCarInfo() {
        super((short) 203);
    }

    public boolean isConnect() {
        return connect;
    }

    public int getSpeed() {
        return speed;
    }

    public int getRev() {
        return rev;
    }

    public int getOil() {
        return oil;
    }

    public int getTemp() {
        return temp;
    }

    public double getVoltage() {
        return voltage;
    }

    public int getOilConsumption() {
        return oilConsumption;
    }

    public int getEngineOilTemp() {
        return engineOilTemp;
    }

    public int getThrottlePosition() {
        return throttlePosition;
    }

    public int getInstantFuel() {
        return instantFuel;
    }

    public int getMaf() {
        return maf;
    }

    public int getInAirTemp() {
        return inAirTemp;
    }

    public int getInAirPressure() {
        return inAirPressure;
    }
}
