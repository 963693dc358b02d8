/*
 * Describes a trip with a triping flag, a long start time and three int figures (distance,
 * maxSpeed and averageSpeed) inside a BaseWarp built with the fixed code 212. Each setter stores
 * its value unchecked and returns this for chaining.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CTripInfo extends BaseWarp {
    /**
     * All five fields get explicit starting values equal to Java's defaults, so a fresh instance
     * reports false and zeros.
     */
    private boolean triping = false;
    /**
     * A long, unlike the int figures below, so it can hold values past 2147483647.
     */
    private long tripStartTime = 0;
    private int distance = 0;
    private int maxSpeed = 0;
    private int averageSpeed = 0;

    /**
     * Stored as given. Nothing here derives it from distance and start time, so keeping the
     * figures consistent is left to the caller.
     */
    public S2CTripInfo setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
        return this;
    }

    public S2CTripInfo setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public S2CTripInfo setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
        return this;
    }

    public S2CTripInfo setTripStartTime(long tripStartTime) {
        this.tripStartTime = tripStartTime;
        return this;
    }

    public S2CTripInfo setTriping(boolean triping) {
        this.triping = triping;
        return this;
    }

    public S2CTripInfo() {
        super((short) 212);
    }

    public boolean isTriping() {
        return triping;
    }

    public long getTripStartTime() {
        return tripStartTime;
    }

    public int getDistance() {
        return distance;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }
}
