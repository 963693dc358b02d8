package com.torlarex.dudu.commonBridge.warp.ex.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

/**
 * Temperature and pressure of the four tires; the constructor tags it with 202. Every field is
 * boxed, so a reading that was never set stays null.
 */
public class S2CTirePressureInfo extends BaseWarp {
    private Integer lFTemp; //左前胎温
    private Float lFTirePressure; //左前胎压
    private Integer rFTemp; //右前胎温
    private Float rFTirePressure; //右前胎压
    private Integer lBTemp; //左后胎温
    private Float lBTirePressure; //左后胎压
    private Integer rBTemp; //右后胎温
    private Float rBTirePressure; //右后胎压

    /**
     * Each setter returns this, so all eight readings can be set in one chained expression.
     */
    public S2CTirePressureInfo setLFTemp(Integer lFTemp) {
        this.lFTemp = lFTemp;
        return this;
    }

    public S2CTirePressureInfo setLFTirePressure(Float lFTirePressure) {
        this.lFTirePressure = lFTirePressure;
        return this;
    }

    public S2CTirePressureInfo setRFTemp(Integer rFTemp) {
        this.rFTemp = rFTemp;
        return this;
    }

    public S2CTirePressureInfo setRFTirePressure(Float rFTirePressure) {
        this.rFTirePressure = rFTirePressure;
        return this;
    }

    public S2CTirePressureInfo setLBTemp(Integer lBTemp) {
        this.lBTemp = lBTemp;
        return this;
    }

    public S2CTirePressureInfo setLBTirePressure(Float lBTirePressure) {
        this.lBTirePressure = lBTirePressure;
        return this;
    }

    public S2CTirePressureInfo setRBTemp(Integer rBTemp) {
        this.rBTemp = rBTemp;
        return this;
    }

    public S2CTirePressureInfo setRBTirePressure(Float rBTirePressure) {
        this.rBTirePressure = rBTirePressure;
        return this;
    }

    /**
     * Getters may return null. Assigning the result to an int or float throws
     * NullPointerException.
     */
    public Integer getLFTemp() {
        return lFTemp;
    }

    public Float getLFTirePressure() {
        return lFTirePressure;
    }

    public Integer getRFTemp() {
        return rFTemp;
    }

    public Float getRFTirePressure() {
        return rFTirePressure;
    }

    public Integer getLBTemp() {
        return lBTemp;
    }

    public Float getLBTirePressure() {
        return lBTirePressure;
    }

    public Integer getRBTemp() {
        return rBTemp;
    }

    public Float getRBTirePressure() {
        return rBTirePressure;
    }

    public S2CTirePressureInfo(){
        super((short) 202);
    }
}
