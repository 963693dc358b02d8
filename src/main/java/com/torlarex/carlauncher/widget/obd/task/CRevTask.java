package com.torlarex.carlauncher.widget.obd.task;

import com.torlarex.carlauncher.widget.common.Shorts;
import com.torlarex.carlauncher.widget.common.WarpUtils;

public class CRevTask extends BaseTask {
    private int rev = -1;

    @Override
    public void handleData(String data) {
        int index = data.indexOf("410C");
        if (index >= 0 && data.length() - index >= 8) {
            String result = data.substring(index + 4, index + 8);
            // Bytes A,B are combined by Shorts.fromBytes and then divided by four. Needs 8
            // characters from index.
            rev = Shorts.fromBytes(WarpUtils.hexToByte(result.substring(0, 2)), WarpUtils.hexToByte(result.substring(2, 4))) / 4;
            markSuccess();
        }
    }

    public int getRev() {
        return rev;
    }

    @Override
    public String getReq() {
        return "010C" + "\r\n";
    }

    @Override
    public String getRes() {
        return "410C";
    }
}
