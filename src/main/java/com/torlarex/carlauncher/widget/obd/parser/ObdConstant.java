/*
 * Shared constants: the default values published when a reading is unknown, the adapter setup
 * commands, and paired request and response prefixes for mode 01 readings.
 */
package com.torlarex.carlauncher.widget.obd.parser;

public interface ObdConstant {

    /**
     * Most defaults are -1. The two temperatures use -40, which is what a raw byte of zero gives
     * under the minus-40 offset used for coolant.
     */
    int DV_MAF = -1;
    int DV_SPEED = -1;
    int DV_THROTTLE_POSITION = -1;
    int DV_INSTANT_FUEL = -1;
    int DV_OIL = -1;
    int DV_REV = -1;
    int DV_VOLTAGE = 0;
    int DV_WATER_TEMP = -40;
    int DV_IN_AIR_TEMP = -40;
    int DV_IN_AIR_PRESSURE = -1;

    /**
     * Setup commands, each ended with CR LF.
     */
    String ATZ = "ATZ\r\n";

    String ATL0 = "ATL0\r\n";

    String ATSUCCESS = "OK";

    String ATS0 = "ATS0\r\n";

    String ATH0 = "ATH0\r\n";

    String ATE0 = "ATE0\r\n";

    String ATSP0 = "ATSP0\r\n";

    /**
     * 转速
     */
    String REV_REQ = "010C\r\n";

    /**
     * Each response prefix is its request with mode 01 raised to 41, and it is matched after
     * spaces are stripped from the reply.
     */
    String REV_RES = "410C";

    /**
     * 车速
     */
    String SPEED_REQ = "010D\r\n";

    String SPEED_RES = "410D";

    /**
     * 水温
     */
    String WTEMP_REQ = "0105\r\n";

    String WTEMP_RES = "4105";

    /**
     * 燃油量
     */
    String OIL_REQ = "012F\r\n";

    String OIL_RES = "412F";

    /**
     * 节气门开度
     */
    String THROTTLE_POSITION_REQ = "0145\r\n";

    String THROTTLE_POSITION_RES = "4145";

    /**
     * 空气流量
     */
    String AIR_FLOW_REQ = "0110\r\n";

    String AIR_FLOW_RES = "4110";

    String IN_AIR_TEMP_REQ = "010F\r\n";

    String IN_AIR_TEMP_RES = "410F";

    String IN_AIR_PRESSURE_REQ = "010B\r\n";

    String IN_AIR_PRESSURE_RES = "410B";
}
