/*
 * Reads printer settings, label geometry and label objects from an LSF file, then prints three
 * labels over the network. The object list is scanned for UHF RFID entries to choose between RFID
 * and plain network mode. Objects are rescaled when the file's resolution differs from the forced
 * 300 dpi. Each pass may first read the tag ID into variables, then sets named variables, builds
 * the command and sends it.
 */
package com.AlraRio.Demo;

import com.AlraRio.LSF.LSFDecoder;
import com.AlraRio.ObjectVariable;
import com.AlraRio.PrinterStyle;
import com.AlraRio.PrintUtility;
import com.AlraRio.ZMLabel;
import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 读取LSF标签文件并打印 - 连续打印  （RFID连续打印测试）
 */
public class PrintViaNet_Demo_UHF_LSF {
	
	public static void main(String[] args) throws InterruptedException, FileNotFoundException {
		
		AlraRio thiszmprinter = new AlraRio();

		ZMLabel thiszmlabel = new ZMLabel();
		
		List<ZMLabelobject> thiszmlabelobjectlist = new ArrayList<ZMLabelobject>();
		
		PrintUtility zmprintoperate = new PrintUtility();		
		
		int printerDpi_old = 0;
		
		LSFDecoder lsfDecoder = new LSFDecoder();
		String lsffile = "D:/equip_test.lsf";		// LSF文件路径
		if( args != null && args.length > 0)
			lsffile = args[0];
		// The map returns the printer, label and object list under the keys alrario, zmlabel and
		// zmlabelobjectlist, replacing the instances constructed above. The file path comes from
		// the first argument and the printer address from the second.
		Map map = lsfDecoder.getZMLabelObjectList(lsffile);
		thiszmprinter = (AlraRio)map.get("alrario");
		
		printerDpi_old = thiszmprinter.printerdpi;			//不一致，修改打印机分辨率，所有文本尺寸和条码、二维码尺寸需要变更
		thiszmlabel = (ZMLabel)map.get("zmlabel");
		thiszmlabelobjectlist = (List<ZMLabelobject>)map.get("zmlabelobjectlist");
		if(thiszmlabelobjectlist.size()==0) {
			System.out.println("没有生成标签对象，请检查lsf文件。");
			return;
		}
		
		boolean isRFIDfunction = false;
		boolean isRFIDread = false;
		boolean isRFIDwrite = false;
		
		for(ZMLabelobject thisLabelObject : thiszmlabelobjectlist) {
			// Any object whose name starts with rfiduhf counts here. ReadIDOnly decides whether it
			// sets the read flag or the write flag, and different objects can set both.
			if(thisLabelObject.ObjectName.startsWith("rfiduhf")) {
				isRFIDfunction = true;
				if(thisLabelObject.ReadIDOnly) {
					isRFIDread = true;
				}
				else {
					isRFIDwrite = true;
				}
			}
		}
		
		// RFID network mode is chosen only when a read-only object exists, so a file containing
		// only write objects runs in plain network mode.
		if(isRFIDread) {
			thiszmprinter.printerinterface = PrinterStyle.RFID_NET;
		}
		else {
			thiszmprinter.printerinterface = PrinterStyle.NET;
		}
		
		thiszmprinter.printerdpi = 300;
		thiszmprinter.printSpeed = 4;
		thiszmprinter.printDarkness = 8;
		
		thiszmprinter.printernetip = "192.168.8.137";
		if( args != null && args.length > 1)
			thiszmprinter.printernetip = args[1];
		
		// Because the dpi is forced to 300 above, a file saved at 203 dpi passes 203 as the old
		// resolution and the objects are rescaled.
		if(printerDpi_old != thiszmprinter.printerdpi) {
			zmprintoperate.SetLabelObjectScale(thiszmprinter,printerDpi_old,thiszmlabelobjectlist);
		}
		
		if(zmprintoperate.CheckNetPrinterStatus(thiszmprinter) == false) {
			System.out.println("打印机状态异常，请检查。");
			return;
		}
		
		for(int pnum = 1;pnum <= 3;pnum++) {
			System.out.println("开始打印第" + pnum + "张");
			String tagTID = "empty";
			if(isRFIDread) {
				if(isRFIDwrite) {
					tagTID = zmprintoperate.ReadFromPrinterUHFbyNet(thiszmprinter,0,false);			//RFID写入成功后读数据
				}
				else {
					tagTID = zmprintoperate.ReadFromPrinterUHFbyNet(thiszmprinter,0,true);			//RFID只读区，只读
				}
				// An empty or X result counts as no read. A blank label is fed, and continue skips
				// the rest of the pass, so that pass number prints no data.
				if(tagTID.isEmpty() || tagTID.equals("X")) {
					System.out.println("未读到标签数据。");
					zmprintoperate.PrintBlankLabelbyNet(thiszmprinter,thiszmlabel);
					Thread.sleep(3000);
					continue;
				}
				else if(tagTID != null && !tagTID.isEmpty()) {
					// Every variable of type 4 or 5, in every object, receives the tag ID that was
					// read.
					for(ZMLabelobject thisLabelObject : thiszmlabelobjectlist) {						
						for(int vi = 0; vi < thisLabelObject.Variables.size(); vi++) {
							ObjectVariable thisVariable = thisLabelObject.Variables.get(vi);
							if(thisVariable.type == 4 || thisVariable.type == 5) {
								thisVariable.data = tagTID;
								thisLabelObject.Variables.set(vi,thisVariable);
							}
						}
					}
				}
			}
			
			zmprintoperate.setVarValue(thiszmlabelobjectlist, "v1", "20211230");
			// pnum is zero-padded to four digits, so pass 3 sets v2 and epc to 88880003.
			zmprintoperate.setVarValue(thiszmlabelobjectlist, "v2", "8888" + String.format("%04d", pnum));
			zmprintoperate.setVarValue(thiszmlabelobjectlist, "epc" , "8888" + String.format("%04d", pnum));
			
			byte []zmpclecommand = zmprintoperate.CreateLabelCommand(thiszmprinter,thiszmlabel, thiszmlabelobjectlist);
			if(zmpclecommand == null) {
				System.out.println("生成标签数据异常为空.");
				return;
			}
			
			zmprintoperate.PrintLabelCommandbyNet(thiszmprinter,zmpclecommand);
			// Only RFID network mode waits three seconds and rechecks status after each send;
			// plain network mode sends the next label at once.
			if(thiszmprinter.printerinterface == PrinterStyle.RFID_NET) {
				Thread.sleep(3000);
				if(zmprintoperate.CheckNetPrinterStatus(thiszmprinter) == false) {
					System.out.println("打印机状态异常，请检查。");
					return;
				}
			}
			
			System.out.println(pnum + "张打印完成");
			
		}
	}
}
