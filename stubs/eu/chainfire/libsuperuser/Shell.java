/*
 * Stand-in for the root shell library eu.chainfire.libsuperuser (not served by any registry).
 * Only what the app calls: Shell.SU.available(), Shell.Pool.SU_2.run(String) and
 * Shell.ShellDiedException. It does the real work: commands run in a `su` process.
 */
package eu.chainfire.libsuperuser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Shell {

    public static class ShellDiedException extends Exception {
        public ShellDiedException(Throwable cause) {
            super(cause);
        }
    }

    public static class SU {
        /**
         * Starts `su` and tells whether its shell runs as uid 0.
         */
        public static boolean available() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                Pool.SU_2.exec("id", out);
            } catch (ShellDiedException e) {
                return false;
            }
            return out.toString(StandardCharsets.UTF_8).contains("uid=0");
        }
    }

    public static class Pool {
        public static final Pool SU_2 = new Pool();

        /**
         * Runs the command in `su`; returns its exit code.
         */
        public int run(String command) throws ShellDiedException {
            return exec(command, new ByteArrayOutputStream());
        }

        private int exec(String command, ByteArrayOutputStream out) throws ShellDiedException {
            try {
                Process process = new ProcessBuilder("su").redirectErrorStream(true).start();
                try (OutputStream in = process.getOutputStream()) {
                    in.write((command + "\nexit\n").getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream output = process.getInputStream()) {
                    output.transferTo(out);
                }
                return process.waitFor();
            } catch (IOException | InterruptedException e) {
                throw new ShellDiedException(e);
            }
        }
    }
}
