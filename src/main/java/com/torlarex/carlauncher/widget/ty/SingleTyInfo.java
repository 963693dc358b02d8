/*
 * Immutable reading for one tyre: its pressure, its temperature and the wheel position it belongs
 * to, all set once in the constructor.
 */
package com.torlarex.carlauncher.widget.ty;

/**
 * 单个轮胎信息
 */

public class SingleTyInfo {
    private final float tirePressure;
    private final int temp;

    /**
     * Wheel positions; UsbTyManage maps each one to its own TyEventInfo setters and its own label.
     */
    public enum TyPlace {
        FL, FR, BL, BR
    }

    private final TyPlace tyPlace;

    public SingleTyInfo(float tirePressure, int temp, TyPlace tyPlace) {
        this.tirePressure = tirePressure;
        this.temp = temp;
        this.tyPlace = tyPlace;
    }

    public float getTirePressure() {
        return tirePressure;
    }

    public int getTemp() {
        return temp;
    }

    public TyPlace getTyPlace() {
        return tyPlace;
    }
}
