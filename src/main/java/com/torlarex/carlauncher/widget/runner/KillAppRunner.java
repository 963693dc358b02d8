/*
 * Force-stops the given package by running "am force-stop" in a pooled root shell. It does nothing
 * when su is unavailable.
 */
package com.torlarex.carlauncher.widget.runner;

import eu.chainfire.libsuperuser.Shell;

public class KillAppRunner implements Runnable {

    private String packageName;

    public KillAppRunner(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void run() {
        if (Shell.SU.available()) {
            try {
                // The package name is concatenated unquoted into the shell command. If the shell
                // dies, the error is only logged.
                Shell.Pool.SU_2.run("am force-stop " + packageName + " " + "\n");
            } catch (Shell.ShellDiedException e) {
                e.printStackTrace();
            }
        }
    }
}
