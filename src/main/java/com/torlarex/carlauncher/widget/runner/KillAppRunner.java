package com.torlarex.carlauncher.widget.runner;

import eu.chainfire.libsuperuser.Shell;

public class KillAppRunner implements Runnable {

    private String appClazz;

    public KillAppRunner(String appClazz) {
        this.appClazz = appClazz;
    }

    @Override
    public void run() {
        // Does nothing without root. Shell failures are only logged and no message is posted.
        if (Shell.SU.available()) {
            try {
                // appClazz is passed to am force-stop as the package to stop.
                Shell.Pool.SU_2.run("am force-stop " + appClazz + " " + "\n");
            } catch (Shell.ShellDiedException e) {
                e.printStackTrace();
            }
        }
    }
}
