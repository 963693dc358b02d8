/*
 * Requests intake pressure and stores the single data byte from the matching reply as `pressure`,
 * flagging success when one is parsed.
 */
package com.torlarex.carlauncher.widget.obd.task;

import com.torlarex.carlauncher.widget.common.WarpUtils;

import static com.torlarex.carlauncher.widget.obd.parser.ObdConstant.*;

public class CInAirPressureTask extends BaseTask {

    // 0-255KPA
    private int pressure = -1;

    @Override
    public void handleData(String data) {
        int index = data.indexOf(IN_AIR_PRESSURE_RES);
        // Six characters from the marker start are needed: the byte is the pair at offsets 4–5,
        // taken as-is with no scaling. A shorter or absent reply leaves `pressure` at -1 and
        // success unset.
        if (index >= 0 && data.length() - index >= 6) {
            String result = data.substring(index + 4, index + 6);
            pressure = WarpUtils.hexToByte(result);
            markSuccess();
        }
    }

    public int getPressure() {
        return pressure;
    }

    @Override
    public String getReq() {
        return IN_AIR_PRESSURE_REQ;
    }

    @Override
    public String getRes() {
        return IN_AIR_PRESSURE_RES;
    }
}
