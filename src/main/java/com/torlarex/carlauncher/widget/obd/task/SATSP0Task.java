/*
 * Sends the ATSP0 command and marks success only if the reply contains ATSUCCESS; '>' is its
 * response marker.
 */
package com.torlarex.carlauncher.widget.obd.task;

import static com.torlarex.carlauncher.widget.obd.parser.ObdConstant.*;

public class SATSP0Task extends BaseTask {

    @Override
    public void handleData(String data) {
        if (data.contains(ATSUCCESS)) {
            markSuccess();
        }
    }

    @Override
    public String getReq() {
        return ATSP0;
    }

    @Override
    public String getRes() {
        return ">";
    }
}
