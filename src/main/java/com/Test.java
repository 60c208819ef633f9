/*
 * Lists the connected USB printers, then builds a 60×40 label with one text line and a Code 128
 * barcode. It turns the label into printer command bytes, queries the printer's status and sends
 * the bytes through PrinterOperatorImpl. The target for both calls is printer.printermbsn. The
 * printer settings are assigned before CreateLabelCommand, which receives the printer object.
 */
package com;

import com.AlraRio.PrintUtility;
import com.AlraRio.PrinterOperator;
import com.AlraRio.PrinterOperatorImpl;
import com.AlraRio.PrinterStyle;
import com.AlraRio.ZMLabel;
import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;
import com.AlraRio.barcodes.BarcodeStyle;
import com.AlraRio.conn.UsbConnector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Test {

    public static void main(String[] args) throws InterruptedException, IOException {
        List<String> printerList = UsbConnector.getPrinters();
        // The listed printers are only printed; the target below is taken from printer.printermbsn
        // instead.
        printerList.forEach(System.out::println);
        AlraRio printer = new AlraRio();
        printer.printerdpi = 203;
        printer.printSpeed = 4;
        printer.printDarkness = 10;
        printer.printerinterface = PrinterStyle.USB;

        ZMLabel zmLabel = new ZMLabel();
        zmLabel.labelwidth = 60f;
        zmLabel.labelheight = 40f;

        List<ZMLabelobject> zmLabelobjects = new ArrayList<>();
        ZMLabelobject zmLabelobject = new ZMLabelobject();
        // 文本
        zmLabelobject.ObjectName = "truetype-01";
        zmLabelobject.objectdata = "133-07(7、3)/aaaaa阿斯达四方士大夫aaa";
        zmLabelobject.Xposition = 5.00f;     //文本起始X 坐标
        zmLabelobject.Yposition = 10.77f;      //文本起始Y 坐标
        zmLabelobject.fontsize = 12f;          //文本字体大小
        zmLabelobject.textfont = "黑体";        //文本字体名称
        zmLabelobjects.add(zmLabelobject);

        // 一维条码
        ZMLabelobject labelobject2 = new ZMLabelobject();
        labelobject2.ObjectName = "barcode";
        labelobject2.objectdata = "1123123";
        labelobject2.Xposition = 2f;
        labelobject2.Yposition = 20f;
        // No barcodescale is set, so whatever value ZMLabelobject holds by default is used.
        labelobject2.barcodekind = BarcodeStyle.Code_128_Auto;
        zmLabelobjects.add(labelobject2);

        PrintUtility printUtility = new PrintUtility();
        byte[] labelCommand = printUtility.CreateLabelCommand(printer, zmLabel, zmLabelobjects);

        PrinterOperator printerOperator = new PrinterOperatorImpl();
        System.out.println("status:"+printerOperator.getPrinterStatus(printer.printermbsn, 1));
        // The whole command array is sent in one call with its exact length, using the same final
        // argument 1 passed to getPrinterStatus.
        printerOperator.sendToPrinter(printer.printermbsn, labelCommand, labelCommand.length, 1);
    }
}
