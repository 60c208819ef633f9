/*
 * Builds the relative path of the native USB library as usb_lib/, then a platform folder, then
 * connector.dll or connector.so. On 64-bit ARM Linux this gives
 * usb_lib/linux_aarch64_usb_lib/connector.so. Only Windows and Linux are accepted, and other
 * systems throw RuntimeException.
 */
package com.AlraRio.conn;

/**
 * 获取动态库地址
 */
final class UsbResourceGetter {
    public static String get() {
        String resources = "usb_lib/";
        String fileUrl = resources + getPlatform();
        String libName = "connector" + getExt();
        return fileUrl + libName;
    }

    private static String getOS() {
        // Spaces are removed, so "Windows 7" becomes "windows7", which getPlatform matches.
        String os = System.getProperty("os.name").toLowerCase().replace(" ", "");
        if (os.contains("windows")) {
            return "windows";
        }else if (os.contains("linux")) {
            return "linux";
        }else
            throw new RuntimeException("暂不支持!: " + os);
    }

    private static String getArch() {
        String arch = System.getProperty("os.arch").toLowerCase().replace(" ", "");
        if (arch.equals("i386")) arch = "x86";
        else if (arch.equals("amd64") || arch.equals("x86_64")) arch = "x86_64";
        else if (arch.equals("aarch64")) arch = "aarch64";
        else if (arch.equals("loongarch64")) arch = "loongarch64";
        else throw new RuntimeException("暂不支持!: " + arch);
        // i386 is first mapped to x86 and then rejected here, so Linux accepts only x86_64,
        // aarch64 and loongarch64.
        if (!arch.equals("x86_64") && !arch.equals("aarch64") && !arch.equals("loongarch64"))
            throw new RuntimeException("暂不支持!: " + arch);
        return arch;
    }

    private static String getExt() {
        String os = getOS();
        if (os.equals("windows")) {
            return ".dll";
        }else if (os.equals("linux"))
            return ".so";
        else throw new RuntimeException("暂不支持!");
    }

    private static String getPlatform() {
        String os = getOS();
        if (os.equals("windows")) {
            String rawArch = System.getProperty("os.arch");
            System.out.println(rawArch);
            String osName = System.getProperty("os.name").toLowerCase().replace(" ", "");
            // 检测 Windows 7
            if (osName.contains("windows7")) {
                // Windows 7 uses this one folder whatever the architecture.
                return "win7_usb_lib/";
            }
            // Any other Windows architecture, such as x86, takes the 32-bit folder.
            if (rawArch.equals("amd64") || rawArch.equals("x86_64"))
                return "windows_x86_64_usb_lib/";
            else return "windows_32_usb_lib/";
        } else {
            // Linux 平台
            String arch = getArch();
            return os + "_" + arch + "_usb_lib/";
        }
    }
}
