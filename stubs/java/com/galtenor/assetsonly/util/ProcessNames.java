/*
 * Stand-in for the Lebian SDK shell (com.galtenor.assetsonly.*), written from the calls of
 * com.galtenor.assetsonly.LBSdkHelper (which nothing in the program calls).
 * The name of a process, read from /proc/<pid>/cmdline, and whether this process runs inside the shell's virtual
 * container (it never does in this build: there is no container).
 */
package com.galtenor.assetsonly.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class ProcessNames {

    private ProcessNames() {
    }

    public static String getProcessName(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, StandardCharsets.UTF_8).trim() : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isRunningOnVm() {
        return false;
    }
}
