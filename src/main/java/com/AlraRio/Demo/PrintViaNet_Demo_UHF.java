/*
 * Prints a product label with a UHF RFID write over the network. The printer is set to RFID
 * network mode, and a 75 by 80 label gets six text lines in two columns plus one RFID object; the
 * printer's resolution is also queried and reported. Each loop pass checks status, builds the
 * command bytes from the object list, sends them and waits. Nothing in the list is modified inside
 * the loop, so every pass prints identical text and RFID data.
 */
package com.AlraRio.Demo;

import com.AlraRio.PrinterStyle;
import com.AlraRio.PrintUtility;
import com.AlraRio.ZMLabel;
import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;

import java.util.ArrayList;
import java.util.List;

/**
 * UHF标签打印
 */
public class PrintViaNet_Demo_UHF {
	
	public static void main(String[] args) throws InterruptedException {
		
		AlraRio thiszmprinter = new AlraRio();
		thiszmprinter.printerinterface = PrinterStyle.RFID_NET;
		thiszmprinter.printerdpi = 300;
		thiszmprinter.printSpeed = 4;
		thiszmprinter.printDarkness = 15;
		
		thiszmprinter.printernetip = "192.168.8.180";
		
		// A first command-line argument replaces the default printer address.
		if( args != null && args.length > 0)
			thiszmprinter.printernetip = args[0];
		
		ZMLabel thiszmlabel = new ZMLabel();
		//单位：MM
		thiszmlabel.labelwidth = 75f;
		thiszmlabel.labelheight = 80f;
		thiszmlabel.labelrowgap = 2f;

		thiszmlabel.topoffset = -1f;								//上下偏移，负数向上偏移，正数向下偏移	, 可不设置
		
		List<ZMLabelobject> thiszmlabelobjectlist = new ArrayList<ZMLabelobject>();

		// Objects 01 to 03 sit at X 5 and objects 04 to 06 at X 45. Each column uses rows at Y 4,
		// 11 and 18.5, so the rows are 7 and then 7.5 apart.
		ZMLabelobject thiszmlabelobject01 = new ZMLabelobject();
		thiszmlabelobject01.ObjectName = "truetype";
		thiszmlabelobject01.objectdata = "名称：三七";
		thiszmlabelobject01.Xposition = 5f;
		thiszmlabelobject01.Yposition = 4f;
		thiszmlabelobject01.textfont = "黑体";
		thiszmlabelobject01.fontstyle = 0;
		thiszmlabelobject01.fontsize = 12f;
		thiszmlabelobjectlist.add(thiszmlabelobject01);

		ZMLabelobject thiszmlabelobject02 = new ZMLabelobject();
		thiszmlabelobject02.ObjectName = "truetype";
		thiszmlabelobject02.objectdata = "规格：特级20头";
		thiszmlabelobject02.Xposition = 5f;
		thiszmlabelobject02.Yposition = 11f;
		thiszmlabelobject02.textfont = "黑体";
		thiszmlabelobject02.fontstyle = 0;
		thiszmlabelobject02.fontsize = 12f;
		thiszmlabelobjectlist.add(thiszmlabelobject02);
		
		ZMLabelobject thiszmlabelobject03 = new ZMLabelobject();
		thiszmlabelobject03.ObjectName = "truetype";
		thiszmlabelobject03.objectdata = "数量：10公斤/袋";
		thiszmlabelobject03.Xposition = 5f;
		thiszmlabelobject03.Yposition = 18.5f;
		thiszmlabelobject03.textfont = "黑体";
		thiszmlabelobject03.fontstyle = 0;
		thiszmlabelobject03.fontsize = 12f;
		thiszmlabelobjectlist.add(thiszmlabelobject03);
		
		ZMLabelobject thiszmlabelobject04 = new ZMLabelobject();
		thiszmlabelobject04.ObjectName = "truetype";
		thiszmlabelobject04.objectdata = "入库单号：TH2209270001";
		thiszmlabelobject04.Xposition = 45f;
		thiszmlabelobject04.Yposition = 4f;
		thiszmlabelobject04.textfont = "黑体";
		thiszmlabelobject04.fontstyle = 0;
		thiszmlabelobject04.fontsize = 12f;
		thiszmlabelobjectlist.add(thiszmlabelobject04);		
		
		ZMLabelobject thiszmlabelobject05 = new ZMLabelobject();
		thiszmlabelobject05.ObjectName = "truetype";
		thiszmlabelobject05.objectdata = "标签ID：BQ2207270002";
		// Only this object sets the alignment fields explicitly; the other text objects keep the
		// ZMLabelobject defaults.
		thiszmlabelobject05.texttextalign = 0;
		thiszmlabelobject05.texttextvalign = 0;
		thiszmlabelobject05.Xposition = 45f;
		thiszmlabelobject05.Yposition = 11f;
		thiszmlabelobject05.textfont = "黑体";
		thiszmlabelobject05.fontstyle = 0;
		thiszmlabelobject05.fontsize = 12f;
		thiszmlabelobjectlist.add(thiszmlabelobject05);
		
		ZMLabelobject thiszmlabelobject06 = new ZMLabelobject();
		thiszmlabelobject06.ObjectName = "truetype";
		thiszmlabelobject06.objectdata = "产   地：云南";
		thiszmlabelobject06.Xposition = 45f;
		thiszmlabelobject06.Yposition = 18.5f;
		thiszmlabelobject06.textfont = "黑体";
		thiszmlabelobject06.fontstyle = 0;
		thiszmlabelobject06.fontsize = 12f;
		thiszmlabelobjectlist.add(thiszmlabelobject06);
		
		// This RFID object uses data block 0 and leaves GMenable unset, so that field keeps its
		// class default.
		ZMLabelobject thiszmlabelobject07 = new ZMLabelobject();
		thiszmlabelobject07.ObjectName = "rfiduhf";		
		thiszmlabelobject07.objectdata = "77778888";
		thiszmlabelobject07.RFIDDatablock = 0;
		thiszmlabelobject07.RFIDDatatype = 1;
		thiszmlabelobject07.RFIDerrortimes = 1;
		thiszmlabelobjectlist.add(thiszmlabelobject07);		
		
		PrintUtility zmprintoperate = new PrintUtility();
		// The queried resolution is only reported, and only when it is positive. It is not written
		// back into printerdpi, which stays at the 300 set above.
		int printerdpi = zmprintoperate.GetPrinterDPIbyNet(thiszmprinter.printernetip);
		if(printerdpi > 0) {
			System.out.println("打印机分辨率: " + printerdpi);
		}
		
		// These bounds run one pass; a failed status check returns before any command is built.
		for(int pnum = 1;pnum <= 1;pnum++) {
			System.out.println("打印第" + pnum + "张");
			
			if(zmprintoperate.CheckNetPrinterStatus(thiszmprinter) == false) {
				System.out.println("打印机状态异常，请检查。");
				return;
			}
			
			// The whole object list is rendered into one byte command, and a null result aborts
			// the run instead of sending.
			byte []zmpclecommand = zmprintoperate.CreateLabelCommand(thiszmprinter,thiszmlabel, thiszmlabelobjectlist);
			if(zmpclecommand == null) {
				System.out.println("生成标签数据异常为空.");
				return;
			}
			zmprintoperate.PrintLabelCommandbyNet(thiszmprinter,zmpclecommand);
			
			// A fixed three-second wait follows each send before completion is reported.
			Thread.sleep(3000);
			System.out.println(pnum + "张打印完成");
			
		}
	}

}
