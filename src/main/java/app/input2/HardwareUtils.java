/*
 * Classifies the device's processor by substring checks on a name read from /proc/cpuinfo, falling
 * back to Build.HARDWARE. Each of the three predicates calls getCpuName afresh, so every check
 * rereads the file, and matching uses case-sensitive contains.
 */
package app.input2;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import app.log.Logger2;

public class HardwareUtils {
    public static final String TAG = "HardwareUtils";

    // false when the CPU name matches one of the listed chips, true otherwise
    public static boolean isHighPerformanceCpu() {
        String hardware = getCpuName();
        Logger2.log("HardwareUtils--HardwareUtils:isHighPerformanceCPU cpuName:"+hardware);
        // Matching is by substring, so a name such as "SM8475AB" also hits the SM8475 entry; an
        // empty name hits nothing and yields true.
        if (hardware.contains("SM8150") || hardware.contains("SM8250")
                || hardware.contains("SM8350") || hardware.contains("SM8450") || hardware.contains("SM8475")
                || hardware.contains("MT6893") || hardware.contains("MT6895") || hardware.contains("MT6886")|| hardware.contains("MT6896")||hardware.contains("MT6983")||hardware.contains("MT6985")
                || hardware.contains("S5E9820") || hardware.contains("S5E9825")|| hardware.contains("S5E9830") || hardware.contains("S5E9815")
                || hardware.contains("S5E9840") || hardware.contains("S5E9925")|| hardware.contains("Kirin990")|| hardware.contains("Kirin9000") || hardware.contains("Kirin710")) {
            return false;
        }
        return true;
    }


    /**
     * True only for names containing one of four listed substrings; this list is separate from the
     * one in isHighPerformanceCpu.
     */
    public static boolean isFlagshipCpu() {
        String hardware = getCpuName();
        Logger2.log("HardwareUtils--HardwareUtils:isHighPerformanceCPU cpuName:"+hardware);
        if (hardware.contains("SM8350")
                || hardware.contains("SM8450") || hardware.contains("SM8475")|| hardware.contains("SM8550")) {
            return true;
        }
        return false;
    }

    /**
     * Keeps only the final line of the file; when that line contains "Hardware" it returns the
     * text after the first colon followed by whitespace, so "Hardware : ABC" gives "ABC".
     * Otherwise, and when the file can't be opened or read, it returns Build.HARDWARE.
     */
    public static String getCpuName(){
        // read /proc/cpuinfo to get hardware details
        String procCpuInfo= "/proc/cpuinfo";
        String aLine;
        String hardware="";
        // try-with-resources closes both readers even when reading throws.
        try (FileReader fileReader = new FileReader(procCpuInfo);
             BufferedReader bufReader= new BufferedReader(fileReader)) {
            // Reading each line from the /proc/cpuinfo, only the last one is kept
            while ((aLine = bufReader.readLine()) != null){
                hardware=aLine;
            }
            if(hardware.contains("Hardware")){
                // The limit of 2 keeps any later colon inside the value instead of splitting it
                // again.
                String[] parts = hardware.split(":\\s+", 2);
                return parts[1];
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Build.HARDWARE;
    }
    /**
     * True when the name contains "qcom" or "Qualcomm"; the check is case-sensitive, so other
     * capitalisations fail.
     */
    public static boolean isQualcommCpu(){
        String hardware = getCpuName();
        if(hardware.contains("qcom") || hardware.contains("Qualcomm")){
            return true;
        }
        return false;
    }

}
