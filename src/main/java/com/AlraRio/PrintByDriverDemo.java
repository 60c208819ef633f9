/*
 * Builds one label description in memory and sends it with SendToPrinterbyDriver to the printer
 * named in printername. Printer settings go on an AlraRio object and page size on a ZMLabel. Each
 * loop pass fills a list of ZMLabelobject elements: a TrueType heading, a text line, a Code 128
 * barcode, a QR code and a rectangle. CreateLabelCommand turns the printer, the label and that
 * list into a byte command. The counter barcodesn lives outside the loop, so consecutive labels
 * get consecutive data.
 */
package com.AlraRio;

import com.AlraRio.barcodes.BarcodeStyle;

import java.util.ArrayList;
import java.util.List;

public class PrintByDriverDemo {
	public static void main(String[] args) throws InterruptedException {
		AlraRio thiszmprinter=new AlraRio();
		thiszmprinter.printername="Default";//打印机驱动名称
		thiszmprinter.printerdpi=300;//分辨率203或300
		thiszmprinter.printSpeed=4;//打印速度1-6
		thiszmprinter.printDarkness=8;//打印浓度0-30
		//标签的尺寸和间隔
		ZMLabel thiszmlabel=new ZMLabel();
		// The label is 50 x 70 mm, and every element position below is measured in mm from its
		// top-left corner.
		thiszmlabel.labelwidth=50f;
		thiszmlabel.labelheight=70f;
		thiszmlabel.labelrowgap=2f;
		//循环生成打印内容，可实现数据变动打印多张
		long barcodesn=2021012000060001L;//条码内容
		// The list is created once and reused, and the clear at the start of each pass keeps the
		// previous label's elements from being sent again.
		List<ZMLabelobject> thiszmlabelobjectlist=new ArrayList<ZMLabelobject>();
		//打印第1张
		for (int pnum=1;pnum<=1;pnum++) {
			System.out.println("开始打印第"+pnum+"张");
			//清除上一轮的打印对象
			thiszmlabelobjectlist.clear();
			PrintUtility zmprintoperate=new PrintUtility();
			//描述打印元素的内容
			//描述黑体
			ZMLabelobject thiszmlabelobject01=new ZMLabelobject();
			thiszmlabelobject01.ObjectName="truetype";//元素类型、truetype字符文本、barcode一维码，qrcode二维码，block打印块...
			thiszmlabelobject01.objectdata="驱动打印测试";//打印的内容
			thiszmlabelobject01.Xposition=14f;//元素左开始位置
			thiszmlabelobject01.Yposition=5f;//元素顶部开始位置
			thiszmlabelobject01.textfont="黑体";//字型
			thiszmlabelobject01.fontsize=48f;//字大小
			thiszmlabelobjectlist.add(thiszmlabelobject01);
			//描述文字
			ZMLabelobject thiszmlabelobject02=new ZMLabelobject();
			thiszmlabelobject02.ObjectName="text";//元素类型、truetype字符文本、barcode一维码，qrcode二维码，block打印块...
			// Concatenation writes the long as its decimal digits, so the visible line matches the
			// barcode and QR data.
			thiszmlabelobject02.objectdata="条码内容："+barcodesn;//打印的内容
			thiszmlabelobject02.Xposition=12f;//元素左开始位置
			thiszmlabelobject02.Yposition=15f;//元素顶部开始位置
			thiszmlabelobject02.fontstyle=1;//字符格式，普通或粗体
			thiszmlabelobject02.fontsize=8f;//字符大小，单位mm,float类型
			thiszmlabelobjectlist.add(thiszmlabelobject02);
			//描述条码
			ZMLabelobject thiszmlabelobject03=new ZMLabelobject();
			thiszmlabelobject03.ObjectName="barcode";//元素类型、truetype字符文本、barcode一维码，qrcode二维码，block打印块...
			thiszmlabelobject03.objectdata=Long.toString(barcodesn);//打印的内容
			thiszmlabelobject03.Xposition=6f;//元素左开始位置
			thiszmlabelobject03.Yposition=20f;//元素顶部开始位置
			thiszmlabelobject03.barcodekind=BarcodeStyle.Code_128_Auto;//条码的类型
			thiszmlabelobject03.barcodescale=4;//条码窄条的宽度
			thiszmlabelobject03.barcodeheight=10f;//条形码的高度，单位毫米
			thiszmlabelobjectlist.add(thiszmlabelobject03);
			//描述二维码
			ZMLabelobject thiszmlabelobject04=new ZMLabelobject();
			// The QR code uses the same barcode element type as the Code 128 above, and only
			// barcodekind set to QR_Code tells the two apart.
			thiszmlabelobject04.ObjectName="barcode";//元素类型、truetype字符文本、barcode一维码，qrcode二维码，block打印块...
			thiszmlabelobject04.objectdata=Long.toString(barcodesn);//打印的内容
			thiszmlabelobject04.Xposition=19f;//元素左开始位置
			thiszmlabelobject04.Yposition=35f;//元素顶部开始位置
			thiszmlabelobject04.barcodekind=BarcodeStyle.QR_Code;//条码的类型
			thiszmlabelobject04.barcodescale=9;//二维码的点大小，点越大二维码越大
			thiszmlabelobjectlist.add(thiszmlabelobject04);
			//描述线框
			ZMLabelobject thiszmlabelobject05=new ZMLabelobject();
			// A rectangle is placed by its start and end corners instead of Xposition and
			// Yposition; here 5..48 by 55..68 keeps it inside the 50 x 70 label.
			thiszmlabelobject05.ObjectName="rectangle";//元素类型、truetype字符文本、barcode一维码，qrcode二维码，block打印块...
			thiszmlabelobject05.startXposition=5f;//元素左开始位置
			thiszmlabelobject05.startYposition=55f;//元素顶部开始位置
			thiszmlabelobject05.endXposition=48f;//元素右结束位置
			thiszmlabelobject05.endYposition=68f;//元素底部结束位置
			thiszmlabelobject05.lineWidth=0.5f;//线宽
			thiszmlabelobjectlist.add(thiszmlabelobject05);
			//提交生成打印标签对象
			byte[] zmpclecommand;
			zmpclecommand=zmprintoperate.CreateLabelCommand(thiszmprinter, thiszmlabel, thiszmlabelobjectlist);
			// A null result returns from main at once, so nothing is sent and any remaining passes
			// are skipped.
			if (zmpclecommand==null)
			{
				System.out.println("生成标签数据异常为空.");
				return;
			}
			else {
				System.out.println("生成标签数据完成，长度："+zmpclecommand.length);			
			}
			// This send is reached only with a non-null command, and the counter is bumped after
			// it so the next pass encodes the following number.
			zmprintoperate.SendToPrinterbyDriver(zmpclecommand, thiszmprinter.printername);
			
			//下次打印条码内容累加
			barcodesn++;
		}
	}

}
