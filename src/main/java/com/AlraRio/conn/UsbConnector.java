/*
 * Provides static wrappers over the native USB library, and each call goes straight to
 * UsbLibrary.INTERFACE. Results come back as strings. A send result that contains '|' is treated
 * as an error, which matches the "code|message" form the TCP connector returns. readFromPrinter
 * sends the data, pauses 500 ms, then reads with the caller's timeout.
 */
package com.AlraRio.conn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * usb通信类型
 */
public final class UsbConnector {
    /**
     * 获取所有打印机的序列号
     */
    public static List<String> getPrinters() {
        String printerListStr = UsbLibrary.INTERFACE.get_printers();
        // An empty string gives a new modifiable empty list. A string such as "A,B" gives a
        // fixed-size list [A, B] backed by the split array.
        if (!printerListStr.isEmpty()) {
            return Arrays.asList(printerListStr.split(","));
        }else
            return new ArrayList<>();
    }

    /**
     * 发送数据到打印机
     * @param serialNumber 打印机序列号
     * @param data 待发送的数据
     * @return 返回执行结果
     */
    public static String writeToPrinter (String serialNumber, byte[] data, int len, int use_default) {
        return write(serialNumber, data, len, use_default);
    }

    /**
     * 从打印机读数据
     * @param serialNumber 打印机序列号
     * @param data 指令数据
     * @param timeout 读取超时时间
     * @return 返回打印机读取到的所有数据信息
     */
    public static String readFromPrinter(String serialNumber, byte[] data, int len, Integer timeout, int use_default) {
        String code = writeToPrinter(serialNumber, data, len, use_default);
        // When the send reports an error, the read is skipped and the error string is returned.
        if (code.contains("|")) return code;
        try {
            // An interrupt during the pause is only printed, and the read still runs.
            Thread.sleep(500);
        }catch(Exception e) {
            System.out.println(e.getMessage());
        }
        return read(serialNumber, timeout, use_default);
    }

    /**
     * 获取打印机状态
     * @param serialNumber 打印机序列号
     * @return 返回打印机状态信息
     */
    public static String getPrinterStatus(String serialNumber, int use_default) {
        return UsbLibrary.INTERFACE.get_printer_status(serialNumber, use_default);
    }

    public static String write(String serialNumber, byte[] data, int len, int use_default) {
        return UsbLibrary.INTERFACE.send_to_printer(serialNumber, data, len, use_default);
    }

    public static String read(String serialNumber, Integer timeout, int use_default) {
        return UsbLibrary.INTERFACE.read_from_printer(serialNumber, timeout, use_default);
    }
}
