/*
 * Requests coolant temperature and decodes its reply byte minus 40 into `temp`, flagging success
 * once parsed.
 */
package com.torlarex.carlauncher.widget.obd.task;

import static com.torlarex.carlauncher.widget.obd.parser.ObdConstant.*;

public class CWtempTask extends BaseTask {

    // -40-215
    private int temp = -40;

    @Override
    public void handleData(String data) {
        int index = data.indexOf(WTEMP_RES);
        if (index >= 0 && data.length() - index >= 6) {
            String result = data.substring(index + 4, index + 6);
            // Example: "7B" (123) gives 83. The -40 initial value matches a 00 byte, so callers
            // check isSuccess().
            temp = Integer.parseInt(result, 16) - 40;
            markSuccess();
        }
    }

    public int getTemp() {
        return temp;
    }

    @Override
    public String getReq() {
        return WTEMP_REQ;
    }

    @Override
    public String getRes() {
        return WTEMP_RES;
    }
}
