/*
 * Plain data holder with a pressure and a temperature for each of the four wheels lF, rF, lB and
 * rB; every setter returns this, so one chained expression fills a whole reading.
 */
package com.torlarex.carlauncher.widget.ty;

/**
 * One tyre reading posted by UsbTyManage. Boxed, so the wheels not in this reading stay null.
 */
public class TyEventInfo {
    /**
     * Pressures are Float and temperatures Integer; nothing here converts units or checks ranges.
     */
    private Float lFTirePressure;
    private Integer lFTemp;
    private Float rFTirePressure;
    private Integer rFTemp;
    private Float lBTirePressure;
    private Integer lBTemp;
    private Float rBTirePressure;
    private Integer rBTemp;

    /**
     * Getters return null for an unset wheel; unboxing into float or int then throws
     * NullPointerException, so check before use.
     */
    public Float getlFTirePressure() {
        return lFTirePressure;
    }

    /**
     * Null is accepted and clears the reading, e.g. setlFTirePressure(null) makes
     * getlFTirePressure return null.
     */
    public TyEventInfo setlFTirePressure(Float lFTirePressure) {
        this.lFTirePressure = lFTirePressure;
        return this;
    }

    public Integer getlFTemp() {
        return lFTemp;
    }

    public TyEventInfo setlFTemp(Integer lFTemp) {
        this.lFTemp = lFTemp;
        return this;
    }

    public Float getrFTirePressure() {
        return rFTirePressure;
    }

    public TyEventInfo setrFTirePressure(Float rFTirePressure) {
        this.rFTirePressure = rFTirePressure;
        return this;
    }

    public Integer getrFTemp() {
        return rFTemp;
    }

    public TyEventInfo setrFTemp(Integer rFTemp) {
        this.rFTemp = rFTemp;
        return this;
    }

    public Float getlBTirePressure() {
        return lBTirePressure;
    }

    public TyEventInfo setlBTirePressure(Float lBTirePressure) {
        this.lBTirePressure = lBTirePressure;
        return this;
    }

    public Integer getlBTemp() {
        return lBTemp;
    }

    public TyEventInfo setlBTemp(Integer lBTemp) {
        this.lBTemp = lBTemp;
        return this;
    }

    public Float getrBTirePressure() {
        return rBTirePressure;
    }

    public TyEventInfo setrBTirePressure(Float rBTirePressure) {
        this.rBTirePressure = rBTirePressure;
        return this;
    }

    public Integer getrBTemp() {
        return rBTemp;
    }

    public TyEventInfo setrBTemp(Integer rBTemp) {
        this.rBTemp = rBTemp;
        return this;
    }
}
