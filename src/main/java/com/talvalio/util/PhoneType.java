package com.talvalio.util;

import android.content.Context;
import android.os.Build;

/**
 * 手机的CPU类型与位数
 */
public class PhoneType {

    public enum CPUType { arm, x86, mips, unknown }

    /** "64" 或 "32"：运行虚拟机的位数 */
    public static String getBitType(Context context) {
        return String.valueOf(System.getProperty("os.arch")).contains("64") ? "64" : "32";
    }

    public static CPUType getCpuType() {
        String abi = String.valueOf(Build.CPU_ABI);
        return abi.startsWith("arm") ? CPUType.arm : abi.startsWith("x86") ? CPUType.x86
                : abi.startsWith("mips") ? CPUType.mips : CPUType.unknown;
    }
}
