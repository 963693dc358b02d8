/*
 * Holds a weather string, an int temperature, a city and a district in a BaseWarp built with the
 * fixed code 210, with setters that return this for chaining.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CWeatherInfo extends BaseWarp {
    private String weather;
    /**
     * The three strings start null, but temperature starts at 0, so an unset temperature reads
     * back the same as a set value of 0.
     */
    private int temperature;
    private String city;
    private String district;

    public S2CWeatherInfo setCity(String city) {
        this.city = city;
        return this;
    }

    public S2CWeatherInfo setDistrict(String district) {
        this.district = district;
        return this;
    }

    /**
     * Any int is stored, negative values included.
     */
    public S2CWeatherInfo setTemperature(int temperature) {
        this.temperature = temperature;
        return this;
    }

    public S2CWeatherInfo setWeather(String weather) {
        this.weather = weather;
        return this;
    }

    public String getWeather() {
        return weather;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public S2CWeatherInfo() {
        super((short) 210);
    }
}
