/*
 * Carries one snapshot of OBD readings as a plain event: UsbObdManage fills every field through
 * the chained setters, each of which returns this, and posts the object on EventBus. Fields that
 * are not set keep Java's default of 0 (0.0 for voltage), and no range or unit checking is done
 * here.
 */
package com.torlarex.carlauncher.widget.obd;

public class ObdEventInfo {
    private int speed;
    private int rev;
    private int waterTemp;// 水温
    /**
     * oilConsumption and instantFuel share the same description but are separate values, each set
     * from its own handler argument.
     */
    private int oilConsumption;// 瞬时油耗
    /**
     * The only floating-point reading; every other field is an int.
     */
    private double voltage;// 电瓶电压
    private int throttlePosition;// 节气门开度
    private int maf;// 空气进气量
    private int inAirTemp;// 进气温度
    private int inAirPressure;// 进气压力
    private int instantFuel;// 瞬时油耗

    public int getSpeed() {
        return speed;
    }

    public ObdEventInfo setSpeed(int speed) {
        this.speed = speed;
        return this;
    }

    public int getRev() {
        return rev;
    }

    public ObdEventInfo setRev(int rev) {
        this.rev = rev;
        return this;
    }

    public int getWaterTemp() {
        return waterTemp;
    }

    public ObdEventInfo setWaterTemp(int waterTemp) {
        this.waterTemp = waterTemp;
        return this;
    }

    public int getOilConsumption() {
        return oilConsumption;
    }

    public ObdEventInfo setOilConsumption(int oilConsumption) {
        this.oilConsumption = oilConsumption;
        return this;
    }

    public double getVoltage() {
        return voltage;
    }

    public ObdEventInfo setVoltage(double voltage) {
        this.voltage = voltage;
        return this;
    }

    public int getThrottlePosition() {
        return throttlePosition;
    }

    public ObdEventInfo setThrottlePosition(int throttlePosition) {
        this.throttlePosition = throttlePosition;
        return this;
    }

    public int getMaf() {
        return maf;
    }

    public ObdEventInfo setMaf(int maf) {
        this.maf = maf;
        return this;
    }

    public int getInAirTemp() {
        return inAirTemp;
    }

    public ObdEventInfo setInAirTemp(int inAirTemp) {
        this.inAirTemp = inAirTemp;
        return this;
    }

    public int getInAirPressure() {
        return inAirPressure;
    }

    public ObdEventInfo setInAirPressure(int inAirPressure) {
        this.inAirPressure = inAirPressure;
        return this;
    }

    public int getInstantFuel() {
        return instantFuel;
    }

    public ObdEventInfo setInstantFuel(int instantFuel) {
        this.instantFuel = instantFuel;
        return this;
    }
}
