/*
 * Requests a percentage reading and scales its one reply byte to 0–99, flagging success once
 * parsed.
 */
package com.torlarex.carlauncher.widget.obd.task;

import static com.torlarex.carlauncher.widget.obd.parser.ObdConstant.*;

public class COilTask extends BaseTask {

    // 0-100%
    private int oil = -1;

    @Override
    public void handleData(String data) {
        int index = data.indexOf(OIL_RES);
        if (index >= 0 && data.length() - index >= 6) {
            String result = data.substring(index + 4, index + 6);
            // Scales by byte/256*100 and truncates: "80" (128) gives 50, and "FF" (255) gives 99,
            // so 100 is never produced.
            oil = (int) (Integer.parseInt(result, 16) / 256f * 100);
            markSuccess();
        }
    }

    public int getOil() {
        return oil;
    }

    @Override
    public String getReq() {
        return OIL_REQ;
    }

    @Override
    public String getRes() {
        return OIL_RES;
    }
}
