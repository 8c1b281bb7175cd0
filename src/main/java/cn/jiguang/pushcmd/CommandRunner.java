package cn.jiguang.pushcmd;

import cn.jiguang.report2.LogHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a shell command in a subprocess (output and errors on one stream).
 */
public class CommandRunner {

    // null when the command cannot be started
    public static Process startProcess(String[] command) {
        try {
            return new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (Throwable e) {
            LogHelper.debug("CommandRunner", "cannot start " + command[0] + ": " + e);
            return null;
        }
    }

    // The lines the command printed within timeoutSeconds; empty when it cannot be started
    public static List<String> runCommand(String[] command, int timeoutSeconds) {
        List<String> lines = new ArrayList<>();
        Process process = startProcess(command);
        if (process == null) {
            return lines;
        }
        try {
            process.waitFor(timeoutSeconds, TimeUnit.SECONDS);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            while (reader.ready()) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                lines.add(line);
            }
            reader.close();
        } catch (Throwable e) {
            LogHelper.debug("CommandRunner", "reading " + command[0] + " failed: " + e);
        } finally {
            process.destroy();
        }
        return lines;
    }
}
