/*
 * Prints a label holding a caption, the input text, and a GM code barcode of that same text
 * through a printer driver. The driver name and data come from the command line only when at least
 * two arguments are given; with fewer, both defaults are used. The three objects go into one list,
 * CreateLabelCommand turns the list into command bytes, and SendToPrinterbyDriver sends them only
 * when those bytes are non-empty.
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

public class PrintViaDriver_Demo_GM {

    public static void main(final String[] args) {
        String printername = "Default";             // 指定打印机驱动名称
        // The default data mixes ASCII letters, digits and Chinese characters, so a run without
        // arguments already exercises non-ASCII content in both the text and the GM code.
        String inputdata = "GM码测试-0123456789Abc中国";  // 要打印的内容

        // Both values are replaced together. A single argument is ignored, so changing the driver
        // name also requires supplying the data.
        if( null != args && args.length > 1 ) {
            printername = args[0];
            inputdata = args[1];
        }

        final AlraRio thiszmprinter = new AlraRio();
        thiszmprinter.printerinterface = PrinterStyle.DRIVER;       // 调用驱动的方式进行打印
        thiszmprinter.printername = printername;                    // 指定打印机驱动名称
        thiszmprinter.printerdpi =  300;
        thiszmprinter.printSpeed = 4;                      // 打印速度等级4
        thiszmprinter.printDarkness = 10;                  // 设置打印浓度等级10
        thiszmprinter.labelhavegap = true;                 // 使用有定位孔的标签进行打印

        final ZMLabel thiszmlabel = new ZMLabel();
        thiszmlabel.labelwidth = 60.0f;
        thiszmlabel.labelheight = 40.0f;
        thiszmlabel.labelrowgap = 2.0f;

        final List<ZMLabelobject> thiszmlabelobjectlist = new ArrayList<>();
        // 添加第1个文本对象
        final ZMLabelobject thiszmlabelobject01 = new ZMLabelobject();
        thiszmlabelobject01.ObjectName = "truetype";
        thiszmlabelobject01.objectdata = "GM码打印测试，条码内容：";
        thiszmlabelobject01.Xposition = 5.0f;
        thiszmlabelobject01.Yposition = 4.0f;
        thiszmlabelobject01.textfont = "黑体";
        thiszmlabelobject01.fontstyle = 1;
        thiszmlabelobject01.fontsize = 12.0f;
        thiszmlabelobjectlist.add( thiszmlabelobject01 );
        // 添加第2个文本对象
        final ZMLabelobject thiszmlabelobject02 = new ZMLabelobject();
        thiszmlabelobject02.ObjectName = "truetype";
        // This text line and the barcode below both take inputdata, so the printed text always
        // matches the encoded content.
        thiszmlabelobject02.objectdata = inputdata;
        thiszmlabelobject02.Xposition = 5.0f;
        thiszmlabelobject02.Yposition = 10.0f;
        thiszmlabelobject02.textfont = "黑体";
        thiszmlabelobject02.fontstyle = 1;
        thiszmlabelobject02.fontsize = 10.0f;
        thiszmlabelobjectlist.add( thiszmlabelobject02 );

        // 添加一个GM 码
        final ZMLabelobject barcode01 = new ZMLabelobject();
        barcode01.ObjectName = "barcode";
        barcode01.objectdata = inputdata;
        barcode01.Xposition = 10.0f;
        barcode01.Yposition = 15.0f;
        barcode01.barcodekind = BarcodeStyle.GM_Code;
        barcode01.barcodescale = 6;
        thiszmlabelobjectlist.add( barcode01 );

        // 生成要打印的文件指令内容，并调用驱动程序打印,
        final PrintUtility zmprintoperate = new PrintUtility();
        // A null or empty result skips the driver call silently, with no message printed.
        final byte[] labelcommandbytes = zmprintoperate.CreateLabelCommand(thiszmprinter, thiszmlabel, thiszmlabelobjectlist);
        // 利用调用驱动程序的方式进行打印
        if( labelcommandbytes != null && labelcommandbytes.length > 0 )
            zmprintoperate.SendToPrinterbyDriver(labelcommandbytes, thiszmprinter.printername);
    }
}
