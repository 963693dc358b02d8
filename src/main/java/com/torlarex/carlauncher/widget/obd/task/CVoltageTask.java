/*
 * Sends the ATRV command and parses the textual voltage reply into a double, with the '>' prompt
 * as the reply marker.
 */
package com.torlarex.carlauncher.widget.obd.task;

public class CVoltageTask extends BaseTask {

    private static final String CMD_REQ_VOLTAGE = "ATRV\r\n";

    /**
     * 电压
     */
    private double voltage = -1;

    /**
     * 获取数据
     */
    public double getVoltage() {
        return voltage;
    }

    @Override
    public void handleData(String data) {
        try {
            // Parsing starts at the echoed "ATRV" if there is one, otherwise at the start of the
            // data.
            int index = data.contains("ATRV") ? data.indexOf("ATRV") : 0;
            // Removes the echo, the '>' prompt and the 'V' unit, then trims. For example,
            // "ATRV\r12.4V\r\r>" becomes "12.4".
            data = data.substring(index).replace("ATRV", "")
                    .replace(">", "")
                    .replace("V", "").trim();
            voltage = Double.valueOf(data);
            markSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            voltage = 0;
        }
    }

    @Override
    public String getReq() {
        return CMD_REQ_VOLTAGE;
    }

    @Override
    public String getRes() {
        return ">";
    }
}
