package com.AlraRio;

import java.util.List;
import java.util.Map;

/**
 * Every method returns its result as a String, even numeric status codes, so callers compare text
 * such as "0" rather than ints.
 */
public interface PrinterOperator {
    /**
     * write data to printer
     * @param serialNumber  serial number of printer,can be obtained from {@link PrinterOperator#getPrinters()}
     * @param data bytes from zpl or tsc file
     * @param len number of bytes to send
     * @param use_default 参数为-4
     * @return send status. {@code 0} represent {@code success},otherwise means failed and the number is the failed reason code,please check the failed reason in
     * {@link ConnectException}
     */
    String sendToPrinter(String serialNumber, byte[] data, int len, int use_default);

    /**
     * write data to printer through tcp
     * @param ip     ip of printer
     * @param data       bytes from zpl or tsc file
     * @return send status. {@code 0} represent {@code success},otherwise means failed and the number is the failed reason code,please check the failed reason in
     * {@link ConnectException}
     */
    String sendToPrinter(String ip, byte[] data);

    /**
     * print data through the system print service
     * @param printerName name of the print service, or {@code Default} for the default one
     * @param data bytes to print
     * @return {@code 0} on success
     */
    String sendToPrinterJob(String printerName, byte[] data);

    /**
     * Read rfid tag by usb
     *
     * @param serial          serial number of printer, can be obtained from {@link PrinterOperator#getPrinters()}
     * @param labelType       {@link LabelType}
     * @param configuration   required, must not be null. Each key is following
     *                              <ul>
     *                              <li>area: read area, 0 to 3, default is 0</li>
     *                              <li>protocol: 1 to 3, default is 1</li>
     *                              <li> retry : retry time, 0 to 3, default value is 0</li>
     *                              <li> power: power value, 0 to 3, default value is 0</li>
     *                              <li> feed: feed value, 0 to 3, default value is 2</li>
     *                                </ul>
     * @param timeout         timeout
     * @param use_default 参数为-4；
     * @return data read from the tag, please check the failed reason in {@link ConnectException}
     */
    String readTag(String serial, LabelType labelType, Map<String, Integer> configuration, Integer timeout, int use_default);

    /**
     * Read rfid tag by tcp
     *
     * @param printerIp          ip of printer
     * @param port            port of printer
     * @param ip            ip of send command to printer
     * @param labelType       {@link LabelType}
     * @param configuration   {@link #readTag(String, LabelType, Map, Integer, int)}
     * @return data read from the tag, please check the failed reason in {@link ConnectException}
     */
    String readTag(String printerIp, Integer port, String ip, LabelType labelType, Map<String, Integer> configuration);

    /**
     * get printers
     *
     * @return list of printer's name,if size of list equal to zero,it means you should verify whether your computer has a printer connected
     */
    List<String> getPrinters();

    /**
     * get status of printer
     *
     * @param serial serial number of printer, or ip of printer
     * @param use_default 参数为-4；
     * @return {@code 200000000} otherwise means some errors,please  check field {@code printerStatus},{@code mediaStatus} in {@link PrinterStatus}
     */
    String getPrinterStatus(String serial,int use_default);

    /**
     * 写读打印机过程，一次调用完成。
     * @param use_default 参数为-4；
     */
    String sendAndReadPrinter(String serial, byte[] data, int len,Integer timeout,int use_default);

    /**
     * 写读打印机过程，一次调用完成。
     */
    String sendAndReadPrinter(String printerIp, byte[] data, Integer port, String ip);
}
