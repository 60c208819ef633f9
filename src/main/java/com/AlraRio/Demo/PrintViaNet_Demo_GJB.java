/*
 * Prints an asset label over the network. It configures the printer and places four text lines, a
 * QR code and a UHF RFID write on a 73 by 35 label. It then loops over labels: check printer
 * status, stamp the current serial into the text, QR and RFID objects, build the command bytes and
 * send them. The objects are changed in place between passes, so each pass prints the next serial.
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

/**
 * 军标样式打印  GJB
 */
public class PrintViaNet_Demo_GJB {
	
	public static void main(String[] args) throws InterruptedException {
		
		AlraRio thiszmprinter = new AlraRio();
		thiszmprinter.printerinterface = PrinterStyle.GJB_NET;
		thiszmprinter.printerdpi = 300;
		thiszmprinter.printSpeed = 4;
		thiszmprinter.printDarkness = 12;		
		thiszmprinter.printernetip = "192.168.8.180";
		// A first command-line argument overrides the default printer address; a missing or empty
		// argument array keeps the default.
		if( args != null && args.length > 0)
			thiszmprinter.printernetip = args[0];
		
		ZMLabel thiszmlabel = new ZMLabel();
		thiszmlabel.labelwidth = 73f;
		thiszmlabel.labelheight = 35f;
		thiszmlabel.labelrowgap = 2f;
		
		// The list holds references to the objects, so field assignments made inside the loop
		// change what CreateLabelCommand sees without adding the objects again.
		List<ZMLabelobject> thiszmlabelobjectlist = new ArrayList<ZMLabelobject>();

		ZMLabelobject thiszmlabelobject01 = new ZMLabelobject();
		thiszmlabelobject01.ObjectName = "truetype";
		thiszmlabelobject01.objectdata = "资产编号：XXXXXXXX";
		thiszmlabelobject01.Xposition = 5f;
		thiszmlabelobject01.Yposition = 4f;
		thiszmlabelobject01.textfont = "黑体";
		thiszmlabelobject01.fontstyle = 1;
		thiszmlabelobject01.fontsize = 10f;
		thiszmlabelobjectlist.add(thiszmlabelobject01);

		ZMLabelobject thiszmlabelobject02 = new ZMLabelobject();
		thiszmlabelobject02.ObjectName = "truetype";
		thiszmlabelobject02.objectdata = "资产名称：办公桌";
		thiszmlabelobject02.Xposition = 5f;
		thiszmlabelobject02.Yposition = 11f;
		thiszmlabelobject02.textfont = "宋体";
		thiszmlabelobject02.fontstyle = 1;
		thiszmlabelobject02.fontsize = 10f;
		thiszmlabelobjectlist.add(thiszmlabelobject02);
		
		ZMLabelobject thiszmlabelobject03 = new ZMLabelobject();
		thiszmlabelobject03.ObjectName = "truetype";
		thiszmlabelobject03.objectdata = "存放地点：信息部办公室";
		thiszmlabelobject03.Xposition = 5f;
		thiszmlabelobject03.Yposition = 18.5f;
		thiszmlabelobject03.textfont = "宋体";
		thiszmlabelobject03.fontstyle = 1;
		thiszmlabelobject03.fontsize = 10f;
		thiszmlabelobjectlist.add(thiszmlabelobject03);
		
		ZMLabelobject thiszmlabelobject04 = new ZMLabelobject();
		thiszmlabelobject04.ObjectName = "truetype";
		thiszmlabelobject04.objectdata = "使用部门：信息部";
		thiszmlabelobject04.Xposition = 5f;
		thiszmlabelobject04.Yposition = 26f;
		thiszmlabelobject04.textfont = "宋体";
		thiszmlabelobject04.fontstyle = 1;
		thiszmlabelobject04.fontsize = 10f;
		thiszmlabelobjectlist.add(thiszmlabelobject04);		
		
		ZMLabelobject thiszmlabelobject05 = new ZMLabelobject();
		thiszmlabelobject05.ObjectName = "barcode";		
		thiszmlabelobject05.objectdata = "12345678";
		thiszmlabelobject05.Xposition = 50f;
		thiszmlabelobject05.Yposition = 10f;
		thiszmlabelobject05.barcodekind = BarcodeStyle.QR_Code;
		thiszmlabelobject05.barcodescale = 11;
		thiszmlabelobjectlist.add(thiszmlabelobject05);		
		
		ZMLabelobject rfidobject = new ZMLabelobject();
		rfidobject.ObjectName = "rfiduhf";		
		rfidobject.objectdata = "12345678";
		rfidobject.RFIDDatablock = 1;
		rfidobject.RFIDDatatype = 1;
		rfidobject.RFIDerrortimes = 1;
		rfidobject.GMenable = false;
		thiszmlabelobjectlist.add(rfidobject);				
		
		// This is the starting serial, raised by one after each label: the first pass writes
		// 220600030001 and a second pass would write 220600030002.
		long barcodesn = 220600030001L;
		PrintUtility zmprintoperate = new PrintUtility();
		// The bounds 1 to 1 run a single pass; raising the upper bound prints consecutive serials.
		for(int pnum = 1;pnum <= 1;pnum++) {
			System.out.println("打印第" + pnum + "张");
			
			// Status is checked before each label, and a failed check ends the program without
			// printing.
			if(zmprintoperate.CheckNetPrinterStatus(thiszmprinter) == false) {
				System.out.println("打印机状态异常，请检查。");
				return;
			}
			
			// These three assignments overwrite the initial data on every pass. The text and QR
			// objects get the prefixed string, while the RFID object gets only the bare digits,
			// for example 220600030001.
			thiszmlabelobject01.objectdata = "资产编号：" + Long.toString(barcodesn);
			thiszmlabelobject05.objectdata = "资产编号：" + Long.toString(barcodesn);
			rfidobject.objectdata = Long.toString(barcodesn);
	
			byte []zmpclecommand = zmprintoperate.CreateLabelCommand(thiszmprinter,thiszmlabel, thiszmlabelobjectlist);
			// A null command ends the run instead of sending an empty job.
			if(zmpclecommand == null) {
				System.out.println("生成标签数据异常为空.");
				return;
			}
			zmprintoperate.PrintLabelCommandbyNet(thiszmprinter,zmpclecommand);
			
			// There is a fixed three-second pause between sending a label and the next status
			// check.
			Thread.sleep(3000);
			System.out.println(pnum + "张打印完成");
			
			barcodesn ++;
		}
	}

}
