/*
 * Prints a batch of serial-numbered asset labels over a network port, each label carrying four
 * text lines and a QR code. The object list is built once before the loop. Each pass overwrites
 * the objectdata of the first text object and of the QR code with the current serial, rebuilds the
 * command bytes with CreateLabelCommand, and sends them with PrintLabelCommandbyNet. Because the
 * same ZMLabelobject instances are reused, each pass must build its bytes before the next pass
 * changes them. No status check or wait step runs between labels.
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

public class PrintViaNet_Demo
{

    public static void main(final String[] args) throws InterruptedException {
        String inputip = "192.168.8.180";     // 指定打印机的IP地址
        if( args != null && args.length > 0)
            inputip = args[0];

        final AlraRio thiszmprinter = new AlraRio();
        thiszmprinter.printerinterface = PrinterStyle.NET;        // 网络端口进行打印
        thiszmprinter.printerdpi =  300;
        thiszmprinter.printSpeed = 4;                      // 打印速度等级4
        thiszmprinter.printDarkness = 7;                   // 设置打印浓度等级7
        thiszmprinter.printernetip = inputip;              // 网络打印机的IP地址（注意修改）

        final ZMLabel thiszmlabel = new ZMLabel();
        thiszmlabel.labelwidth = 75.0f;
        thiszmlabel.labelheight = 35.0f;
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

        // 添加一个QRCODE，数据是8位数字
        final ZMLabelobject barcode01 = new ZMLabelobject();
        barcode01.ObjectName = "barcode";
        barcode01.objectdata = "12345678";
        barcode01.Xposition = 50.0f;
        barcode01.Yposition = 10.0f;
        barcode01.barcodekind = BarcodeStyle.QR_Code;
        barcode01.barcodescale = 11;
        thiszmlabelobjectlist.add( barcode01 );

        // 模拟打印一批唯一序列编码（资产编号）
        // *** 设置起始编号 ***
        long barcodesn = 210900030001L;
        // pnum counts labels from 1, and the loop runs while pnum <= 1, so exactly one label is
        // printed. Raising that bound prints more labels, each with the next serial.
        int pnum=1;
        final PrintUtility zmprintoperate = new PrintUtility();
        while (pnum <= 1)  // 循环打印n 次
        {
            System.out.println("打印第"+ pnum + "张");
            // 将资产编号赋值给文本对象和二维码
            thiszmlabelobject01.objectdata = "资产编号：" + Long.toString(barcodesn);
            // Both objects get identical text. Starting from 210900030001, the first label shows
            // and encodes the prefix followed by 210900030001, and a second label would carry
            // 210900030002.
            barcode01.objectdata = "资产编号：" + Long.toString(barcodesn);
            // 生成要打印的标签指令内容
            final byte[] zmpclecommand = zmprintoperate.CreateLabelCommand( thiszmprinter, thiszmlabel, thiszmlabelobjectlist );
            // A null build ends the whole batch, so any labels not yet printed are dropped.
            if( zmpclecommand == null )
            {
                System.out.println("生成标签数据异常为空.");
                return;
            }
            // 发送打印指令
            zmprintoperate.PrintLabelCommandbyNet(thiszmprinter, zmpclecommand);
            // 序列编号自增
            barcodesn++;
            // The counter and the serial are both incremented after the send, so each label uses
            // the serial that was current when its pass began.
            pnum++; // 打印张数自增
        }
        // The result of PrintLabelCommandbyNet is never checked, so this message prints after the
        // loop whether or not the sends succeeded.
        System.out.println("打印完成。");
    }
}
