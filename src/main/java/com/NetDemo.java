/*
 * Builds a 60×40 label in code with two text lines, a QR code and a UHF RFID object, and renders
 * it to test.png for a network RFID printer whose IP may come from the first argument. The class
 * also holds a socket workflow: a listener thread on port 12301 waits for "PN" messages, and on
 * each one it queries status on port 59100 and then sends the next commandList entry to port 9100.
 * codeMessage turns the status byte into a message, and getPrinterStatus throws on any non-normal
 * result, which stops the send. The helpers share the static ip and commandList fields.
 */
package com;

import com.AlraRio.PrintUtility;
import com.AlraRio.PrinterStyle;
import com.AlraRio.ZMLabel;
import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;
import com.AlraRio.barcodes.BarcodeStyle;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class NetDemo {
    /**
     * Printer address shared by printLabel and the socket helpers; main replaces it with the first
     * argument when one is given.
     */
    static String ip = "192.168.8.187";
    /**
     * Command packets are consumed in list order by the listener thread, which advances one entry
     * per accepted "PN" message.
     */
    static List<byte[]> commandList = new ArrayList<>();

    public static void main(String[] args) throws InterruptedException {
        if (args != null && args.length > 0)
            ip = args[0];
        printLabel();
    }

    private static void printLabel() {
        // Every exception is caught and only its message printed, so on failure test.png is simply
        // not written.
        try {
            AlraRio printer = new AlraRio();
            // 通用标签打印参数设置
            printer.printerinterface = PrinterStyle.RFID_NET;  // 打印机的接口为网口
            printer.printerdpi = 203;       // 打印机为203DPI
            printer.printSpeed = 4;         // 打印机的打印速度为4
            printer.printDarkness = 12;     // 打印机的打印黑度为12

            // 设置标签信息
            printer.printernetip = ip;  // 打印机IP

            // 设置标签格式
            ZMLabel label = new ZMLabel();
            label.labelwidth = 60f;
            label.labelheight = 40f;
            // The QR code at X 50 leaves 10 of the 60 label width to its right.
            label.labelrowgap = 2f;

            List<ZMLabelobject> zmLabelobjects = new ArrayList<>();
            ZMLabelobject labelobject01 = new ZMLabelobject();
            labelobject01.ObjectName = "truetype";
            labelobject01.objectdata = "档案编号：10000001";
            labelobject01.Xposition = 5f;
            // The two text objects share X 5 and sit 7 apart at Y 4 and 11; they differ only in
            // text, font and Y.
            labelobject01.Yposition = 4f;
            labelobject01.textfont = "黑体";
            labelobject01.fontstyle = 1;
            labelobject01.fontsize = 10f;
            zmLabelobjects.add(labelobject01);

            ZMLabelobject labelobject02 = new ZMLabelobject();
            labelobject02.ObjectName = "truetype";
            labelobject02.objectdata = "册数/总册数：1";
            labelobject02.Xposition = 5f;
            labelobject02.Yposition = 11f;
            labelobject02.textfont = "宋体";
            labelobject02.fontstyle = 1;
            labelobject02.fontsize = 10f;
            zmLabelobjects.add(labelobject02);

            ZMLabelobject labelobject03 = new ZMLabelobject();
            labelobject03.ObjectName = "barcode";
            labelobject03.objectdata = "10000001";
            labelobject03.Xposition = 50f;
            labelobject03.Yposition = 2f;
            // The barcode object sets barcodekind and barcodescale instead of font fields.
            labelobject03.barcodekind = BarcodeStyle.QR_Code;
            labelobject03.barcodescale = 7f;
            zmLabelobjects.add(labelobject03);

            ZMLabelobject RFIDobject = new ZMLabelobject();
            // The RFID object sets no position or font, only its data and the RFID fields.
            RFIDobject.ObjectName = "rfiduhf-1";
            RFIDobject.objectdata = "12345678";
            RFIDobject.RFIDEncodertype = 0;
            RFIDobject.RFIDDatablock = 0;
            RFIDobject.RFIDDatatype = 1;
            RFIDobject.RFIDerrortimes = 1;
            zmLabelobjects.add(RFIDobject);

            PrintUtility printUtility = new PrintUtility();
            BufferedImage zmLabelImage = printUtility.CreateLabelImage(printer, label, zmLabelobjects, 0);
            ImageIO.write(zmLabelImage, "png", new File("test.png"));

        } catch (Exception exception) {
            System.out.println(exception.getMessage());
        }


    }

    /**
     * 打印机状态监听线程
     */
    private static Thread printerThread() {
        // Accepts a single connection on port 12301 and reads it in chunks of up to 1024 bytes;
        // each chunk has CR and LF stripped, and only a chunk equal to "PN" triggers a status
        // check and a send.
        Thread thread = new Thread(() -> {
            try (ServerSocket serverSocket = new ServerSocket(12301);) {
                Socket accept = serverSocket.accept();
                DataInputStream inputStream = new DataInputStream(accept.getInputStream());
                byte[] b;
                int m = 0;
                while (true) {
                    b = new byte[1024];
                    StringBuilder stringBuilder = new StringBuilder();
                    int read = inputStream.read(b);
                    // The String is built only from the bytes actually read, decoded with the
                    // platform default charset.
                    String tag = new String(b, 0, read);
                    String replace = tag.replace("\r", "")
                            .replace("\n", "");
                    stringBuilder.append(replace);
                    // The size check runs after each read, so once every command is sent the loop
                    // exits on the next message; with an empty commandList it exits on the first
                    // one.
                    if (m >= NetDemo.commandList.size()) {
                        break;
                    }

                    if (stringBuilder.toString().equals("PN")) {
                        // The status check comes first, so a faulty status throws out of the
                        // thread before the command is sent and before m advances.
                        getPrinterStatus(ip);
                        sendToPrinter(ip, commandList.get(m));
                        m++;
                    }
                }
            } catch (IOException e) {
                // An IOException ends the thread as a RuntimeException; try-with-resources closes
                // the server socket.
                throw new RuntimeException(e);
            }
        });
        thread.start();
        return thread;
    }


    /**
     * 发送指令包
     *
     * @param printerIp 打印机IP
     * @param cmd       指令包
     */
    private static void sendToPrinter(String printerIp, byte[] cmd) {
        // Opens a new connection for every packet; each failure is rethrown as a RuntimeException
        // whose prefix names the stage that failed.
        try (Socket socket = new Socket(printerIp, 9100)) {
            socket.setSoTimeout(5000);
            OutputStream outputStream = socket.getOutputStream();
            try {
                outputStream.write(cmd);
                outputStream.flush();
                // Shutting down output tells the printer the data is complete before the socket
                // closes at the end of the try.
                socket.shutdownOutput();
            } catch (IOException e) {
                throw new RuntimeException("写入数据失败 => " + e.getMessage());
            }
        } catch (UnknownHostException e) {
            throw new RuntimeException("IP地址不存在 => " + e.getMessage());
        } catch (IOException e) {
            throw new RuntimeException("客户端创建失败 => " + e.getMessage());
        } catch (SecurityException e) {
            throw new RuntimeException("安全管理器及其CheckConnect方法存在 => " + e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("端口参数超出指定范围1-65535 => " + e.getMessage());
        }
    }

    /**
     * 通过59100端口发送状态查询指令，读取一个字节的状态码，
     * 状态异常时抛出带有说明的异常。
     *
     * @param ip 打印机IP
     */
    private static void getPrinterStatus(String ip) {
        // The status query uses its own port and a new connection on every call.
        byte[] cmd = "PS\r\n".getBytes(StandardCharsets.UTF_8);
        try (Socket socket = new Socket(ip, 59100)) {
            socket.setSoTimeout(5000);
            OutputStream socketOutputStream = socket.getOutputStream();
            try {
                socketOutputStream.write(cmd);
                socketOutputStream.flush();

            } catch (IOException e) {
                throw new RuntimeException("查询状态写入数据失败 => " + e.getMessage());
            }
            try {
                // The 200 ms pause gives the printer time to reply; the one-byte read can still
                // block up to the 5 s timeout, and a timeout is rethrown as a read failure.
                Thread.sleep(200);
                InputStream socketInputStream = socket.getInputStream();
                byte[] state = new byte[1];
                int readSize = socketInputStream.read(state);
                // A read of 0 or -1 skips the check, so no reply counts as normal.
                if (readSize > 0) {
                    String code = codeMessage(state[0]);
                    // Only "0" is normal; every other message is thrown, including the busy one.
                    // For example, byte 0x59 throws the out-of-labels message.
                    if (!code.equals("0")) throw new RuntimeException(code);
                }
            } catch (InterruptedException e) {
                // If the sleep is interrupted, the read is skipped and the method returns normally
                // after printing the message.
                System.out.println(e.getMessage());
            } catch (IOException e) {
                throw new RuntimeException("获取状态客户端读取失败 => " + e.getMessage());
            }
        } catch (UnknownHostException e) {
            throw new RuntimeException("获取状态客户端IP地址不存在 => " + e.getMessage());
        } catch (IOException e) {
            throw new RuntimeException("获取状态客户端创建失败 => " + e.getMessage());
        } catch (SecurityException e) {
            throw new RuntimeException("获取状态客户端安全管理器及其CheckConnect方法存在 => " + e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("获取状态客户端端口参数超出指定范围1-65535 => " + e.getMessage());
        }
    }


    /**
     * 在发送状态指令后，打印机会返回一个字节的状态码
     *
     * @param code 打印机返回状态码
     * @return String 状态码解释
     */
    private static String codeMessage(byte code) {
        // Both 0x00 and 0x30 map to "0", the value getPrinterStatus treats as normal, and 0x5B and
        // 0x5C share one message; unknown codes show the signed byte, so 0x80 prints as -128.
        switch (code) {
            case 0x01:
                return "语法错误,请重启打印机";
            case 0x30:
            case 0x00:
                return "0";
            case 0x04:
                return "正在打印";
            case 0x51:
                return "主板硬件故障,请联系售后维修";
            case 0x52:
                return "打印机的碳带探测异常,请检查碳带安装";
            case 0x53:
                return "打印机的标签探测异常,请检查标签安装,更换不同大小标签后均需要校准";
            case 0x56:
                return "打印机的切刀检测异常，请检查是否启用了切刀功能";
            case 0x58:
                return "打印机现在是暂停状态,按一下打印机的[暂停]按钮将会恢复正常";
            case 0x59:
                return "标签纸用完了,请安装新标签";
            case 0x5A:
                return "RFID标签读写错误";
            case 0x5C:
            case 0x5B:
                return "RFID标签信号校准错误";
            case 0x60:
                return "剥纸器正在等待取走标签";
            case 0x6E:
                return "Flash写入出错";
            case 0x6F:
                return "升级失败";
            case 0x78:
                return "升级完成";
            default:
                return "未知错误,打印机返回码 => " + code;
        }
    }

}
