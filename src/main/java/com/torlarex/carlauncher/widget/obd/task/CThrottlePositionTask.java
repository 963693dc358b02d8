/*
 * Requests throttle position and scales the reply byte into a 0–99 percentage in `postion`,
 * flagging success once parsed.
 */
package com.torlarex.carlauncher.widget.obd.task;

import static com.torlarex.carlauncher.widget.obd.parser.ObdConstant.*;

public class CThrottlePositionTask extends BaseTask {

    //百分比
    private int postion = -1;

    @Override
    public void handleData(String data) {
        int index = data.indexOf(THROTTLE_POSITION_RES);
        if (index >= 0 && data.length() - index >= 6) {
            String result = data.substring(index + 4, index + 6);
            // Scales the same way as the other percentage tasks: "40" (64) gives 25, and "FF"
            // gives 99 after truncation.
            postion = (int) (Integer.parseInt(result, 16) / 256f * 100);
            markSuccess();
        }
    }

    public int getPostion() {
        return postion;
    }

    @Override
    public String getReq() {
        return THROTTLE_POSITION_REQ;
    }

    @Override
    public String getRes() {
        return THROTTLE_POSITION_RES;
    }
}
