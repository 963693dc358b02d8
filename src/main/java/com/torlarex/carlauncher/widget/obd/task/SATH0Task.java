package com.torlarex.carlauncher.widget.obd.task;

public class SATH0Task extends BaseTask {
    @Override
    public void handleData(String data) {
        // Only a reply containing OK marks success. Any other reply sets nothing.
        if (data.contains("OK")) {
            markSuccess();
        }
    }

    @Override
    public String getReq() {
        return "ATH0\r\n";
    }

    @Override
    public String getRes() {
        return ">";
    }
}
