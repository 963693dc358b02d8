/*
 * Sends the air-flow request and turns a matching reply into an integer `maf` value, flagging
 * success once a reply has been decoded.
 */
package com.torlarex.carlauncher.widget.obd.task;

import com.torlarex.carlauncher.widget.common.WarpUtils;

import static com.torlarex.carlauncher.widget.obd.parser.ObdConstant.*;

public class CAirFlowTask extends BaseTask {
    // 0-655
    private int maf = -1;

    @Override
    public void handleData(String data) {
        // The reply must hold at least eight characters from where the marker starts. Characters
        // 4–7 after that point are read as two hex bytes, combined as high*256+low, and divided by
        // 100 with integer truncation.
        int index = data.indexOf(AIR_FLOW_RES);
        if (index >= 0 && data.length() - index >= 8) {
            String result = data.substring(index + 4, index + 8);
            maf = (WarpUtils.hexToByte(result.substring(0, 2)) * 256 + WarpUtils.hexToByte(result.substring(2, 4))) / 100;
            markSuccess();
        }
    }

    public int getMaf() {
        return maf;
    }

    @Override
    public String getReq() {
        return AIR_FLOW_REQ;
    }

    @Override
    public String getRes() {
        return AIR_FLOW_RES;
    }
}
