/*
 * Requests vehicle speed and stores the reply byte as `speed`, capped at 200, flagging success
 * once parsed.
 */
package com.torlarex.carlauncher.widget.obd.task;

import static com.torlarex.carlauncher.widget.obd.parser.ObdConstant.*;

public class CSpeedTask extends BaseTask {

    // 0-200
    private int speed = -1;

    @Override
    public void handleData(String data) {
        int index = data.indexOf(SPEED_RES);
        if (index >= 0 && data.length() - index >= 6) {
            String result = data.substring(index + 4, index + 6);
            // A byte can decode to as much as 255. Values above 200 are clamped: "FA" (250) is
            // stored as 200, while "64" stays 100.
            speed = Integer.parseInt(result, 16);
            if (speed > 200) {
                speed = 200;
            }
            markSuccess();
        }
    }

    public int getSpeed() {
        return speed;
    }

    @Override
    public String getReq() {
        return SPEED_REQ;
    }

    @Override
    public String getRes() {
        return SPEED_RES;
    }
}
