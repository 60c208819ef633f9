/*
 * Builds an asset label and prints it through an installed printer driver instead of a network
 * port. The label holds four TrueType text lines, a QR code, a Code 128 barcode with its digits as
 * separate text, and a border rectangle. Each element is a ZMLabelobject added to one list.
 * CreateLabelCommand takes that list together with the label size and printer settings, and the
 * returned bytes go to SendToPrinterbyDriver along with the driver name. No status check or wait
 * step runs; the only guard is that the command bytes are non-null and non-empty.
 */
package com.AlraRio.Demo;

import com.AlraRio.barcodes.BarcodeStyle;
import com.AlraRio.PrinterStyle;
import com.AlraRio.PrintUtility;
import com.AlraRio.ZMLabel;
import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;

import java.util.ArrayList;
import java.util.List;

public class PrintViaDriver_Demo
{
    public static void main( final String[] args )
    {
        final AlraRio thiszmprinter = new AlraRio();
        thiszmprinter.printerinterface = PrinterStyle.DRIVER;
        thiszmprinter.printername = "ZMIN X1iA";           // 指定要使用的打印机驱动（注意修改）
        // The override writes the same printername field that is later passed to
        // SendToPrinterbyDriver, so the argument also decides where the bytes are sent.
        if( args != null && args.length > 0)
            thiszmprinter.printername = args[0];
        thiszmprinter.printerdpi = 300;                    // 打印机DPI 300
        thiszmprinter.printSpeed = 4;                      // 打印速度等级4
        thiszmprinter.printDarkness = 10;                  // 设置打印浓度等级10
        thiszmprinter.labelhavegap = true;                 // 标签有定位孔（间隙）

        final ZMLabel thiszmlabel = new ZMLabel();
        // Object positions below share units with labelwidth and labelheight, because the
        // rectangle's end corner is computed directly from these two fields.
        thiszmlabel.labelwidth = 100.0f;
        thiszmlabel.labelheight = 50.0f;
        thiszmlabel.labelrowgap = 2.0f;

        final List<ZMLabelobject> thiszmlabelobjectlist = new ArrayList<>();
        // 添加第1个文本对象，数据是A
        final ZMLabelobject thiszmlabelobject01 = new ZMLabelobject();
        thiszmlabelobject01.ObjectName = "truetype";
        thiszmlabelobject01.objectdata = "资产编号：XXXXXXXX";
        thiszmlabelobject01.Xposition = 5.0f;
        thiszmlabelobject01.Yposition = 4.0f;
        thiszmlabelobject01.textfont = "黑体";
        thiszmlabelobject01.fontstyle = 1;
        thiszmlabelobject01.fontsize = 10.0f;
        thiszmlabelobjectlist.add( thiszmlabelobject01 );
        // 添加第2个文本对象，数据是B
        final ZMLabelobject thiszmlabelobject02 = new ZMLabelobject();
        thiszmlabelobject02.ObjectName = "truetype";
        thiszmlabelobject02.objectdata = "资产名称：办公桌";
        thiszmlabelobject02.Xposition = 5.0f;
        thiszmlabelobject02.Yposition = 11.0f;
        thiszmlabelobject02.textfont = "宋体";
        thiszmlabelobject02.fontstyle = 1;
        thiszmlabelobject02.fontsize = 10.0f;
        thiszmlabelobjectlist.add( thiszmlabelobject02 );
        // 添加第3个文本对象，数据是C
        final ZMLabelobject thiszmlabelobject03 = new ZMLabelobject();
        thiszmlabelobject03.ObjectName = "truetype";
        thiszmlabelobject03.objectdata = "存放地点：信息部办公室";
        thiszmlabelobject03.Xposition = 5.0f;
        thiszmlabelobject03.Yposition = 18.5f;
        thiszmlabelobject03.textfont = "宋体";
        thiszmlabelobject03.fontstyle = 1;
        thiszmlabelobject03.fontsize = 10.0f;
        thiszmlabelobjectlist.add( thiszmlabelobject03 );
        // 添加第4个文本对象，数据是D
        final ZMLabelobject thiszmlabelobject04 = new ZMLabelobject();
        thiszmlabelobject04.ObjectName = "truetype";
        thiszmlabelobject04.objectdata = "使用部门：信息部";
        thiszmlabelobject04.Xposition = 5.0f;
        thiszmlabelobject04.Yposition = 26.0f;
        thiszmlabelobject04.textfont = "宋体";
        thiszmlabelobject04.fontstyle = 1;
        thiszmlabelobject04.fontsize = 10.0f;
        thiszmlabelobjectlist.add(thiszmlabelobject04);

        // 添加一个QRCODE
        final ZMLabelobject barcode02 = new ZMLabelobject();
        barcode02.ObjectName = "barcode";
        barcode02.objectdata = "12345678";
        barcode02.Xposition = 55.0f;
        barcode02.Yposition = 18.0f;
        // The QR code and the Code 128 barcode further down both encode 12345678. The QR code sits
        // at X 55, Y 18, and the barcode at X 50, Y 10.
        barcode02.barcodekind = BarcodeStyle.QR_Code;
        barcode02.barcodescale = 6;
        thiszmlabelobjectlist.add(barcode02);

        // 添加一个矩形框
        final ZMLabelobject rectangle01 = new ZMLabelobject();
        rectangle01.ObjectName = "rectangle";
        rectangle01.startXposition = 1.0f;
        rectangle01.startYposition = 1.0f;
        // The end corner follows the label size. With width 100 and height 50 it lands at 98, 48,
        // which leaves a 2-unit margin at right and bottom against the 1-unit start margin at left
        // and top. Changing the label size moves the border with it.
        rectangle01.endXposition = thiszmlabel.labelwidth - 2.0f;
        rectangle01.endYposition = thiszmlabel.labelheight - 2.0f;
        rectangle01.lineWidth = 0.5f;
        thiszmlabelobjectlist.add(rectangle01);
        // 添加一个Code128条码对象，数据是8位数字。
        final ZMLabelobject barcode01 = new ZMLabelobject();
        barcode01.ObjectName = "barcode";
        barcode01.objectdata = "12345678";
        barcode01.Xposition = 50.0f;
        barcode01.Yposition = 10.0f;
        barcode01.barcodekind = BarcodeStyle.Code_128_Auto;
        barcode01.barcodescale = 3;
        barcode01.barcodeheight = 4.0f;
        // The digits are added below as their own truetype object at Y 14, which is the barcode's
        // Y of 10 plus its height of 4, so the text sits right under the bars.
        barcode01.textposition = 2;
        thiszmlabelobjectlist.add( barcode01 );
        // 添加一个条码对应的数字
        final ZMLabelobject barcodetext01 = new ZMLabelobject();
        barcodetext01.ObjectName = "truetype";
        barcodetext01.objectdata = "12345678";
        barcodetext01.Xposition = 55.0f;
        barcodetext01.Yposition = 14.0f;
        barcodetext01.textfont = "黑体";
        barcodetext01.fontstyle = 0;
        barcodetext01.fontsize = 7.0f;
        thiszmlabelobjectlist.add( barcodetext01 );

        // 生成要打印的文件指令内容，并调用驱动程序打印,
        final PrintUtility zmprintoperate = new PrintUtility();
        // If the build returns null or an empty array, the check below skips the driver call and
        // nothing is printed or reported.
        final byte[] labelcommandbytes = zmprintoperate.CreateLabelCommand(thiszmprinter, thiszmlabel, thiszmlabelobjectlist);
        // 利用调用驱动程序的方式进行打印
        if( labelcommandbytes != null && labelcommandbytes.length > 0 )
            zmprintoperate.SendToPrinterbyDriver(labelcommandbytes, thiszmprinter.printername);
    }
}
