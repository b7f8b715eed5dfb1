/*
 * Reads device hardware details for launch reports. It takes the CPU hardware name from
 * /proc/cpuinfo and counts the cpuN entries under /sys/devices/system/cpu. It gets the maximum CPU
 * frequency by running cat on cpu0's cpuinfo_max_freq, and total memory from /proc/meminfo. The
 * public methods format these as strings such as "1.9GHz" and "4.0G". Read errors are caught and
 * logged or printed, and the methods fall back to an empty string, null, 0 or 1 depending on the
 * value.
 */
package com.solnorix.eventreporter.launch;

import android.text.TextUtils;

import com.solnorix.utils.LogUtil;
import com.solnorix.utils.io.IoCloser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * 获取一些硬件相关信息，cpu，ram等
 */
public final class HardwareInfoReader {

    public static String getCpuModel() {
        return CpuInfo.getHardware();
    }

    public static int getCpuCores() {
        return CpuInfo.getCoreCount();
    }

    public static String getCpuFrequency() {
        String freq = CpuInfo.getMaxFrequency();
        String data = "";
        if (TextUtils.isEmpty(freq)) {
            return data;
        }
        try {
            long freqValue = Long.parseLong(freq);
            // cpufreq reports kHz, so dividing by 1000 twice gives GHz. Example: 1804800 becomes
            // 1.8048, which rounds up to one decimal as "1.9GHz".
            float freqG = freqValue / 1000f / 1000f;
            // Building from String.valueOf keeps the float's short decimal form, so rounding works
            // on 1.8048 and not on its exact binary expansion.
            BigDecimal bg = new BigDecimal(String.valueOf(freqG));
            data = String.format("%sGHz", bg.setScale(1, BigDecimal.ROUND_UP).toPlainString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String getRamSize() {
        long ramBytes = MemoryInfo.getTotalMemory();
        String data = null;
        // A failed read gives 0 from getTotalMemory, which passes this check and is formatted as
        // "0.0G".
        if (ramBytes < 0) {
            return null;
        }
        // MemTotal is in kB, so dividing by 1024 twice yields GiB. Example: 3825012 kB is about
        // 3.65, ceil gives 4.0, and the result is "4.0G".
        double ramG = (double) ramBytes / (1024.0 * 1024.0);
        try {
            data = String.format("%sG", Math.ceil(ramG));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private static final class MemoryInfo {

        public static long getTotalMemory() {
            final String MEM_PATH = "/proc/meminfo";

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader
                        (new FileInputStream(new File(MEM_PATH)), Charset.defaultCharset()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // Lines look like "MemTotal:   3825012 kB", so splitting on whitespace puts
                    // the label in the first field and the number in the second.
                    String[] strs = line.split("\\s+");
                    if (!TextUtils.isEmpty(line) && strs.length >= 2) {
                        if ("MemTotal:".equals(strs[0])) {
                            // Returns from inside the try; the finally block still closes the
                            // reader.
                            return Long.parseLong(strs[1]);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.logVerbose(e);
            } finally {
                IoCloser.close(reader);
            }
            // 0 means the MemTotal line was not found or reading failed.
            return 0;
        }

    }

    private static final class CpuInfo {

        public static String getHardware() {
            final String CPU_PATH = "/proc/cpuinfo";
            BufferedReader reader = null;
            String data = null;
            try {
                reader = new BufferedReader(new InputStreamReader
                        (new FileInputStream(CPU_PATH), Charset.defaultCharset()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    if (!TextUtils.isEmpty(line)) {
                        // The limit of 2 keeps any further colons inside the value. The key is
                        // trimmed because cpuinfo pads it with whitespace before the colon.
                        String[] cpuInfo = line.split(":\\s+", 2);
                        if (cpuInfo != null && cpuInfo.length == 2 && "Hardware".equals(
                                cpuInfo[0].trim())) {
                            data = cpuInfo[1];
                            // Only the first Hardware line is used; if there is none, the method
                            // returns null.
                            break;
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoCloser.close(reader);
            }
            return data;
        }

        public static int getCoreCount() {
            // Starts at 1, so a failed or empty directory listing still reports one core.
            int coreCount = 1;
            try {
                File dir = new File("/sys/devices/system/cpu/");
                File[] fs = dir.listFiles(new FileFilter() {

                    @Override
                    public boolean accept(File pathname) {
                        // 只过滤出CPU设备
                        if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                            return true;
                        }
                        return false;
                    }
                });
                if (fs != null) {
                    coreCount = fs.length;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return coreCount;
        }

        private static String runCommand(String cmd, String arg) {
            BufferedReader reader = null;
            try {
                // Starts the command as a separate process. It returns only the first output line,
                // or null on an I/O error.
                ProcessBuilder builder = new ProcessBuilder(cmd, arg);
                Process process = builder.start();
                reader = new BufferedReader(new InputStreamReader
                        (process.getInputStream(), Charset.defaultCharset()));
                String line = reader.readLine();
                LogUtil.logDebug("CPU", "line -> " + line);
                return line;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoCloser.close(reader);
            }
            return null;
        }

        public static String getMaxFrequency() {
            final String cpuMaxFreqCmd = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
            // Reads the file by running cat. The single output line is the raw number that
            // getCpuFrequency parses.
            String data = runCommand("/system/bin/cat", cpuMaxFreqCmd);


            return data;
        }

    }
}
