/*
 * Builds an 80×40 label in code with two text lines, a QR code and a UHF RFID object, then renders
 * it to a PNG preview. It uses the same object list as NetDemo's printLabel but on a wider label.
 * All printer settings are assigned before the printer object is handed to CreateLabelImage. Any
 * IOException from writing the image propagates out of main.
 */
package com;

import com.AlraRio.PrintUtility;
import com.AlraRio.PrinterStyle;
import com.AlraRio.ZMLabel;
import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;
import com.AlraRio.barcodes.BarcodeStyle;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class PreviewTest {

    public static void main(String[] args) throws IOException {
        AlraRio printer = new AlraRio();
        // 通用标签打印参数设置
        printer.printerinterface = PrinterStyle.RFID_NET;  // 打印机的接口为网口
        printer.printerdpi = 203;       // 打印机为203DPI
        printer.printSpeed = 4;         // 打印机的打印速度为4
        printer.printDarkness = 12;     // 打印机的打印黑度为12
        // 设置标签格式
        ZMLabel label = new ZMLabel();
        // An 80 width leaves 30 to the right of the QR code at X 50, against 10 on a 60-wide
        // label.
        label.labelwidth = 80f;
        label.labelheight = 40f;
        label.labelrowgap = 2f;

        List<ZMLabelobject> zmLabelobjects = new ArrayList<>();
        ZMLabelobject labelobject01 = new ZMLabelobject();
        labelobject01.ObjectName = "truetype";
        labelobject01.objectdata = "档案编号：10000001";
        // Both text objects share X 5 and sit at Y 4 and 11; only the text, font and Y differ.
        labelobject01.Xposition = 5f;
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
        // QR codes are set through barcodekind and barcodescale rather than font fields.
        labelobject03.barcodekind = BarcodeStyle.QR_Code;
        labelobject03.barcodescale = 7f;
        zmLabelobjects.add(labelobject03);

        ZMLabelobject RFIDobject = new ZMLabelobject();
        // No position or font is set here, only the data and the RFID fields.
        RFIDobject.ObjectName = "rfiduhf-1";
        RFIDobject.objectdata = "12345678";
        RFIDobject.RFIDEncodertype = 0;
        RFIDobject.RFIDDatablock = 0;
        RFIDobject.RFIDDatatype = 1;
        RFIDobject.RFIDerrortimes = 1;
        zmLabelobjects.add(RFIDobject);

        PrintUtility printUtility = new PrintUtility();
        BufferedImage zmLabelImage = printUtility.CreateLabelImage(printer, label, zmLabelobjects, 0);
        // Writes test.png in the working directory, the same file name NetDemo's printLabel
        // writes.
        ImageIO.write(zmLabelImage, "png", new File("test.png"));

    }
}
