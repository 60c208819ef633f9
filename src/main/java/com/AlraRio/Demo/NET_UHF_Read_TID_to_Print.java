/*
 * Reads the TID of a UHF tag through a network RFID printer, then prints a label showing that TID
 * as TrueType text and adds an rfiduhf object carrying the same value. The label content is not a
 * raw string; it is a list of ZMLabelobject entries that PrintUtility.CreateLabelCommand turns
 * into command bytes for PrintLabelCommandbyNet. Each loop pass runs the same fixed order: status
 * check, tag read, command build, send, then wait. Any failure prints a message and returns from
 * main, which ends the whole loop rather than just the current pass.
 */
package com.AlraRio.Demo;

import com.AlraRio.PrinterStyle;
import com.AlraRio.PrintUtility;
import com.AlraRio.ZMLabel;
import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;

import java.util.ArrayList;
import java.util.List;

public class NET_UHF_Read_TID_to_Print
{
    public static void main(final String[] args)
    {
        final AlraRio thiszmprinter = new AlraRio();
        thiszmprinter.printerinterface = PrinterStyle.RFID_NET;
        thiszmprinter.printerdpi =  300;
        thiszmprinter.printSpeed = 4;                      // 打印速度等级4
        thiszmprinter.printDarkness = 15;                  // 设置打印浓度等级15
        thiszmprinter.printernetip = "192.168.8.180";      // 网络打印机的IP地址（注意修改）
        if( args != null && args.length > 0)
            thiszmprinter.printernetip = args[0];

        final ZMLabel thiszmlabel = new ZMLabel();
        thiszmlabel.labelwidth = 43.0f;
        thiszmlabel.labelheight = 18.0f;
        thiszmlabel.labelrowgap = 2.0f;

        // One PrintUtility instance serves every call in every loop pass.
        final PrintUtility zmprintoperate = new PrintUtility();

        //修改此处，如果要循环打印，请修改循环次数
        for (int jj=0; jj < 1; jj++)
        {
            // 先检测打印机状态
            if (!zmprintoperate.CheckNetPrinterStatus(thiszmprinter))
            {
                System.out.println("The printer status is abnormal, please check it.");
                return;
            }

            // 读取标签上的TID号码
            String tagData = zmprintoperate.ReadFromPrinterUHFbyNet(thiszmprinter, 0, false);
            // An empty result or X0000000 counts as a failed read. The program prints a blank
            // label, sleeps 3000 ms and returns, so any remaining loop passes are skipped as well.
            if (tagData.isEmpty() || tagData.equals("X0000000"))
            {
                System.out.println("Failed to read the UHF tag TID.");
                zmprintoperate.PrintBlankLabelbyNet(thiszmprinter, thiszmlabel);
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {;
                }
                return;
            }

            // 设置打印的标签内容和对象
            final List<ZMLabelobject> thiszmlabelobjectlist = new ArrayList<>();
            // 设置TrueType文本对象A
            final ZMLabelobject thiszmlabelobject01 = new ZMLabelobject();
            thiszmlabelobject01.ObjectName = "truetype";
            thiszmlabelobject01.objectdata = tagData;
            thiszmlabelobject01.Xposition = 5.0f;
            thiszmlabelobject01.Yposition = 8.0f;
            thiszmlabelobject01.textfont = "黑体";
            thiszmlabelobject01.fontstyle = 0;
            thiszmlabelobject01.fontsize = 8.0f;
            thiszmlabelobjectlist.add(thiszmlabelobject01);
            // 设置一个UHF写数据对象
            final ZMLabelobject thiszmlabelobject07 = new ZMLabelobject();
            thiszmlabelobject07.ObjectName = "rfiduhf";
            // The same tagData also fills the text object above, so the printed text and the
            // rfiduhf data are the value that was just read from the tag.
            thiszmlabelobject07.objectdata = tagData;     // 要写入的数据
            thiszmlabelobject07.RFIDDatablock = 0;        // 数据区块
            thiszmlabelobject07.RFIDDatatype = 1;         // 数据类型
            thiszmlabelobject07.RFIDerrortimes = 1;       // 写入出错次数设置
            thiszmlabelobjectlist.add(thiszmlabelobject07);

            // 生成要打印的文件指令内容
            try
            {
                byte[] zmpclecommand = zmprintoperate.CreateLabelCommand(thiszmprinter, thiszmlabel, thiszmlabelobjectlist);
                // A null result means no command bytes were built; returning here keeps anything
                // from being sent.
                if( zmpclecommand == null )
                {
                    System.out.println("生成标签数据异常为空.");
                    return;
                }
                // 发送打印指令
                zmprintoperate.PrintLabelCommandbyNet(thiszmprinter, zmpclecommand);
            } catch (Exception ex) {
                // A send exception also returns from main instead of moving to the next pass, so
                // WaitPrintProcess runs only after a successful send.
                System.out.println("Print failed. Details:" + ex.getMessage());
                return;
            }
            // 等待打印完成
            zmprintoperate.WaitPrintProcess(thiszmprinter, thiszmlabel);
        }
    }
}
