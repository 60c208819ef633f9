/*
 * Implements the printer operations by passing USB calls to UsbConnector, TCP calls to
 * TcpConnector, and spooled jobs to the Java print service API. Connector results come back as
 * strings, and any result containing a vertical bar is rethrown as a ConnectException; other
 * results are returned unchanged. Tag reads first turn the label type and configuration map into a
 * text command through getReadCommand, then send it and return the printer's reply. The class has
 * no fields, so its calls need no particular order.
 */
package com.AlraRio;

import com.AlraRio.conn.ConnectException;
import com.AlraRio.conn.TcpConnector;
import com.AlraRio.conn.UsbConnector;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;

final public class PrinterOperatorImpl implements PrinterOperator {

    /**
     * write data to printer
     * @param serialNumber  serial number of printer,can be obtained from {@link PrinterOperator#getPrinters()}
     * @param data bytes from zpl or tsc file
     * @param len number of bytes to send
     * @param use_default 参数为-4
     * @return send status. {@code 0} represent {@code success},otherwise means failed and the number is the failed reason code,please check the failed reason in
     * {@link ConnectException}
     */
    @Override
    public String sendToPrinter(String serialNumber, byte[] data, int len, int use_default) {
        // The connector reports failure in the returned string rather than by throwing; error
        // strings take the code|message form, like the one built in getPrinters.
        String re = UsbConnector.writeToPrinter(serialNumber, data,len, use_default);
        // Any bar counts as an error, so a successful reply must never contain one; the whole
        // string becomes the exception message.
        if (re.contains("|")) {
            throw new ConnectException(re);
        }
        return re;
    }

    /**
     * write data to printer through tcp
     * @param ip     ip of printer
     * @param data       bytes from zpl or tsc file
     * @return send status. {@code 0} represent {@code success},otherwise means failed and the number is the failed reason code,please check the failed reason in
     * {@link ConnectException}
     */
    @Override
    public String sendToPrinter(String ip, byte[] data) {
        // Same bar check as the USB overload, but no length or use_default is passed here.
        String re = TcpConnector.writeToPrinter(ip, data);
        if (re.contains("|")) {
            throw new ConnectException(re);
        }
        return re;
    }

    @Override
    public String sendToPrinterJob(String printerName, byte[] data) {
        String re = null;

        HashPrintRequestAttributeSet pra = new HashPrintRequestAttributeSet();
        DocFlavor df = DocFlavor.INPUT_STREAM.AUTOSENSE;
        PrintService printService;

        // Exact, case-sensitive match on "Default"; a null printerName throws NullPointerException
        // here.
        if(printerName.equals("Default"))
            printService = PrintServiceLookup.lookupDefaultPrintService();
        else {
            // Null flavor and null attributes ask for every installed print service.
            List<PrintService> printServices = Arrays.asList(PrintServiceLookup.lookupPrintServices(null, null));
            // The first exact name match wins; with no match the job goes to the default service
            // instead of failing, and orElse runs that default lookup even when a match exists.
            printService = printServices.stream()
                    .filter(f -> f.getName().equals(printerName))
                    .findFirst()
                    .orElse(PrintServiceLookup.lookupDefaultPrintService());
        }
        // If there is no default service, the lookup yields null and createPrintJob throws, which
        // the catch wraps as ConnectException.
        try{
            DocPrintJob job = printService.createPrintJob();
            InputStream is = new ByteArrayInputStream(data);
            DocAttributeSet das = new HashDocAttributeSet();
            // AUTOSENSE leaves the print service to detect the format from the bytes themselves.
            Doc doc = new SimpleDoc(is,df,das);
            job.print(doc,pra);
            // "0" matches the success code of the other send methods.
            re = "0";
        }catch (Exception e){
            // Every failure is wrapped, so callers only ever see ConnectException.
            throw new ConnectException(e.getMessage());
        }
        return re;
    }

    @Override
    public String readTag(String serial, LabelType labelType, Map<String, Integer> configuration, Integer timeout, int use_default) {
            try {
                // Connect type "1" marks USB in the RD command; the TCP overload passes "2".
                String readCommand = getReadCommand(labelType, configuration, "1");
                // The command is plain ASCII, so its UTF-8 byte count equals its character count
                // and serves as the length argument.
                byte[] command = readCommand.getBytes(StandardCharsets.UTF_8);
                String re = UsbConnector.readFromPrinter(serial, command,command.length, timeout, use_default);
                if (re.contains("|")) {
                    throw new ConnectException(re);
                }
                return re;
            } catch (Exception e) {
                // Validation errors from getReadCommand and the ConnectException above are both
                // rewrapped as a new ConnectException that carries only the message.
                throw new ConnectException(e.getMessage());
            }
    }

    @Override
    public String readTag(String printerIp, Integer port, String ip, LabelType labelType, Map<String, Integer> configuration) {
        try {
            String readCommand = getReadCommand(labelType, configuration, "2");
            // The same connector call with the same true flag also backs the TCP
            // sendAndReadPrinter.
            String re = TcpConnector.readFromPrinter(printerIp,readCommand.getBytes(StandardCharsets.UTF_8),  port, ip, true);
            if (re.contains("|")) {
                throw new ConnectException(re);
            }
            return re;
        } catch (Exception e) {
            throw new ConnectException(e.getMessage());
        }

    }

    @Override
    public List<String> getPrinters() {
        // An empty list becomes error 1008, so a caller gets either printers or an exception.
        List<String> printers = UsbConnector.getPrinters();
        if (printers.isEmpty()) {
            throw new ConnectException("1008|未连接打印机");
        }
        return printers;
    }

    @Override
    public String getPrinterStatus(String serial, int use_default) {
        String status;
        if (serial.contains(".")) {
            status = TcpConnector.getPrinterStatus(serial);
        } else {
            status = UsbConnector.getPrinterStatus(serial, use_default);
        }
        if (status.contains("|")) {
            throw new ConnectException(status);
        }
        return status;
    }

    @Override
    public String sendAndReadPrinter( String serial, byte[] data, int len,Integer timeout,  int use_default){
        // Sends the caller's raw bytes and waits up to timeout for a reply, the same path readTag
        // takes after it builds its command.
        String re = UsbConnector.readFromPrinter(serial, data,len, timeout, use_default);
        if (re.contains("|")) {
            throw new ConnectException(re);
        }
        return re;
    }

    @Override
    public String sendAndReadPrinter(String printerIp, byte[] data, Integer port, String ip) {
        String re = TcpConnector.readFromPrinter(printerIp,data,  port, ip, true);
        if (re.contains("|")) {
            throw new ConnectException(re);
        }
        return re;
    }

    /**
     * Builds the text read command; connectType becomes the second field of RD commands and is
     * left out of HF commands.
     */
    private String getReadCommand(LabelType labelType, Map<String, Integer> configuration, String connectType) {
        if (configuration == null) {
            throw new NullPointerException("configuration is null");
        }
        // Missing keys fall back to the documented defaults, but a key mapped to null fails when
        // unboxed.
        int area = configuration.getOrDefault("area", 0);
        int protocol = configuration.getOrDefault("protocol", 1);
        int retry = configuration.getOrDefault("retry", 0);
        int feed = configuration.getOrDefault("feed", 2);
        int power = configuration.getOrDefault("power", 0);
        // All five values must be in range even where the label type ignores them; power, for
        // instance, is checked but appears in no command.
        if (area < 0 || area > 3) {
            throw new IllegalArgumentException("area is out of range");
        }
        if (feed < 0 || feed > 3) {
            throw new IllegalArgumentException("feed is out of range");
        }
        if (protocol < 1 || protocol > 3) {
            throw new IllegalArgumentException("protocol is out of range");
        }
        if (retry < 0 || retry > 3) {
            throw new IllegalArgumentException("retry is out of range");
        }
        if (power < 0 || power > 3) {
            throw new IllegalArgumentException("power is out of range");
        }
        // A null labelType makes the switch throw NullPointerException before any case runs.
        switch (labelType) {
            case UHF:
                // Example: area 1 over USB with feed 2 gives RD1,1,0,2 followed by CRLF.
                return "RD" + area + "," + connectType + ",0," + feed + "\r\n";
            case GJB:
                // Same prefix as UHF plus fixed trailing fields; area 0 over TCP with default feed
                // gives RD0,2,0,2,"00000000",0,0,0 then CRLF.
                return "RD" + area + "," + connectType + ",0," + feed + ",\"00000000\",0,0,0\r\n";
            case GB:
                // GB and GM are rejected only after the configuration has passed validation.
                throw new IllegalArgumentException("暂不支持GB");
            case GM:
                throw new IllegalArgumentException("暂不支持GB_GM");
            case HF:
                // Two CRLF-ended lines: HS2 carries protocol and retry, then a fixed HR0 line;
                // with defaults the first line is HS2,1,0,0.
                return "HS2," + protocol + "," + retry + ",0\r\nHR0,1,0,3,0,1,1\r\n";
            default:
                // Every shown LabelType constant has its own case, so this branch is not reached
                // with the current enum.
                throw new RuntimeException("No such label type");
        }
    }
}
