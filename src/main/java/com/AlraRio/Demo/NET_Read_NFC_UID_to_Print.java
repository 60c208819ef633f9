/*
 * Reads the UID of a high-frequency tag through a network RFID printer, then prints a label that
 * shows the UID as text and also places it in a b command line. Control runs in one straight line.
 * It configures the printer and label objects, checks printer status and reads the tag. On a
 * failed read it prints a blank label; otherwise it builds and sends a raw command string, then
 * waits for printing to finish. Each failure path prints a message and returns early, so later
 * steps run only after a good status check and a good read.
 */
package com.AlraRio.Demo;

import com.AlraRio.PrinterStyle;
import com.AlraRio.PrintUtility;
import com.AlraRio.ZMLabel;
import com.AlraRio.AlraRio;

public class NET_Read_NFC_UID_to_Print
{
    public static void main(final String[] args) {
        final AlraRio thiszmprinter = new AlraRio();
        thiszmprinter.printerinterface = PrinterStyle.RFID_NET;
        thiszmprinter.printerdpi =  203;
        thiszmprinter.printSpeed = 4;                      // 打印速度等级4
        thiszmprinter.printDarkness = 10;                  // 设置打印浓度等级10
        thiszmprinter.printernetip = "192.168.8.219";      // 网络打印机的IP地址（注意修改）
        // When a first command-line argument is given, it replaces the default address, so another
        // printer can be targeted without recompiling.
        if( args != null && args.length > 0)
            thiszmprinter.printernetip = args[0];

        final ZMLabel thiszmlabel = new ZMLabel();
        thiszmlabel.labelwidth = 50.0f;
        thiszmlabel.labelheight = 50.0f;
        thiszmlabel.labelrowgap = 2.0f;

        final PrintUtility zmprintoperate = new PrintUtility();

        // 先检测打印机状态
        if( !zmprintoperate.CheckNetPrinterStatus( thiszmprinter ))
        {
            System.out.println("The printer status is abnormal, please check it.");
            return;
        }

        // 读取标签上的UID号码
        String tagData = zmprintoperate.ReadFromPrinterHFbyNet(thiszmprinter, 0, true);
        // An empty result and the literal X0000000 both count as a failed read. A blank label is
        // then printed instead, and the thread sleeps 3000 ms before returning.
        if( tagData.isEmpty() || tagData.equals("X0000000"))
        {
            System.out.println("Failed to read the high frequency tag UID.");
            zmprintoperate.PrintBlankLabelbyNet(thiszmprinter, thiszmlabel);
            try { Thread.sleep(3000);
            } catch ( Exception e ){;}
            return;
        }

        // 打印标签
        try
        {
            // The script is raw text with every line ended by CR LF. tagData is spliced in
            // unchanged twice: as the quoted data of the b line and as a T text line further down.
            // The layout numbers are passed through as written.
            String printcommandstring = "I8,1,001\r\n" +
                    "S40\r\n" +
                    "H10\r\n" +
                    "q440\r\n" +
                    "Q440,48\r\n" +
                    "N\r\n" +
                    "HS2,3,1,0\r\n" +
                    "T104,16,0,3,1,1,N,\"CODI\"\r\n" +
                    "T178,16,0,3,1,1,N,\"000000\"\r\n" +
                    "T104,56,0,3,1,1,N,\"SAP\"\r\n" +
                    "T178,56,0,3,1,1,N,\"99999999\"\r\n" +
                    "T104,104,0,4,1,1,N,\"00AA00\"\r\n" +
                    "T104,176,0,2,1,1,N,\"Descripcionlinea1\"\r\n" +
                    "T104,200,0,2,1,1,N,\"Descripcionlinea2\"\r\n" +
                    "T104,224,0,2,1,1,N,\"Descripcionlinea3\"\r\n" +
                    "T104,308,0,4,1,1,N,\"Z000\"\r\n" +
                    "b208,264,DX,0,0,o0,m5,\"" +
                    tagData + "\"\r\n" +
                    "T104,368,0,2,1,1,N,\"" + tagData + "\"\r\n" +
                    "T104,392,0,2,1,1,N,\"09/03/2022 12:16\"\r\n";

            // The PN line is appended after all layout lines, so it is always the last line of the
            // script.
            printcommandstring = printcommandstring + "PN1,1\r\n";

            // getBytes with a charset name can throw UnsupportedEncodingException, which the catch
            // below reports in the same way as a send failure.
            byte[] zmpclecommand = printcommandstring.getBytes("utf-8");

            // 发送打印指令
            zmprintoperate.PrintLabelCommandbyNet(thiszmprinter, zmpclecommand);
        }
        catch (Exception ex)
        {
            // Any exception from encoding or sending ends the run here, so WaitPrintProcess is
            // reached only after a successful send.
            System.out.println("Print failed. Details:"+ex.getMessage());
            return;
        }

        // 等待打印完成
        zmprintoperate.WaitPrintProcess(thiszmprinter, thiszmlabel);

    }
}
