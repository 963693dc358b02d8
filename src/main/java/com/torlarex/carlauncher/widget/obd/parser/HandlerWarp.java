/*
 * Callback through which parsers send raw bytes to the device and publish decoded readings.
 */
package com.torlarex.carlauncher.widget.obd.parser;

public interface HandlerWarp {

    void sendWarp(byte[] data);

    void onObdInfo(int speed, int rev, int waterTemp, int oil, double voltage, int throttlePosition, int maf, int inAirTemp, int inAirPressure, int instantFuel);

}
