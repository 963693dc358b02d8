/*
 * Requests intake-air temperature and decodes the reply byte into degrees offset by -40, flagging
 * success once parsed.
 */
package com.torlarex.carlauncher.widget.obd.task;

import static com.torlarex.carlauncher.widget.obd.parser.ObdConstant.*;

public class CInAirTempTask extends BaseTask {
    // -40- 215
    private int temp = -40;

    @Override
    public void handleData(String data) {
        int index = data.indexOf(IN_AIR_TEMP_RES);
        if (index >= 0 && data.length() - index >= 6) {
            String result = data.substring(index + 4, index + 6);
            // Example: "5A" is 90, so temp becomes 50. A non-hex pair makes parseInt throw
            // NumberFormatException out of handleData.
            temp = Integer.parseInt(result, 16) - 40;
            markSuccess();
        }
    }

    public int getTemp() {
        return temp;
    }

    @Override
    public String getReq() {
        return IN_AIR_TEMP_REQ;
    }

    @Override
    public String getRes() {
        return IN_AIR_TEMP_RES;
    }
}
