/*
 * Holds eleven Integer readings and one Double voltage, each with a setter that returns this so a
 * full set can be built in one chained expression, and passes the fixed code 207 to BaseWarp's
 * constructor. Every field is a boxed type, so any value not set stays null and its getter returns
 * null.
 */
package com.torlarex.dudu.commonBridge.warp.ex.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CObdInfo extends BaseWarp {
    /**
     * Fields are boxed so an absent reading is null rather than 0; unboxing one, as in int s =
     * getSpeed(), throws NullPointerException when it was never set.
     */
    private Integer engineOilTemp; //发动机油温
    private Integer inAirPressure; //进气气压
    private Integer inAirTemp; //进气温度
    private Integer instantFuel; //及时燃料百分比
    private Integer maf; //MAF真实空气量
    private Integer oil; //剩余油量
    private Integer oilConsumption; //瞬时油耗
    private Integer rev; //转速
    private Integer speed; //速度
    private Integer temp; //水温
    private Integer throttlePosition; //节流位置
    /**
     * The only field held as Double, so it can carry a fractional value such as 12.6 while the
     * others hold whole numbers.
     */
    private Double voltage;//电瓶电压

    /**
     * Each setter accepts null, which clears a reading, and returns this; for example new
     * S2CObdInfo().setSpeed(60).setRev(2000) leaves the other ten fields null.
     */
    public S2CObdInfo setEngineOilTemp(Integer engineOilTemp) {
        this.engineOilTemp = engineOilTemp;
        return this;
    }

    public S2CObdInfo setInAirPressure(Integer inAirPressure) {
        this.inAirPressure = inAirPressure;
        return this;
    }

    public S2CObdInfo setInAirTemp(Integer inAirTemp) {
        this.inAirTemp = inAirTemp;
        return this;
    }

    public S2CObdInfo setInstantFuel(Integer instantFuel) {
        this.instantFuel = instantFuel;
        return this;
    }

    public S2CObdInfo setMaf(Integer maf) {
        this.maf = maf;
        return this;
    }

    public S2CObdInfo setOil(Integer oil) {
        this.oil = oil;
        return this;
    }

    public S2CObdInfo setOilConsumption(Integer oilConsumption) {
        this.oilConsumption = oilConsumption;
        return this;
    }

    public S2CObdInfo setRev(Integer rev) {
        this.rev = rev;
        return this;
    }

    public S2CObdInfo setSpeed(Integer speed) {
        this.speed = speed;
        return this;
    }

    public S2CObdInfo setTemp(Integer temp) {
        this.temp = temp;
        return this;
    }

    public S2CObdInfo setThrottlePosition(Integer throttlePosition) {
        this.throttlePosition = throttlePosition;
        return this;
    }

    public S2CObdInfo setVoltage(Double voltage) {
        this.voltage = voltage;
        return this;
    }


    public Integer getSpeed() {
        return speed;
    }

    public Integer getRev() {
        return rev;
    }

    public Integer getOil() {
        return oil;
    }

    public Integer getTemp() {
        return temp;
    }

    public Double getVoltage() {
        return voltage;
    }

    public Integer getOilConsumption() {
        return oilConsumption;
    }

    public Integer getEngineOilTemp() {
        return engineOilTemp;
    }

    public Integer getThrottlePosition() {
        return throttlePosition;
    }

    public Integer getInstantFuel() {
        return instantFuel;
    }

    public Integer getMaf() {
        return maf;
    }

    public Integer getInAirTemp() {
        return inAirTemp;
    }

    public Integer getInAirPressure() {
        return inAirPressure;
    }

    public S2CObdInfo(){
        super((short) 207);
    }
}
