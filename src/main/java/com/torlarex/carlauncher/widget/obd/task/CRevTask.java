/*
 * Requests engine speed and decodes the two reply bytes into `rev`, flagging success once parsed.
 */
package com.torlarex.carlauncher.widget.obd.task;

import com.torlarex.carlauncher.widget.common.Shorts;
import com.torlarex.carlauncher.widget.common.WarpUtils;

import static com.torlarex.carlauncher.widget.obd.parser.ObdConstant.*;

public class CRevTask extends BaseTask {
    private int rev = -1;

    @Override
    public void handleData(String data) {
        int index = data.indexOf(REV_RES);
        if (index >= 0 && data.length() - index >= 8) {
            String result = data.substring(index + 4, index + 8);
            // The two hex byte pairs at offsets 4–7 are joined by Shorts.fromBytes, and the result
            // is divided by 4 with integer truncation.
            rev = Shorts.fromBytes(WarpUtils.hexToByte(result.substring(0, 2)), WarpUtils.hexToByte(result.substring(2, 4))) / 4;
            markSuccess();
        }
    }

    public int getRev() {
        return rev;
    }

    @Override
    public String getReq() {
        return REV_REQ;
    }

    @Override
    public String getRes() {
        return REV_RES;
    }
}
