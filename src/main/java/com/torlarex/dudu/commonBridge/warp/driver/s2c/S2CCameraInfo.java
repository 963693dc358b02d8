/*
 * Holds a camera speed and a camera distance in a BaseWarp built with the fixed code 211, with
 * setters that return this for chaining.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CCameraInfo extends BaseWarp {
    private int cameraSpeed;
    /**
     * Starts at -1 instead of 0, so unless setCameraDist runs, the getter reports -1 while
     * cameraSpeed would report 0.
     */
    private int cameraDist=-1;
    public S2CCameraInfo setCameraDist(int cameraDist) {
        this.cameraDist = cameraDist;
        return this;
    }

    public S2CCameraInfo setCameraSpeed(int cameraSpeed) {
        this.cameraSpeed = cameraSpeed;
        return this;
    }

    public int getCameraSpeed() {
        return cameraSpeed;
    }

    public S2CCameraInfo() {
        super((short) 211);
    }

    public int getCameraDist() {
        return cameraDist;
    }
}
