/*
 * Builds one label holding two text lines and an NFC write object, turns it into printer command
 * bytes and sends them over USB. The same string is used as the NFC payload and as part of the
 * second printed line, so the printed text matches what is written to the tag. The USB connection
 * is opened before any label work. If it fails, the method returns at once. If the command comes
 * back null, the connection is closed before returning. The printer settings, label settings and
 * object list are built separately and meet only in CreateLabelCommand.
 */
package com.AlraRio.Demo;

import com.AlraRio.UsbUtility.UsbConnection;
import com.AlraRio.PrinterStyle;
import com.AlraRio.PrintUtility;
import com.AlraRio.ZMLabel;
import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 该类主要演示向NFC（高频电子标签）写入数据并且打印标签
 * 步骤说明：1、实例化zmprinter类，设置打印机的参数
 *          2、实例化ZMLabel类，设置标签的参数
 *          3、实例化打印助手类，打开连接打印机
 *          4、调用PrintUtility类的CreateLabelCommand方法，生成标签打印指令，该方法需要3个参数，分别为打印机参数，标签参数，需要打印的标签内容
 *          5、调用打印助手的write方法打印该标签
 *          6、关闭打印助手，该标签处理完毕
 */
public class USB_Write_NFC_and_Print {
    public static void main(String[] args) {
        // Printer-level settings (interface, dpi, speed, darkness) are only collected here and
        // take effect when this object is passed to CreateLabelCommand.
        AlraRio thiszmprinter = new AlraRio();
        thiszmprinter.printerinterface = PrinterStyle.USB;  //PrinterStyle.USB 为USB连接方式
        thiszmprinter.printerdpi = 300;
        thiszmprinter.printSpeed = 4;           // 打印速度
        thiszmprinter.printDarkness = 12;       // 打印浓度

        ZMLabel thiszmlabel = new ZMLabel();
        // Label size and row gap go to CreateLabelCommand together with the printer settings; the
        // units are whatever that method expects.
        thiszmlabel.labelwidth = 30;
        thiszmlabel.labelheight=15;
        thiszmlabel.labelrowgap=2;

        // 打开USB连接执行打印
        UsbConnection usbConnection;
        usbConnection = new UsbConnection();
        // On Windows this goes through UsbConnectionForWin. Elsewhere it uses libusb and picks the
        // first device whose vendor id matches. A false result means nothing was claimed, so the
        // demo stops before building any command.
        boolean result = usbConnection.Open();   // 设置初始化连接
        if (!result) {
            System.out.println("Failed to connect to the printer, please check.");
            return;
        }

        // Used twice below, once inside the printed text and once as the data written by the NFC
        // object, so changing it here changes both.
        String writedata="http://www.label-demo.example";

        // Objects are added in order: two text objects, then the NFC object. The whole list goes
        // into a single label command.
        List<ZMLabelobject> thiszmlabelobjectlist = new ArrayList<>();
        //Create a new TrueTypeText object for printing
        ZMLabelobject thiszmlabelobject01 = new ZMLabelobject();
        thiszmlabelobject01.ObjectName = "truetype"; // 打印对象名称，自定义，便于识别即可
        thiszmlabelobject01.objectdata = "NFC write and print"; //需要打印的内容
        thiszmlabelobject01.Xposition = 3;
        thiszmlabelobject01.Yposition = 3;
        thiszmlabelobject01.textfont = "Arial"; //字体
        thiszmlabelobject01.fontstyle = 1;
        thiszmlabelobject01.fontsize = 7;
        thiszmlabelobjectlist.add(thiszmlabelobject01); //标签对象设置完毕，将其加入标签对象列表中

        //Create a new TrueTypeText object for printing
        ZMLabelobject thiszmlabelobject02 = new ZMLabelobject();
        thiszmlabelobject02.ObjectName = "truetype"; // 打印对象名称，自定义，便于识别即可
        // The printed text is the fixed prefix followed by writedata, so the label shows exactly
        // what the NFC object writes.
        thiszmlabelobject02.objectdata = "Write NDEF URL:"+writedata; //需要打印的内容
        thiszmlabelobject02.Xposition = 3;
        thiszmlabelobject02.Yposition = 10;
        thiszmlabelobject02.textfont = "Arial"; //字体
        thiszmlabelobject02.fontstyle = 1;
        thiszmlabelobject02.fontsize = 7;
        thiszmlabelobjectlist.add(thiszmlabelobject02); //标签对象设置完毕，将其加入标签对象列表中

        //Create a new NFC object for printing
        ZMLabelobject nfclobject01 = new ZMLabelobject();
        // Unlike the text objects, this object has no position or font. It carries only encoding
        // settings and the payload in objectdata.
        nfclobject01.ObjectName = "rfiduhf"; // 打印对象名称，自定义，便于识别即可
        nfclobject01.RFIDEncodertype = 2; //传输协议
        nfclobject01.RFIDerrortimes=1; // 读取失败重试次数
        nfclobject01.RFIDDatatype=2;
        // Same string that the second text object prints.
        nfclobject01.objectdata = writedata; // 需要写入的内容
        nfclobject01.HFstartblock=1;
        thiszmlabelobjectlist.add(nfclobject01); //标签对象设置完毕，将其加入标签对象列表中

        //生成标签打印指令
        byte[] labelcommand;
        PrintUtility zmprintoperate = new PrintUtility();
        // Combines the printer settings, label settings and object list into one byte array; a
        // null result is handled just below.
        labelcommand = zmprintoperate.CreateLabelCommand(thiszmprinter, thiszmlabel, thiszmlabelobjectlist); //根据打印机、标签、标签对象列表生成打印标签的指令

        // The connection is already open at this point, so it is closed before returning to
        // release the claimed interface.
        if(labelcommand == null){
            System.out.println("生成标签数据异常为空.The generated tag data is abnormally empty.");
            usbConnection.Close();
            return;
        }

        //Send the tag print command to the printer
        usbConnection.write(labelcommand); // 发送打印标签的指令给打印机打印该标签

        //标签打印完毕，关闭打印助手，释放资源
        usbConnection.Close();
    }
}
