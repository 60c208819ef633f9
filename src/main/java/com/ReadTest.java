/*
 * Takes the first printer from the operator's list, prints its status, then runs 50 passes that
 * each read a UHF tag and send a short text command. A status failure is only printed, and the
 * loop still runs. Any failure inside the loop prints its message and skips the remaining passes.
 */
package com;

import com.AlraRio.LabelType;
import com.AlraRio.PrinterOperator;
import com.AlraRio.PrinterOperatorImpl;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ReadTest {
    public static void main(String[] args) throws InterruptedException {
        PrinterOperator printerOperator = new PrinterOperatorImpl();
        // With no printers found, get(0) throws IndexOutOfBoundsException outside any try and ends
        // main.
        String serial = printerOperator.getPrinters().get(0);
        try {
            String printerStatus = printerOperator.getPrinterStatus(serial, 1);
            System.out.println(printerStatus);
        } catch (Exception e) {
            System.out.println("打印机状态: " + e.getMessage());
        }

        Map<String, Integer> attrMap = new HashMap<>();
        // The "area" and "feed" options are handed to readTag unchanged on every pass.
        attrMap.put("area", 0);
        attrMap.put("feed", 3);

        try {

            for (int i = 0; i < 50; i++) {
                String tagData = printerOperator.readTag(serial, LabelType.UHF, attrMap, 3000, 0);
                System.out.println("超高频标签Data: " + tagData);
                String s = "N\r\nW1,1\r\n";
                // The length comes from the String, which equals the byte count here because the
                // command is plain ASCII.
                printerOperator.sendToPrinter(serial, s.getBytes(StandardCharsets.UTF_8), s.length(), 0);
            }
        } catch (Exception exception) {
            System.out.println(exception.getMessage());
        }
    }
}
