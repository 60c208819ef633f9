/*
 * Prints RFID labels to a network printer. Each pass first checks printer status, then reads a tag
 * identifier through the printer. Only if that read looks valid does it build a label. The label
 * shows text, a Code 128 barcode, a QR code, a frame and the read TID, and its rfiduhf element
 * writes the counter value into the tag's EPC area. The AlraRio object carries the connection and
 * UHF settings, ZMLabel holds the 75 x 80 mm page, and PrintUtility performs the status check, the
 * read, the command building and the sending. A failed read feeds a blank label instead, and the
 * EPC counter advances only after a label has been sent.
 */
package com.AlraRio;

import com.AlraRio.barcodes.BarcodeStyle;

import java.util.ArrayList;
import java.util.List;

public class PrintByNetDemo {
	public static void main(String[] args) throws InterruptedException {
		AlraRio thiszmprinter=new AlraRio();
		thiszmprinter.printername="ZMIN RFID";//打印机名称
		thiszmprinter.printerdpi=203;//分辨率203或300
		thiszmprinter.printSpeed=4;//打印速度1-6
		thiszmprinter.printDarkness=10;//打印浓度0-30
		thiszmprinter.printernetip="192.168.8.180";//网络打印机的ip地址
		// A first command-line argument replaces the default IP address, so the demo can reach
		// another printer without being rebuilt.
		if (args!=null && args.length>0) thiszmprinter.printernetip=args[0];
		// The UHF power and position values travel on the printer object, which both the TID read
		// and the command builder receive.
		thiszmprinter.UHFreadpower=15;//设置RFID的读取功率
		thiszmprinter.UHFwritepower=20;//设置RFID的写入功率
		thiszmprinter.UHFrwposition=12;//设置RFID的速读写辐射位置
		//标签的尺寸和间隔
		ZMLabel thiszmlabel=new ZMLabel();
		thiszmlabel.labelwidth=75f;
		thiszmlabel.labelheight=80f;
		thiszmlabel.labelrowgap=2f;
		//循环生成打印内容，可实现数据变动打印多张
		long datawritetoepc=2021012000050001L;//条码内容
		// The list is reused across passes and cleared at the top of each one, so elements from
		// the previous label are never resent.
		List<ZMLabelobject> thiszmlabelobjectlist=new ArrayList<ZMLabelobject>();
		//打印1张标签
		for (int pnum=1;pnum<=1;pnum++) {
			System.out.println("开始打印第"+pnum+"张");//打印标签的序号
			//清除此轮打印对象，准备下轮打印
			thiszmlabelobjectlist.clear();
			//读取RFID的TID
			String tagTID="empty";
			PrintUtility zmprintoperate=new PrintUtility();
			// Status is checked before the tag is read, and a failed check returns from main,
			// ending the whole run rather than skipping one label.
			if (zmprintoperate.CheckNetPrinterStatus(thiszmprinter)==false)
			{
				System.out.println("打印机状态异常，请检查。");
				return;
			}
	        tagTID=zmprintoperate.ReadFromPrinterUHFbyNet(thiszmprinter, 0, false);
	        //如果读取到标签TID内容按设计打印
			if(tagTID.isEmpty()==false&&tagTID.startsWith("X")==false) {
				//描述黑体
				ZMLabelobject thiszmlabelobject01=new ZMLabelobject();
				thiszmlabelobject01.ObjectName="truetype";//元素类型、truetype字符文本、barcode一维码，qrcode二维码，block打印块...
				thiszmlabelobject01.objectdata="网络打印测试";//打印的内容
				thiszmlabelobject01.Xposition=20f;//元素左开始位置
				thiszmlabelobject01.Yposition=8f;//元素顶部开始位置
				thiszmlabelobject01.textfont="黑体";//字型
				thiszmlabelobject01.fontsize=48f;//字大小
				thiszmlabelobjectlist.add(thiszmlabelobject01);
				//描述文字
				ZMLabelobject thiszmlabelobject02=new ZMLabelobject();
				thiszmlabelobject02.ObjectName="text";//元素类型、truetype字符文本、barcode一维码，qrcode二维码，block打印块...
				// The same counter feeds the barcode, the QR code and the EPC write below, so the
				// printed values match what is written to the tag.
				thiszmlabelobject02.objectdata="写入EPC的内容："+datawritetoepc;//打印的内容
				thiszmlabelobject02.Xposition=10f;//元素左开始位置
				thiszmlabelobject02.Yposition=18f;//元素顶部开始位置
				thiszmlabelobject02.fontstyle=1;//字符格式，普通或粗体
				thiszmlabelobject02.fontsize=7f;//字符大小，单位mm,float类型
				thiszmlabelobjectlist.add(thiszmlabelobject02);
				//描述条码
				ZMLabelobject thiszmlabelobject03=new ZMLabelobject();
				thiszmlabelobject03.ObjectName="barcode";//元素类型、truetype字符文本、barcode一维码，qrcode二维码，block打印块...
				thiszmlabelobject03.objectdata=Long.toString(datawritetoepc);//打印的内容
				thiszmlabelobject03.Xposition=6f;//元素左开始位置
				thiszmlabelobject03.Yposition=25f;//元素顶部开始位置
				thiszmlabelobject03.barcodekind=BarcodeStyle.Code_128_Auto;//条码的类型
				thiszmlabelobject03.barcodescale=4;//条码窄条的宽度
				thiszmlabelobject03.barcodeheight=10f;//条形码的高度，单位毫米
				thiszmlabelobjectlist.add(thiszmlabelobject03);
				//描述二维码
				ZMLabelobject thiszmlabelobject04=new ZMLabelobject();
				thiszmlabelobject04.ObjectName="barcode";//元素类型、truetype字符文本、barcode一维码，qrcode二维码，block打印块...
				thiszmlabelobject04.objectdata=Long.toString(datawritetoepc);//打印的内容
				thiszmlabelobject04.Xposition=25f;//元素左开始位置
				thiszmlabelobject04.Yposition=40f;//元素顶部开始位置
				thiszmlabelobject04.barcodekind=BarcodeStyle.QR_Code;//条码的类型
				thiszmlabelobject04.barcodescale=7;//二维码的点大小，点越大二维码越大
				thiszmlabelobjectlist.add(thiszmlabelobject04);
				//描述线框
				ZMLabelobject thiszmlabelobject05=new ZMLabelobject();
				// The frame spans 5..70 mm by 60..74 mm on the 75 x 80 label, and the TID text at
				// Y 65 falls inside it.
				thiszmlabelobject05.ObjectName="rectangle";//元素类型、truetype字符文本、barcode一维码，qrcode二维码，block打印块...
				thiszmlabelobject05.startXposition=5f;//元素左开始位置
				thiszmlabelobject05.startYposition=60f;//元素顶部开始位置
				thiszmlabelobject05.endXposition=70f;//元素右结束位置
				thiszmlabelobject05.endYposition=74f;//元素底部结束位置
				thiszmlabelobject05.lineWidth=0.5f;//线宽
				thiszmlabelobjectlist.add(thiszmlabelobject05);
				//描述打印TID
				ZMLabelobject thiszmlabelobject08=new ZMLabelobject();
				thiszmlabelobject08.ObjectName="truetype";//元素类型、truetype字符文本、barcode一维码，qrcode二维码，block打印块...
				// The label shows the TID string returned by the read above, not a generated
				// value.
				thiszmlabelobject08.objectdata=tagTID;//打印TID
				thiszmlabelobject08.Xposition=20f;//元素左开始位置
				thiszmlabelobject08.Yposition=65f;//元素顶部开始位置
				thiszmlabelobject08.textfont="Arial";//字体类型
				thiszmlabelobject08.fontsize=24f;//字体大小
				thiszmlabelobjectlist.add(thiszmlabelobject08);
				//描述rfid写入
				ZMLabelobject thiszmlabelobject06=new ZMLabelobject();
				thiszmlabelobject06.ObjectName="rfiduhf";//元素类型、truetype字符文本、barcode一维码，qrcode二维码，block打印块...rfiduhf、、rfidnfc、
				// With RFIDDatatype 1 the data is the decimal text from Long.toString, so
				// 2021012000050001 goes to the EPC area as those 16 characters.
				thiszmlabelobject06.objectdata=Long.toString(datawritetoepc);//写入的内容
				thiszmlabelobject06.RFIDDatablock=0;//写入的RFID的数据区域，0-EPC,1-TID,2-USER
				thiszmlabelobject06.RFIDDatatype=1;//写入的数据类型，0-16进制hex，1-ASCII字符
				thiszmlabelobject06.RFIDerrortimes=2;//写入RFID编码失败的重打印次数，最多重打印2次，因此最多打印3次
				thiszmlabelobjectlist.add(thiszmlabelobject06);
				//提交生成打印标签对象
				byte[] zmpclecommand;
				zmpclecommand=zmprintoperate.CreateLabelCommand(thiszmprinter, thiszmlabel, thiszmlabelobjectlist);
				// A null command returns from main, ending the run without sending anything for
				// this tag.
				if (zmpclecommand==null)
				{
					System.out.println("生成标签数据异常为空.");
					return;
				}
				else {
					System.out.println("生成标签数据完成，长度："+zmpclecommand.length);			
				}
				//发送打印标签到打印机
				zmprintoperate.PrintLabelCommandbyNet(thiszmprinter, zmpclecommand);
				//打印等待，防止打印速度太快，打印机响应跟不上
				Thread.sleep(3000);
				System.out.println(pnum+"张打印完成");
				//下次打印EPC计数累加
				datawritetoepc++;
			}
			else {
				//读取标签失败，不写入则只是走纸
				zmprintoperate.PrintBlankLabelbyNet(thiszmprinter, thiszmlabel);
			}
		}
	}	
}
