/*
 * Sends the ATZ command and treats whatever reply arrives as success, without checking its
 * content.
 */
package com.torlarex.carlauncher.widget.obd.task;

import static com.torlarex.carlauncher.widget.obd.parser.ObdConstant.*;

public class SATZTask extends BaseTask {

    @Override
    public void handleData(String data) {
        markSuccess();
    }

    @Override
    public String getReq() {
        return ATZ;
    }

    @Override
    public String getRes() {
        return ">";
    }
}
