/*
 * Reads the UID of a high-frequency NFC tag through the printer over USB, then prints it as both a
 * barcode and a text line. The print uses a hand-written printer command string rather than
 * generated label objects. One connection is opened at the start and closed on every exit path: a
 * failed read, an exception while building or sending, and normal completion after the reply is
 * read and the print is awaited.
 */
package com.AlraRio.Demo;

import com.AlraRio.UsbUtility.UsbConnection;
import com.AlraRio.PrinterStyle;
import com.AlraRio.PrintUtility;
import com.AlraRio.ZMLabel;
import com.AlraRio.AlraRio;

/// <summary>
/// 打印示例：获取NFC标签卡的UID后，通过USB口连接打印机打印
/// </summary>
public class USB_Read_NFC_UID_to_Print {

    /** 打印示例：获取NFC标签卡的UID后，通过USB口连接打印机打印
     *
     * @param args
     */
    public static void main(String[] args) {

        //连接打印机的参数和打印的参数如下：
        AlraRio thiszmprinter = new AlraRio();
        // These printer and label settings do not shape the command string; they are only passed
        // to WaitPrintProcess at the end.
        thiszmprinter.printerinterface = PrinterStyle.RFID_USB;
        thiszmprinter.printerdpi = 203;
        thiszmprinter.printSpeed = 4;
        thiszmprinter.printDarkness  = 10;

        //定义标签的参数如下：Label parameters:
        ZMLabel thiszmlabel = new ZMLabel();
        thiszmlabel.labelwidth=50;
        thiszmlabel.labelheight=50;
        thiszmlabel.labelrowgap=2;

        //1、连接USB打印机：
        UsbConnection usbConnection = new UsbConnection();
        if(usbConnection.Open()==false){
            System.out.println("Failed to connect to the printer, please check.");
            return;
        }

        //2、读取打印机上高频NFC标签的UID值：
        String tagData = usbConnection.readHFTag(3,1,1);
        // An empty string or "X" means no UID was read, and the connection is closed before
        // returning.
        if(tagData.isEmpty()||tagData.equals("X")){
            System.out.println("Failed to read the high frequency tag UID.");
            usbConnection.Close();
            return;
        }

        //3、获取成功后，设置变量值并生成打印数据：
        try {
            // tagData is inserted twice, once in the barcode line and once as plain text, and
            // every line ends with CRLF.
            String printcommandstring = "I8,1,001\r\n" +
                    "S40\r\n" +
                    "H10\r\n" +
                    "q440\r\n" +//label width 单位是点
                    "Q440,48\r\n" +
                    "N\r\n" +
                    "HS2,3,1,0\r\n" +
                    //Location
                    "T104,16,0,3,1,1,N,\"CODI\"\r\n" +
                    "T178,16,0,3,1,1,N,\"000000\"\r\n" +
                    //Delivery note
                    "T104,56,0,3,1,1,N,\"SAP\"\r\n" +
                    "T178,56,0,3,1,1,N,\"99999999\"\r\n" +
                    //ITEM
                    "T104,104,0,4,1,1,N,\"00AA00\"\r\n" +
                    //Description
                    "T104,176,0,2,1,1,N,\"Descripcionlinea1\"\r\n" +
                    "T104,200,0,2,1,1,N,\"Descripcionlinea2\"\r\n" +
                    "T104,224,0,2,1,1,N,\"Descripcionlinea3\"\r\n" +

                    //qty*
                    "T104,308,0,4,1,1,N,\"Z000\"\r\n" +

                    //BARCODE
                    "b208,264,DX,0,0,o0,m5,\"" + tagData + "\"\r\n" +

                    "T104,368,0,2,1,1,N,\"" + tagData + "\"\r\n" +
                    "T104,392,0,2,1,1,N,\"09/03/2022 12:16\"\r\n";
            //Check the operating system type
            String osname = System.getProperty("os.name").toLowerCase();
            // os.name is lower-cased first, so any casing of "Windows" matches and suppresses the
            // extra line.
            if(osname.contains("windows")==false){
                //非Windows系统下追加打印命令：
                printcommandstring = printcommandstring + "PR1,1\r\n";
            }

            // getBytes with a charset name can throw UnsupportedEncodingException, which the catch
            // below handles in the same way as a write failure.
            byte[] zmpclecommand = printcommandstring.getBytes("utf-8");
            //4、发送PCLE到打印机打印:
            usbConnection.write(zmpclecommand);

        } catch (Exception e) {
            // Any exception while building or writing closes the connection and ends the program
            // before the reply read.
            System.out.println("Print failed. Details:"+e.getMessage());
            usbConnection.Close();
            return;
        }

        //5、读取打印机返回的数据：
        String returnmsg = usbConnection.read(512);
        // The reply is always read after a successful write, but it is printed only when it is
        // non-empty.
        if (!returnmsg.isEmpty()) {
            System.out.println("Data returned by the printer:" + returnmsg);
        }

        //等待打印完成：
        PrintUtility zmprintoperate = new PrintUtility();
        // This is called before the connection is closed, with the printer and label settings
        // defined at the top.
        zmprintoperate.WaitPrintProcess(thiszmprinter, thiszmlabel);

        //关闭连接
        usbConnection.Close();
    }
}
