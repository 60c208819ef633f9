/*
 * Turns a label layout (page geometry plus a list of label objects) into printer command bytes,
 * draws a matching preview image, and delivers bytes through a Java print service or raw TCP
 * sockets. CreateLabelCommand writes a page-setup header, appends one command block per object in
 * list order, then a print trailer, joining the byte arrays with byteMerger. Bitmaps for images
 * and truetype text are packed by GetGWDataFromBitmap. Before sending, the network send-and-reply
 * methods open a ServerSocket on port 9210 and send an NB command naming a local IPv4 address
 * chosen by getlocalIpAddress, so the printer can connect back with its reply. Millimetre values
 * become dots as mm * dpi / 25.4, rounded half up.
 */
package com.AlraRio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.AlraRio.barcodes.BarCodeUtil;
import com.AlraRio.barcodes.BarcodeStyle;
import com.AlraRio.utils.DataUtils;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;

/**
 * The class has no fields, so instances share no state. Both PrintLabelCommandbyNet and
 * ReadFromPrinterbyNet bind local port 9210, so on one host only one of them can wait for a
 * printer reply at a time; the other's bind fails and it returns early.
 */
public class PrintUtility {

	/**
	 * Sends a single command line, encoded as UTF-8, to the system default printer through the
	 * print service; any failure is printed rather than thrown.
	 */
	public static void main(String[] args)
	{
		try
		{
			String commandstring = "U\r\n";
			byte[] commandbytes = commandstring.getBytes("Utf-8");
			PrintUtility test = new PrintUtility();
			test.SendToPrinterbyDriver(commandbytes,"Default");
		}
		catch (Exception e)
		{
			System.out.println("print error: " + e.getMessage());
		}
	}

	//创建标签打印命令
	public byte[] CreateLabelCommand(AlraRio thiszmprinter, ZMLabel thiszmlabel, List<ZMLabelobject> labelobjectlist)
	{
		// Returns null for a null list; an empty list still yields the header and the trailer.
		// Every command string is encoded as GB2312, so characters outside that charset become
		// replacement bytes.
		if (labelobjectlist == null|| labelobjectlist.size() < 0) {
			return null;
		}

		// Page width covers both margins, every label column and the gaps between columns. For
		// example, margins of 2 and 2 mm with two 50 mm columns and a 3 mm gap give 2 + 2 + 100 +
		// 3 = 107 mm. Height stacks only rows and row gaps.
		float PageWidth = thiszmlabel.pageleftedges + thiszmlabel.pagerightedges + thiszmlabel.labelwidth * thiszmlabel.labelcolumnnum + thiszmlabel.labelcolumngap * (thiszmlabel.labelcolumnnum - 1);
		float PageHeight = thiszmlabel.labelheight * thiszmlabel.labelrownum + thiszmlabel.labelrowgap * (thiszmlabel.labelrownum - 1);
		boolean labelhavegap = true;
		// A zero row gap makes the Q line below end in 0 instead of 16.
		if (thiszmlabel.labelrowgap == 0)
		{
			labelhavegap = false;
		}

		//设置打印参数
		String commandstring = "";
		// Setup lines come first, and N closes the header; object commands are appended after it.
		commandstring += "I8,1,001\r\n";
		// Speeds 1 to 8 map to S10 through S80. Any other value writes no S line at all.
		if (thiszmprinter.printSpeed == 1)
		{
			commandstring += "S10\r\n";
		}
		else if (thiszmprinter.printSpeed == 2) {
			commandstring += "S20\r\n";
		}
		else if (thiszmprinter.printSpeed == 3) {
			commandstring += "S30\r\n";
		}
		else if (thiszmprinter.printSpeed == 4) {
			commandstring += "S40\r\n";
		}
		else if (thiszmprinter.printSpeed == 5) {
			commandstring += "S50\r\n";
		}
		else if (thiszmprinter.printSpeed == 6) {
			commandstring += "S60\r\n";
		}
		else if (thiszmprinter.printSpeed == 7) {
			commandstring += "S70\r\n";
		}
		else if (thiszmprinter.printSpeed == 8) {
			commandstring += "S80\r\n";
		}
		commandstring += "H" + thiszmprinter.printDarkness + "\r\n";
		// Width in dots: 107 mm at 203 dpi is 107 * 203 / 25.4 = 855.2, and adding 0.5 before the
		// int cast rounds this to 855.
		commandstring += "q" + (int)(PageWidth * thiszmprinter.printerdpi / 25.4f + 0.5f) + "\r\n";
		if (labelhavegap)
		{
			commandstring += "Q" + (int)(PageHeight * thiszmprinter.printerdpi / 25.4f + 0.5f) + ",16\r\n";
		}
		else
		{
			commandstring += "Q" + (int)(PageHeight * thiszmprinter.printerdpi / 25.4f + 0.5f) + ",0\r\n";
		}
		commandstring += "N\r\n";

		//标签构图命令
		byte[] mainbytes = null;
		try
		{
			// If this encoding throws, mainbytes stays null. byteMerger then returns null for
			// every later merge, so the method returns null.
			mainbytes = commandstring.getBytes("GB2312");
		}
		catch (Exception ex)
		{
			System.out.println("字符串转byte[]异常01:" + ex.getMessage());
			ex.printStackTrace();
		}

		// Objects are emitted in list order, and the prefix of ObjectName picks the branch. A name
		// that matches no branch adds nothing, and neither does an rfiduhf object with ReadIDOnly
		// set.
		for (int i = 0; i < labelobjectlist.size(); i++)
		{
			// The string is reset for each object, so a branch that builds nothing leaves it empty
			// and the length checks skip it.
			commandstring = "";
			ZMLabelobject thiszmlabelobject = labelobjectlist.get(i);
			if (thiszmlabelobject.ObjectName.startsWith("barcode"))
			{
				//设置条码对象类型
				String barcodekindcode = "1";
				// Kinds not listed here get "-1". QR, Data Matrix and PDF417 never use this code
				// because each of them builds its own b command below.
				if (thiszmlabelobject.barcodekind == BarcodeStyle.Code_128_Auto)
				{
					barcodekindcode = "1";
				}
				else if (thiszmlabelobject.barcodekind == BarcodeStyle.Code_128_A)
				{
					barcodekindcode = "1A";
				}
				else if (thiszmlabelobject.barcodekind == BarcodeStyle.Code_128_B)
				{
					barcodekindcode = "1B";
				}
				else if (thiszmlabelobject.barcodekind == BarcodeStyle.Code_128_C)
				{
					barcodekindcode = "1C";
				}
				else if (thiszmlabelobject.barcodekind == BarcodeStyle.EAN13) {
					barcodekindcode = "E30";
				}
				else if (thiszmlabelobject.barcodekind == BarcodeStyle.Code_39) {
					barcodekindcode = "3";
				}
				else if (thiszmlabelobject.barcodekind == BarcodeStyle.Code_39_Extended)
				{
					barcodekindcode = "3E";
				}
				else if (thiszmlabelobject.barcodekind == BarcodeStyle.Code_93) {
					barcodekindcode = "9";
				}
				else {
					barcodekindcode = "-1"; //不支持的条码
				}

				//设置条码对象的数据
				String thisbarcodedata = DataUtils.getDataChildIDs(thiszmlabelobject);
				// Line breaks in the data become the literal text \x0D\x0A, so the quoted field
				// stays on one command line. A lone CR is left unchanged.
				thisbarcodedata = thisbarcodedata.replace("\r\n", "\\x0D\\x0A").replace("\n", "\\x0D\\x0A");

				//设置条码对象的属性
				int barcodeheight = (int)(thiszmlabelobject.barcodeheight * thiszmprinter.printerdpi / 25.4f + 0.5f);
				int textfont = 1;
				int textscale = 1;
				if (thiszmlabelobject.fontsize <= 6.0f)
				{
					textfont = 1;
				}
				else if (thiszmlabelobject.fontsize <= 8.0f)
				{
					textfont = 2;
				}
				else if (thiszmlabelobject.fontsize <= 12.0f)
				{
					textfont = 3;
				}
				else if (thiszmlabelobject.fontsize <= 16.0f) 
				{
					textfont = 4;
				}
				else if (thiszmlabelobject.fontsize <= 24.0f) 
				{
					textfont = 5;
				}
				else 
				{
					textfont = 4;
					textscale = 2;
				}
				// Each axis is clamped to at least 1 dot, so a zero or negative millimetre
				// position prints at the top or left edge.
				Point barcodeStartPoint = new Point((int)(thiszmlabelobject.Xposition * thiszmprinter.printerdpi / 25.4f + 0.5f), (int)(thiszmlabelobject.Yposition * thiszmprinter.printerdpi / 25.4f + 0.5f));

				if (barcodeStartPoint.x < 1)
				{
					barcodeStartPoint.x = 1;
				}
				if (barcodeStartPoint.y < 1) {
					barcodeStartPoint.y = 1;
				}
				// Barcode direction is passed through unchanged, whereas text swaps codes 1 and 3
				// below.
				int barcodeDirection = thiszmlabelobject.direction; //条码方向设置

				//打印条码
				int thisbarcodescale = (int)thiszmlabelobject.barcodescale;

				// The int cast above truncates the scale, so 2.96 (a value SetLabelObjectScale can
				// produce) is sent as 2. QR is the only kind that sends errorcorrection, and its
				// module size goes in the r field.
				if (thiszmlabelobject.barcodekind == BarcodeStyle.QR_Code)
				{
					commandstring = "b" + barcodeStartPoint.x + "," + barcodeStartPoint.y + ",QR,0,0,o" + barcodeDirection + ",r" + thisbarcodescale + ",m4,g" + thiszmlabelobject.errorcorrection + ",s8,\"" + thisbarcodedata + "\"\r\n";
				}
				else if (thiszmlabelobject.barcodekind == BarcodeStyle.Data_Matrix)
				{
					commandstring = "b" + barcodeStartPoint.x + "," + barcodeStartPoint.y + ",DX,0,0,o" + barcodeDirection + ",m" + thisbarcodescale + ",\"" + thisbarcodedata + "\"\r\n";
				}
				else if (thiszmlabelobject.barcodekind == BarcodeStyle.PDF_417)
				{
					// Each PDF417 row height is the total barcode height divided by the row count,
					// rounded: 80 dots over 10 rows gives y8. With zero rows the float division is
					// infinite and the int cast yields Integer.MAX_VALUE.
					commandstring = "b" + barcodeStartPoint.x + "," + barcodeStartPoint.y + ",P,0,0,s0,c0,x" + thisbarcodescale + ",y" + (int)((1.0f *barcodeheight) / thiszmlabelobject.pdf417_rows_auto + 0.5f) + ",r" + thiszmlabelobject.pdf417_rows_auto + ",l" + thiszmlabelobject.pdf417_columns_auto + ",t0,o" + barcodeDirection + ",\"" + thisbarcodedata + "\"\r\n";
				}
				else
				{
					// Linear codes send the scale as both the narrow and the wide bar width, then
					// the height in dots and N. For example, 10 mm at 203 dpi is 79.9 + 0.5, which
					// gives 80.
					commandstring = "B" + barcodeStartPoint.x + "," + barcodeStartPoint.y + "," + barcodeDirection + "," + barcodekindcode + "," + thisbarcodescale + "," + thisbarcodescale + "," + barcodeheight + ",N,\"" + thisbarcodedata + "\"\r\n";
				}

				// Encoding errors in this block are swallowed, so a failed object is simply left
				// out of the output.
				if (commandstring.length() > 0)
				{
					try
					{
						byte[] commandbytes = commandstring.getBytes("GB2312");
						mainbytes = byteMerger(mainbytes, commandbytes);
					}
					catch (Exception ex)
					{
					}
				}
			}
			else if (thiszmlabelobject.ObjectName.startsWith("text"))
			{
				//设置文字对象的属性
				int textfont = 1;
				// textfont and textscale are declared outside the line loop. A value set for one
				// line carries into the next line unless that line's branch assigns it again.
				int textscale = 1;

				//设置文字对象的数据
				String thistextdata = DataUtils.getDataChildIDs(thiszmlabelobject);
				// CRLF is turned into LF first, so split yields one entry per visual line.
				thistextdata = thistextdata.replace("\r\n", "\n");
				String[] textstringList;
				if (thistextdata.indexOf("\n") != -1)
				{
					textstringList = thistextdata.split("\n");
				}
				else
				{
					textstringList = new String[1];
					textstringList[0] = thistextdata;
				}

				// Holds the running vertical offset in dots for lines after the first. Empty lines
				// are skipped entirely and add no offset.
				int textheightstep = 0;
				//多行文字时，逐行设置命令
				for (int ti = 0; ti < textstringList.length; ti++)
				{
					String thislinetext = textstringList[ti];
					if (thislinetext != null && !thislinetext.equals("")) {
						// If any character falls in the common CJK ideograph range, the whole line
						// uses font "a", marked internally as textfont 6, with a size scale
						// instead of a font number.
						Pattern p = Pattern.compile("[\u4e00-\u9fa5]"); // 用于提取汉字的模式
						Matcher m = p.matcher(thislinetext);
						if (m.find())
						{
							//打印中文
							textfont = 6;
							// The Chinese scale runs from 1 to 6, stepping up past 8, 12, 16, 24
							// and 36 pt.
							if (thiszmlabelobject.fontsize <= 8.0f)
							{
								textscale = 1;
							}
							else if (thiszmlabelobject.fontsize <= 12.0f)
							{
								textscale = 2;
							}
							else if (thiszmlabelobject.fontsize <= 16.0f)
							{
								textscale = 3;
							}
							else if (thiszmlabelobject.fontsize <= 24.0f)
							{
								textscale = 4;
							}
							else if (thiszmlabelobject.fontsize <= 36.0f)
							{
								textscale = 5;
							}
							else
							{
								textscale = 6;
							}

							//批量打印含换行文字时使用
							if (ti > 0)
							{
								// A Chinese line step is a 24-dot cell times the scale plus 20%
								// spacing, so scale 2 adds (int)(24 * 2 * 1.2) = 57 dots. The step
								// added for line ti uses line ti's own size.
								textheightstep += (int)(24 * textscale * 1.2f);
							}
						}
						else
						{
							//打印英文
							if (thiszmlabelobject.fontsize <= 6.0f)
							{
								// Lines without CJK characters use built-in fonts 1 to 5, split at
								// 6, 8, 12, 16 and 24 pt. Above 24 pt, font 4 is doubled with
								// scale 2.
								textfont = 1;
							}
							else if (thiszmlabelobject.fontsize <= 8.0f)
							{
								textfont = 2;
							}
							else if (thiszmlabelobject.fontsize <= 12.0f)
							{
								textfont = 3;
							}
							else if (thiszmlabelobject.fontsize <= 16.0f)
							{
								textfont = 4;
							}
							else if (thiszmlabelobject.fontsize <= 24.0f)
							{
								textfont = 5;
							}
							else
							{
								textfont = 4;
								textscale = 2;
							}

							//批量打印含换行文字时使用，按打印机DPI和字体计算行高
							if (ti > 0)
							{
								// Cell heights depend on DPI. At exactly 203 dpi, fonts 1 to 5 use
								// 12, 16, 20, 24 and 48 dots; any other DPI uses 20, 28, 36, 44
								// and 80. For example, font 3 at scale 1 on 203 dpi adds (int)(20
								// * 1.2) = 24 dots.
								if (thiszmprinter.printerdpi == 203)
								{
									if (textfont == 1)
									{
										textheightstep += (int)(12 * textscale * 1.2f);
									}
									else if (textfont == 2)
									{
										textheightstep += (int)(16 * textscale * 1.2f);
									}
									else if (textfont == 3)
									{
										textheightstep += (int)(20 * textscale * 1.2f);
									}
									else if (textfont == 4)
									{
										textheightstep += (int)(24 * textscale * 1.2f);
									}
									else if (textfont == 5)
									{
										textheightstep += (int)(48 * textscale * 1.2f);
									}
								}
								else
								{
									if (textfont == 1)
									{
										textheightstep += (int)(20 * textscale * 1.2f);
									}
									else if (textfont == 2)
									{
										textheightstep += (int)(28 * textscale * 1.2f);
									}
									else if (textfont == 3)
									{
										textheightstep += (int)(36 * textscale * 1.2f);
									}
									else if (textfont == 4)
									{
										textheightstep += (int)(44 * textscale * 1.2f);
									}
									else if (textfont == 5)
									{
										textheightstep += (int)(80 * textscale * 1.2f);
									}
								}
							}
						}

						// textheightstep is already in dots and is added after the mm conversion
						// but before truncation.
						Point textStartPoint = new Point((int)(thiszmlabelobject.Xposition * thiszmprinter.printerdpi / 25.4f + 0.5f), (int)(thiszmlabelobject.Yposition * thiszmprinter.printerdpi / 25.4f + 0.5f + textheightstep));
						if (textStartPoint.x < 1)
						{
							textStartPoint.x = 1;
						}
						if (textStartPoint.y < 1) {
							textStartPoint.y = 1;
						}
						int textDirection = thiszmlabelobject.direction; //文字方向设置
						// Text rotation codes 1 and 3 are swapped relative to the object's
						// direction. Values above 3 fall back to 0, while negative values pass
						// through unchanged.
						if (thiszmlabelobject.direction == 3)
						{
							textDirection = 1;
						}
						else if (thiszmlabelobject.direction == 1)
						{
							textDirection = 3;
						}
						if (textDirection > 3)
						{
							textDirection = 0;
						}

						//打印文字
						if (textfont == 6)
						{
							// blackbackground selects R instead of N in the last field. Bold style
							// is imitated by printing the same line a second time, one dot to the
							// right and one dot down.
							commandstring = "T" + textStartPoint.x + "," + textStartPoint.y + "," + textDirection + ",a," + textscale + "," + textscale + "," + (thiszmlabelobject.blackbackground ? "R" :"N") + ",\"" + thislinetext + "\"\r\n";
							if (thiszmlabelobject.fontstyle == 1)
							{
								commandstring += "T" + (textStartPoint.x + 1) + "," + (textStartPoint.y + 1) + "," + textDirection + ",a," + textscale + "," + textscale + "," + (thiszmlabelobject.blackbackground ? "R" : "N") + ",\"" + thislinetext + "\"\r\n";
							}
						}
						else
						{
							commandstring = "T" + textStartPoint.x + "," + textStartPoint.y + "," + textDirection + "," + textfont + "," + textscale + "," + textscale + "," + (thiszmlabelobject.blackbackground ? "R" : "N")  + ",\"" + thislinetext + "\"\r\n";
							if (thiszmlabelobject.fontstyle == 1)
							{
								commandstring += "T" + (textStartPoint.x + 1) + "," + (textStartPoint.y + 1) + "," + textDirection + "," + textfont + "," + textscale + "," + textscale + "," + (thiszmlabelobject.blackbackground ? "R" : "N") + ",\"" + thislinetext + "\"\r\n";
							}
						}

						if (commandstring.length() > 0)
						{
							try
							{
								byte[] commandbytes = commandstring.getBytes("GB2312");
								mainbytes = byteMerger(mainbytes, commandbytes);
							}
							catch (Exception ex)
							{
							}
						}
					}
				}
			}
			else if (thiszmlabelobject.ObjectName.startsWith("truetype"))
			{
				// TTF文字先绘制为图片，再以GW图像指令打印
				BufferedImage textimage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
				// Font metrics need a Graphics2D, so this 1x1 scratch image is used only to
				// measure width, height and ascent before the real canvas is sized.
				Graphics2D g2d = textimage.createGraphics();// 获得绘图区域
				Font font = getTextFont(thiszmlabelobject, thiszmprinter.printerdpi); // 获得字体
				String thistruetypedata = DataUtils.getDataChildIDs(thiszmlabelobject);

				g2d.setFont(font);// 设置字体
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				FontMetrics fm = g2d.getFontMetrics(font); // 获取字体的渲染信息
				int textAscent = fm.getAscent();
				int textWidth = fm.stringWidth(thistruetypedata);
				int textHeight = fm.getHeight();
				// Text of zero width skips to the next object without adding any command.
				if (textWidth <= 0) continue; //空文字没有可打印的内容
				textimage = new BufferedImage(textWidth, textHeight, BufferedImage.TYPE_INT_RGB);
				g2d = textimage.createGraphics();// 获得绘图区域
				g2d.setBackground(new Color(255,255,255));
				g2d.setColor(Color.black);
				g2d.clearRect(0, 0, textWidth, textHeight);
				g2d.setFont(font);// 设置字体
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				// Drawing at the ascent keeps the text inside the canvas. The white background
				// makes unpainted pixels become light bits in the GW data.
				g2d.drawString(thistruetypedata, 0, textAscent);
				g2d.dispose();

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					ImageIO.write(textimage, "jpg", out);
					out.flush();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					try {
						out.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}

				Point imageStartPoint = new Point((int)(thiszmlabelobject.Xposition * thiszmprinter.printerdpi / 25.4f + 0.5f), (int)(thiszmlabelobject.Yposition * thiszmprinter.printerdpi / 25.4f + 0.5f));
				if (imageStartPoint.x < 1)
				{
					imageStartPoint.x = 1;
				}
				if (imageStartPoint.y < 1)
				{
					imageStartPoint.y = 1;
				}
				// The bitmap is packed straight from textimage into bytes per row, row count and
				// row-major data.
				Map map = GetGWDataFromBitmap(textimage);
				int imagebytes = (int)map.get("imagebytes");
				int imageheight = (int)map.get("imageheight");
				byte[] imagedata = (byte[])map.get("imagedata");
				try
				{
					// The GW header has no line break because the binary data must follow the row
					// count directly; only the CRLF after the data ends the command.
					commandstring = "GW" + imageStartPoint.x + "," + imageStartPoint.y + "," + imagebytes + "," + imageheight;
					byte[] commandbytes = commandstring.getBytes("GB2312");
					mainbytes = byteMerger(mainbytes, commandbytes);
					mainbytes = byteMerger(mainbytes, imagedata);
					commandstring = "\r\n";
					commandbytes = commandstring.getBytes("GB2312");
					mainbytes = byteMerger(mainbytes, commandbytes);
				}
				catch (Exception ex) 
				{
				}
			}
			else if (thiszmlabelobject.ObjectName.startsWith("line"))
			{
				int startPointX = (int)(thiszmlabelobject.startXposition * thiszmprinter.printerdpi / 25.4f + 0.5f);
				int startPointY = (int)(thiszmlabelobject.startYposition * thiszmprinter.printerdpi / 25.4f + 0.5f);
				if (startPointX < 1)
				{
					startPointX = 1;
				}
				if (startPointY < 1)
				{
					startPointY = 1;
				}
				int endPointX = (int)(thiszmlabelobject.endXposition * thiszmprinter.printerdpi / 25.4f + 0.5f);
				int endPointY = (int)(thiszmlabelobject.endYposition * thiszmprinter.printerdpi / 25.4f + 0.5f);
				int lineWidth = (int)(thiszmlabelobject.lineWidth * thiszmprinter.printerdpi / 25.4f + 0.5f);
				// If the ends differ by more than 3 dots on both axes, the line is sent as a
				// diagonal LS. Otherwise it becomes a filled LO box: horizontal when only x
				// differs by more than 3, and vertical in every other case, including near-points.
				if (Math.abs(endPointX - startPointX) > 3 && Math.abs(endPointY - startPointY) > 3) // 斜线
				{
					commandstring = "LS" + startPointX + "," + startPointY + "," + lineWidth + "," + endPointX + "," + endPointY + "\r\n";
				}
				else if (Math.abs(endPointX - startPointX) > 3 && Math.abs(endPointY - startPointY) <= 3) //横线
				{
					// The horizontal box starts at the smaller x so its length is positive, and it
					// keeps startPointY. For example, start (100,50) and end (40,51) give
					// LO40,50,60 followed by the thickness.
					commandstring = "LO" + (startPointX < endPointX ? startPointX : endPointX) + "," + startPointY + "," + Math.abs(endPointX - startPointX) + "," + lineWidth + "\r\n";
				}
				else // 竖线
				{
					// The vertical box starts at the smaller y, and its length is the absolute y
					// difference, which can be 0 for a near-point.
					commandstring = "LO" + startPointX + "," + (startPointY < endPointY ? startPointY : endPointY) + "," + lineWidth + "," + Math.abs(endPointY - startPointY) + "\r\n";
				}

				if (commandstring.length() > 0)
				{
					try
					{
						byte[] commandbytes = commandstring.getBytes("GB2312");
						mainbytes = byteMerger(mainbytes, commandbytes);
					}
					catch (Exception ex)
					{
					}
				}
			}
			else if (thiszmlabelobject.ObjectName.startsWith("rectangle"))
			{
				// Only the start corner is clamped to 1 dot; the end corner is passed as
				// converted. CreateLabelImage draws the same box as four strips inside these
				// corners.
				int startPointX = (int)(thiszmlabelobject.startXposition * thiszmprinter.printerdpi / 25.4f + 0.5f);
				int startPointY = (int)(thiszmlabelobject.startYposition * thiszmprinter.printerdpi / 25.4f + 0.5f);
				if (startPointX < 1)
				{
					startPointX = 1;
				}
				if (startPointY < 1)
				{
					startPointY = 1;
				}
				int endPointX = (int)(thiszmlabelobject.endXposition * thiszmprinter.printerdpi / 25.4f + 0.5f);
				int endPointY = (int)(thiszmlabelobject.endYposition * thiszmprinter.printerdpi / 25.4f + 0.5f);
				int lineWidth = (int)(thiszmlabelobject.lineWidth * thiszmprinter.printerdpi / 25.4f + 0.5f);
				// X takes the start corner, the line thickness in dots and the end corner.
				commandstring = "X" + startPointX + "," + startPointY + "," + lineWidth + "," + endPointX + "," + endPointY + "\r\n";

				if (commandstring.length() > 0)
				{
					try
					{
						byte[] commandbytes = commandstring.getBytes("GB2312");
						mainbytes = byteMerger(mainbytes, commandbytes);
					}
					catch (Exception ex)
					{
					}
				}
			}
			else if (thiszmlabelobject.ObjectName.startsWith("image"))
			{
				//设置图片对象的位置
				Point imageStartPoint = new Point((int)(thiszmlabelobject.Xposition * thiszmprinter.printerdpi / 25.4f + 0.5f), (int)(thiszmlabelobject.Yposition * thiszmprinter.printerdpi / 25.4f + 0.5f));

				if (imageStartPoint.x < 1) {
					imageStartPoint.x = 1;
				}
				if (imageStartPoint.y < 1)
				{
					imageStartPoint.y = 1;
				}
				//设置图片对象的数据
				if (thiszmlabelobject.imagename != null && thiszmlabelobject.imagename.length() > 0)
				{
					//按名称打印打印机中已存储的图片（GG指令）
					commandstring = "GG" + imageStartPoint.x + "," + imageStartPoint.y + ",\"" + thiszmlabelobject.imagename + "\"\r\n";
				}
				else
				{
					//直接使用图片数据（GW指令）
					byte[] imageBytedata = thiszmlabelobject.imagedata;
					BufferedImage img = null;
					try
					{
						// Null imagedata makes the stream constructor throw; the exception is
						// caught and img stays null. An unreadable format also makes ImageIO.read
						// return null.
						InputStream buffin = new ByteArrayInputStream(imageBytedata);
						img = ImageIO.read(buffin);
					}
					catch (Exception ex)
					{
					}

					if (img != null)
					{
						Map map = GetGWDataFromBitmap(img);
						int imagebytes = (int)map.get("imagebytes");
						int imageheight = (int)map.get("imageheight");
						byte[] imagedata = (byte[])map.get("imagedata");
						try
						{
							commandstring = "GW" + imageStartPoint.x + "," + imageStartPoint.y + "," + imagebytes + "," + imageheight;
							byte[] commandbytes = commandstring.getBytes("GB2312");
							mainbytes = byteMerger(mainbytes, commandbytes);
							mainbytes = byteMerger(mainbytes, imagedata);
							commandstring = "\r\n";
							commandbytes = commandstring.getBytes("GB2312");
							mainbytes = byteMerger(mainbytes, commandbytes);
						}
						catch (Exception ex) 
						{
						}
					}
					else
					{
						// An image that cannot be decoded adds no command, and printing carries on
						// with the next object.
						System.out.println("图片数据无法读取，标签中没有此图片。");
					}
				}
			}
			else if (thiszmlabelobject.ObjectName.startsWith("rfiduhf") && !thiszmlabelobject.ReadIDOnly)
			{
				//设置RFID的写入数据与格式
				String thisrfiddata = DataUtils.getDataChildIDs(thiszmlabelobject);
				// Surrounding whitespace is trimmed before the data is encoded.
				thisrfiddata = thisrfiddata.trim();
				String RfidData = "";
				int RfidDataLength = 0;
				// The block field sent is RFIDDatablock * 2 + 1, so block 0 becomes 1 and block 2
				// becomes 5.
				int RFIDDatablock = thiszmlabelobject.RFIDDatablock * 2 + 1;
				int RFIDDatatype = 0;
				// Text data is hex-encoded. RfidDataLength counts characters here, but for encoder
				// type 0 it is recomputed from the padded hex length below.
				if (thiszmlabelobject.RFIDDatatype == 0)
				{
					//使用文本字符写入
					if (thiszmlabelobject.RFIDTextencoding == 0)
					{
						RfidData = StringToHexString(thisrfiddata);
					}
					else if (thiszmlabelobject.RFIDTextencoding == 1) {
						RfidData = StringToHexString(thisrfiddata);
					}
					else if (thiszmlabelobject.RFIDTextencoding == 2)
					{
						RfidData = ChineseToHexString(thisrfiddata);
					}
					RfidDataLength = thisrfiddata.length();
				}
				else if (thiszmlabelobject.RFIDDatatype == 1)
				{
					//使用Hex字节写入
					if (thisrfiddata.length() % 2 == 0)
					{
						RfidData = thisrfiddata;
						RfidDataLength = thisrfiddata.length() / 2;
					}
					else
					{
						// Odd-length hex gets one padding nibble placed according to
						// DataAlignment: 0 appends 0, 1 prepends 0, 2 appends F, 3 prepends F. For
						// example, "ABC" with alignment 1 becomes "0ABC", a length of 2 bytes.
						if (thiszmlabelobject.DataAlignment == 0)
						{
							RfidData = thisrfiddata + "0";
						}
						else if (thiszmlabelobject.DataAlignment == 1)
						{
							RfidData = "0" + thisrfiddata;
						}
						else if (thiszmlabelobject.DataAlignment == 2)
						{
							RfidData = thisrfiddata + "F";
						}
						else if (thiszmlabelobject.DataAlignment == 3)
						{
							RfidData = "F" + thisrfiddata;
						}
						RfidDataLength = (thisrfiddata.length() + 1) / 2;
					}
				}

				//创建RFID写入指令
				if (thiszmlabelobject.RFIDEncodertype == 0)
				{
					//按字长补齐数据
					if (thiszmlabelobject.Datalengthdoublewords)
					{
						// Pads to whole 32-bit units of 8 hex digits, using the same DataAlignment
						// nibble. For example, 6 digits give ceil(6/8) = 1 unit, 2 pad digits and
						// a length of 4 bytes. Without the flag the units are 16 bits, so 6 digits
						// become 8 and the length is 2 * 2 = 4 bytes.
						int thisRfidDataBlockLength = (int)Math.ceil(RfidData.length() / 8.0f);
						int addnum = thisRfidDataBlockLength * 8 - RfidData.length();
						if (addnum > 0)
						{
							for (int ai = 0; ai < addnum; ai++)
							{
								if (thiszmlabelobject.DataAlignment == 0)
								{
									RfidData = RfidData + "0";
								}
								else if (thiszmlabelobject.DataAlignment == 1)
								{
									RfidData = "0" + RfidData;
								}
								else if (thiszmlabelobject.DataAlignment == 2)
								{
									RfidData = RfidData + "F";
								}
								else if (thiszmlabelobject.DataAlignment == 3)
								{
									RfidData = "F" + RfidData;
								}
							}
						}
						RfidDataLength = thisRfidDataBlockLength * 4;
					}
					else
					{
						int thisRfidDataBlockLength = (int)Math.ceil(RfidData.length() / 4.0f);
						int addnum = thisRfidDataBlockLength * 4 - RfidData.length();
						if (addnum > 0)
						{
							for (int ai = 0; ai < addnum; ai++)
							{
								if (thiszmlabelobject.DataAlignment == 0)
								{
									RfidData = RfidData + "0";
								}
								else if (thiszmlabelobject.DataAlignment == 1)
								{
									RfidData = "0" + RfidData;
								}
								else if (thiszmlabelobject.DataAlignment == 2)
								{
									RfidData = RfidData + "F";
								}
								else if (thiszmlabelobject.DataAlignment == 3)
								{
									RfidData = "F" + RfidData;
								}
							}
						}
						RfidDataLength = thisRfidDataBlockLength * 2;
					}

					// Before any lock or write, an RS line sets the retry count RFIDerrortimes,
					// with its other fields at 0.
					String accessnewpwd = thiszmlabelobject.RFIDaccessnewpwd; //新访问密码
					String accessoldpwd = thiszmlabelobject.RFIDaccessoldpwd; //原访问密码
					String killpwd = thiszmlabelobject.RFIDkillpwd; //销毁密码

					//写RFID到指定区的数据
					//设置功率
					commandstring += "RS0,0,0," + thiszmlabelobject.RFIDerrortimes + ",0\r\n"; // 不修改功率
					//在写数据前先设置控制指令
					//先设置访问密码
					//只读密码需要使用访问密码
					if (thiszmlabelobject.RFIDepccontrol == 2 || thiszmlabelobject.RFIDepccontrol == 5 || thiszmlabelobject.RFIDepccontrol == 6)
					{
						// Before the write, control codes 2, 5 and 6 send RZ0 and code 4 sends
						// RZ2, each with the old access password. The second field names the area:
						// 2 for EPC, 4 for user, 3 for TID, 1 for the access password and 0 for
						// the kill password.
						commandstring += "RZ0,2,\"" + accessoldpwd + "\"\r\n";
					}
					else if (thiszmlabelobject.RFIDepccontrol == 4) {
						commandstring += "RZ2,2,\"" + accessoldpwd + "\"\r\n";
					}
					if (thiszmlabelobject.RFIDusercontrol == 2 || thiszmlabelobject.RFIDusercontrol == 5 || thiszmlabelobject.RFIDusercontrol == 6)
					{
						commandstring += "RZ0,4,\"" + accessoldpwd + "\"\r\n";
					}
					else if (thiszmlabelobject.RFIDusercontrol == 4) {
						commandstring += "RZ2,4,\"" + accessoldpwd + "\"\r\n";
					}
					if (thiszmlabelobject.RFIDtidcontrol == 2 || thiszmlabelobject.RFIDtidcontrol == 5 || thiszmlabelobject.RFIDtidcontrol == 6)
					{
						commandstring += "RZ0,3,\"" + accessoldpwd + "\"\r\n";
					}
					else if (thiszmlabelobject.RFIDtidcontrol == 4) {
						commandstring += "RZ2,3,\"" + accessoldpwd + "\"\r\n";
					}
					if (thiszmlabelobject.RFIDaccesspwdcontrol == 2 || thiszmlabelobject.RFIDaccesspwdcontrol == 5 || thiszmlabelobject.RFIDaccesspwdcontrol == 6)
					{
						commandstring += "RZ0,1,\"" + accessoldpwd + "\"\r\n";
					}
					else if (thiszmlabelobject.RFIDaccesspwdcontrol == 4) {
						commandstring += "RZ2,1,\"" + accessoldpwd + "\"\r\n";
					}
					if (thiszmlabelobject.RFIDkillpwdcontrol == 2 || thiszmlabelobject.RFIDkillpwdcontrol == 5 || thiszmlabelobject.RFIDkillpwdcontrol == 6)
					{
						commandstring += "RZ0,0,\"" + accessoldpwd + "\"\r\n";
					}
					else if (thiszmlabelobject.RFIDkillpwdcontrol == 4) {
						commandstring += "RZ2,0,\"" + accessoldpwd + "\"\r\n";
					}

					//写数据
					commandstring += "RF1," + RFIDDatatype + ",0," + RfidDataLength + "," + RFIDDatablock + ",\"" + RfidData + "\"\r\n";

					//在写数据后再设置控制指令
					//设置销毁密码
					if (thiszmlabelobject.usekillpwd)
					{
						// After the RF write line, RZ4 on area 0 writes killpwd when usekillpwd is
						// set.
						commandstring += "RZ4,0,\"" + killpwd + "\"\r\n";
					}
					//再设置访问密码
					//只读密码需要使用新密码
					if (thiszmlabelobject.RFIDepccontrol == 1 || thiszmlabelobject.RFIDepccontrol == 5)
					{
						// After the write, codes 1 and 5 send RZ1 and codes 3 and 6 send RZ3, each
						// with the new access password. Codes 5 and 6 therefore produce one line
						// before the write and one after it.
						commandstring += "RZ1,2,\"" + accessnewpwd + "\"\r\n";
					}
					else if (thiszmlabelobject.RFIDepccontrol == 3 || thiszmlabelobject.RFIDepccontrol == 6)
					{
						commandstring += "RZ3,2,\"" + accessnewpwd + "\"\r\n";
					}
					if (thiszmlabelobject.RFIDusercontrol == 1 || thiszmlabelobject.RFIDusercontrol == 5)
					{
						commandstring += "RZ1,4,\"" + accessnewpwd + "\"\r\n";
					}
					else if (thiszmlabelobject.RFIDusercontrol == 3 || thiszmlabelobject.RFIDusercontrol == 6)
					{
						commandstring += "RZ3,4,\"" + accessnewpwd + "\"\r\n";
					}
					if (thiszmlabelobject.RFIDtidcontrol == 1 || thiszmlabelobject.RFIDtidcontrol == 5)
					{
						commandstring += "RZ1,3,\"" + accessnewpwd + "\"\r\n";
					}
					else if (thiszmlabelobject.RFIDtidcontrol == 3 || thiszmlabelobject.RFIDtidcontrol == 6)
					{
						commandstring += "RZ3,3,\"" + accessnewpwd + "\"\r\n";
					}
					if (thiszmlabelobject.RFIDaccesspwdcontrol == 1 || thiszmlabelobject.RFIDaccesspwdcontrol == 5)
					{
						commandstring += "RZ1,1,\"" + accessnewpwd + "\"\r\n";
					}
					else if (thiszmlabelobject.RFIDaccesspwdcontrol == 3 || thiszmlabelobject.RFIDaccesspwdcontrol == 6)
					{
						commandstring += "RZ3,1,\"" + accessnewpwd + "\"\r\n";
					}
					if (thiszmlabelobject.RFIDkillpwdcontrol == 1 || thiszmlabelobject.RFIDkillpwdcontrol == 5)
					{
						commandstring += "RZ1,0,\"" + accessnewpwd + "\"\r\n";
					}
					else if (thiszmlabelobject.RFIDkillpwdcontrol == 3 || thiszmlabelobject.RFIDkillpwdcontrol == 6)
					{
						commandstring += "RZ3,0,\"" + accessnewpwd + "\"\r\n";
					}

				}

				// With a non-zero RFIDEncodertype nothing is built, so the object adds no bytes.
				if (commandstring.length() > 0)
				{
					try
					{
						byte[] commandbytes = commandstring.getBytes("GB2312");
						mainbytes = byteMerger(mainbytes, commandbytes);
					}
					catch (Exception ex)
					{
					}
				}
			}
		}
		byte[] endbytes = null;
		try
		{
			//设置结束命令
			String printcommandstring = "W1,1\r\n";
			// An empty printerdevpath ends the job with PN1,1 instead of W1,1.
			// PrintLabelCommandbyNet waits for the printer to answer PN after its NB setup.
			if (thiszmprinter.printerdevpath.length() == 0)
			{
				printcommandstring = "PN1,1\r\n"; //打印命令
			}

			endbytes = printcommandstring.getBytes("GB2312");
		}
		catch (Exception ex)
		{
			System.out.println("字符串转byte[]异常02:" + ex.getMessage());
			ex.printStackTrace();
		}

		// Returns null if the header or the trailer failed to encode.
		return (byteMerger(mainbytes, endbytes));
	}

	//创建标签预览图片，尺寸和对象位置与CreateLabelCommand一致（按打印机DPI换算为点）
	public BufferedImage CreateLabelImage(AlraRio thiszmprinter, ZMLabel thiszmlabel, List<ZMLabelobject> labelobjectlist, int labelindex)
	{
		// Uses the same page geometry as CreateLabelCommand. The mm-to-dots factor is computed
		// once so preview pixels equal printer dots; 203 dpi gives about 7.99 pixels per mm.
		float PageWidth = thiszmlabel.pageleftedges + thiszmlabel.pagerightedges + thiszmlabel.labelwidth * thiszmlabel.labelcolumnnum + thiszmlabel.labelcolumngap * (thiszmlabel.labelcolumnnum - 1);
		float PageHeight = thiszmlabel.labelheight * thiszmlabel.labelrownum + thiszmlabel.labelrowgap * (thiszmlabel.labelrownum - 1);
		float mm2dots = thiszmprinter.printerdpi / 25.4f;
		BufferedImage labelimage = new BufferedImage((int)(PageWidth * mm2dots + 0.5f), (int)(PageHeight * mm2dots + 0.5f), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = labelimage.createGraphics();
		g2d.setBackground(Color.white);
		g2d.clearRect(0, 0, labelimage.getWidth(), labelimage.getHeight());
		g2d.setColor(Color.black);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		for (ZMLabelobject thiszmlabelobject : labelobjectlist)
		{
			int x = (int)(thiszmlabelobject.Xposition * mm2dots + 0.5f);
			int y = (int)(thiszmlabelobject.Yposition * mm2dots + 0.5f);
			int startPointX = (int)(thiszmlabelobject.startXposition * mm2dots + 0.5f);
			int startPointY = (int)(thiszmlabelobject.startYposition * mm2dots + 0.5f);
			int endPointX = (int)(thiszmlabelobject.endXposition * mm2dots + 0.5f);
			int endPointY = (int)(thiszmlabelobject.endYposition * mm2dots + 0.5f);
			// Thickness is at least 1 pixel, so very thin lines still show in the preview.
			int lineWidth = Math.max(1, (int)(thiszmlabelobject.lineWidth * mm2dots + 0.5f));
			// Both text kinds are drawn with the Java font from getTextFont, not with the built-in
			// fonts CreateLabelCommand chooses for text objects, so their printed size can differ
			// from the preview. Each line moves down by one font height.
			if (thiszmlabelobject.ObjectName.startsWith("text") || thiszmlabelobject.ObjectName.startsWith("truetype"))
			{
				//文字按字体、字形和字号绘制，多行时逐行绘制
				Font font = getTextFont(thiszmlabelobject, thiszmprinter.printerdpi);
				g2d.setFont(font);
				FontMetrics fm = g2d.getFontMetrics(font);
				String[] textstringList = DataUtils.getDataChildIDs(thiszmlabelobject).replace("\r\n", "\n").split("\n");
				for (int ti = 0; ti < textstringList.length; ti++)
				{
					g2d.drawString(textstringList[ti], x, y + fm.getAscent() + ti * fm.getHeight());
				}
			}
			else if (thiszmlabelobject.ObjectName.startsWith("barcode"))
			{
				//条码图片按方向旋转90度的倍数
				BufferedImage barcodeimage = BarCodeUtil.getBarcodeImage(thiszmlabelobject, thiszmprinter);
				if (barcodeimage != null)
				{
					// direction sets the number of 90-degree clockwise turns. The extra
					// translation keeps the rotated image's bounding box starting at (x, y): for
					// one turn, image pixel (u, v) lands at (x + h - v, y + u).
					int quadrants = thiszmlabelobject.direction % 4;
					AffineTransform transform = AffineTransform.getTranslateInstance(x, y);
					transform.quadrantRotate(quadrants);
					if (quadrants == 1) transform.translate(0, -barcodeimage.getHeight());
					else if (quadrants == 2) transform.translate(-barcodeimage.getWidth(), -barcodeimage.getHeight());
					else if (quadrants == 3) transform.translate(-barcodeimage.getWidth(), 0);
					g2d.drawImage(barcodeimage, transform, null);
				}
			}
			else if (thiszmlabelobject.ObjectName.startsWith("line"))
			{
				//与LO/LS指令相同：横线和竖线为实心框，斜线按线宽绘制
				if (Math.abs(endPointX - startPointX) > 3 && Math.abs(endPointY - startPointY) > 3)
				{
					g2d.setStroke(new BasicStroke(lineWidth));
					g2d.drawLine(startPointX, startPointY, endPointX, endPointY);
				}
				else if (Math.abs(endPointX - startPointX) > 3 && Math.abs(endPointY - startPointY) <= 3)
				{
					g2d.fillRect(Math.min(startPointX, endPointX), startPointY, Math.abs(endPointX - startPointX), lineWidth);
				}
				else
				{
					g2d.fillRect(startPointX, Math.min(startPointY, endPointY), lineWidth, Math.abs(endPointY - startPointY));
				}
			}
			else if (thiszmlabelobject.ObjectName.startsWith("rectangle"))
			{
				//与X指令相同：线框在起止点之内
				Rectangle bound = new Rectangle(Math.min(startPointX, endPointX), Math.min(startPointY, endPointY), Math.abs(endPointX - startPointX), Math.abs(endPointY - startPointY));
				// fillRectangle fills the whole box; otherwise four strips of lineWidth are drawn
				// just inside its edges, as the X command does.
				if (thiszmlabelobject.fillRectangle)
				{
					g2d.fill(bound);
				}
				else
				{
					g2d.fillRect(bound.x, bound.y, bound.width, lineWidth);
					g2d.fillRect(bound.x, bound.y + bound.height - lineWidth, bound.width, lineWidth);
					g2d.fillRect(bound.x, bound.y, lineWidth, bound.height);
					g2d.fillRect(bound.x + bound.width - lineWidth, bound.y, lineWidth, bound.height);
				}
			}
			else if (thiszmlabelobject.ObjectName.startsWith("image"))
			{
				//图片按缩放比例绘制
				try
				{
					// imagedata takes priority, and the image is loaded from imagefilepath only
					// when imagedata is null.
					BufferedImage img = thiszmlabelobject.imagedata != null ? ImageIO.read(new ByteArrayInputStream(thiszmlabelobject.imagedata)) : ImageIO.read(new File(thiszmlabelobject.imagefilepath));
					if (img != null)
					{
						// scale multiplies the pixel dimensions with rounding, so a 100x40 image
						// at scale 0.5 is drawn at 50x20.
						g2d.drawImage(img, x, y, (int)(img.getWidth() * thiszmlabelobject.scale + 0.5f), (int)(img.getHeight() * thiszmlabelobject.scale + 0.5f), null);
					}
				}
				catch (IOException ex)
				{
					System.out.println("图片读取异常: " + ex.getMessage());
				}
			}
		}
		g2d.dispose();
		return labelimage;
	}

	//设置所有共享名为name的可变参数的值
	public void setVarValue(List<ZMLabelobject> labelobjectlist, String name, String value)
	{
		// Every variable in every object whose sharename equals name is set, so one call updates
		// all duplicates; no match changes nothing. sharename must be non-null because equals is
		// called on it.
		for (ZMLabelobject thiszmlabelobject : labelobjectlist)
		{
			for (ObjectVariable thisVariable : thiszmlabelobject.Variables)
			{
				if (thisVariable.sharename.equals(name))
				{
					thisVariable.data = value;
				}
			}
		}
	}

	//按打印机分辨率调整标签对象：以点为单位的尺寸（条码窄条宽度）按printerdpi/oldDpi缩放，毫米和磅为单位的尺寸不变
	public void SetLabelObjectScale(AlraRio thiszmprinter, int oldDpi, List<ZMLabelobject> labelobjectlist)
	{
		// A zero or negative oldDpi returns early, which avoids dividing by zero.
		if (oldDpi <= 0)
		{
			return;
		}
		for (ZMLabelobject thiszmlabelobject : labelobjectlist)
		{
			// Only barcodescale is rescaled. For example, 2 at 203 dpi moved to 300 dpi becomes 2
			// * 300 / 203 ≈ 2.96, which becomes 2 when the barcode command truncates it. Repeated
			// calls compound the factor, so oldDpi must be the DPI the values currently match.
			thiszmlabelobject.barcodescale = thiszmlabelobject.barcodescale * thiszmprinter.printerdpi / oldDpi;
		}
	}

	//获取文字对象的字体，字号为磅，按打印机DPI换算为点
	private Font getTextFont(ZMLabelobject thiszmlabelobject, int printerdpi)
	{
		// fontstyle 1 is bold, 2 italic, 3 bold italic, and any other value plain. The size
		// converts points to dots: 10 pt at 203 dpi is 10 / 72 * 203 = 28.2, rounded to 28.
		int fontstyle = Font.PLAIN;
		if (thiszmlabelobject.fontstyle == 1) {
			fontstyle = Font.BOLD;
		}
		else if (thiszmlabelobject.fontstyle == 2) {
			fontstyle = Font.ITALIC;
		}
		else if (thiszmlabelobject.fontstyle == 3) {
			fontstyle = Font.BOLD | Font.ITALIC;
		}
		return new Font(thiszmlabelobject.textfont, fontstyle, (int)(thiszmlabelobject.fontsize / 72.0f * printerdpi + 0.5f));
	}

	//使用网络打印标签
	public void PrintLabelCommandbyNet(AlraRio thiszmprinter, byte[] labeldata)
	{
		try
		{
			//获取本机的ip地址
			String localnetIP = getlocalIpAddress(thiszmprinter.printernetip);
			// This fixed port is shared with ReadFromPrinterbyNet. The NB line tells the printer
			// which address and port to connect back to.
			int localnetPort = 9210;

			// 设置打印机的网络返回信息，成功标签后返回打印成功（PN指令）
			String NBcommandstring = "NB" + localnetPort + "," + localnetIP + ",1\r\n";
			byte[] NBcommandbytes = NBcommandstring.getBytes("GB2312");

			// 构建服务器端，用于接收打印机返回的信息
			ServerSocket serverSocket = null;
			Socket clientSocket = null;

			try
			{
				// The listener is opened before anything is sent, so the printer's callback cannot
				// arrive while no socket is listening.
				serverSocket = new ServerSocket(localnetPort);
				serverSocket.setSoTimeout(10000); //最多等待打印机返回10秒
			}
			catch (Exception ex)
			{
				System.out.println("new ServerSocket error: " + ex.getMessage());
				if (serverSocket != null)
				{
					serverSocket.close();
				}
				return; //接收服务启动失败，不进行打印
			}

			// 发送这些数据到打印机，发送失败时不等待打印机返回
			if (!SendToPrinterbyNet(thiszmprinter.printernetip, thiszmprinter.printernetport, NBcommandbytes)
					|| !SendToPrinterbyNet(thiszmprinter.printernetip, thiszmprinter.printernetport, labeldata))
			{
				// Reached when either send fails. The || short-circuits, so a failed NB send also
				// skips the label send, and no reply is awaited.
				serverSocket.close();
				return;
			}

			if (serverSocket != null)
			{

				// 接收打印机反馈数据
				try
				{
					// Blocks for up to 10 seconds waiting for one callback connection. A timeout
					// ends in the catch below, which only logs.
					clientSocket = serverSocket.accept();
					InputStream inputStream = clientSocket.getInputStream();
					// Only one read of at most 2 bytes is made. The reply is expected to be PN,
					// and anything else is only logged.
					byte[] buffer = new byte[2];
					int recvMsgSize = inputStream.read(buffer);
					if (recvMsgSize != -1)
					{
						String returnmsg = new String(buffer, "utf-8");
						if (!returnmsg.equals("PN"))
						{
							System.out.println("打印机返回代码不正确: " + returnmsg);
						}
					}

					clientSocket.shutdownInput();
					//关闭资源
					inputStream.close();
					clientSocket.close();
				}
				catch (Exception ex)
				{
					System.out.println("接收打印机返回数据异常: " + ex.getMessage());
					if (clientSocket != null)
					{
						clientSocket.close(); //关闭已接收的连接
					}
				}

				serverSocket.close();
			}
		}
		catch (Exception ex)
		{
			System.out.println("PrintLabelCommand error: " + ex.getMessage());
		}
	}

	//使用网络打印空白标签
	public void PrintBlankLabelbyNet(AlraRio thiszmprinter, ZMLabel thiszmlabel)
	{
		try
		{
			float PageWidth = thiszmlabel.pageleftedges + thiszmlabel.pagerightedges + thiszmlabel.labelwidth * thiszmlabel.labelcolumnnum + thiszmlabel.labelcolumngap * (thiszmlabel.labelcolumnnum - 1);
			float PageHeight = thiszmlabel.labelheight * thiszmlabel.labelrownum + thiszmlabel.labelrowgap * (thiszmlabel.labelrownum - 1);
			boolean labelhavegap = true;
			if (thiszmlabel.labelrowgap == 0)
			{
				labelhavegap = false;
			}
			// Uses the same geometry and rounding as CreateLabelCommand.
			int PageWidthdots = (int)(PageWidth * thiszmprinter.printerdpi / 25.4f + 0.5f);
			int PageHeightdots = (int)(PageHeight * thiszmprinter.printerdpi / 25.4f + 0.5f);

			//设置打印参数
			String printcommandstring = "I8,1,001\r\nS" + thiszmprinter.printSpeed * 10 + "\r\nH" + thiszmprinter.printDarkness + "\r\nq" + PageWidthdots + "\r\nQ" + PageHeightdots + "," + (labelhavegap ? "16" : "0") + "\r\nW1,1\r\n";
			byte[] PrintCommandbyte = printcommandstring.getBytes("GB2312");

			// 发送这些数据到打印机
			SendToPrinterbyNet(thiszmprinter.printernetip, thiszmprinter.printernetport, PrintCommandbyte);
		}
		catch (Exception ex)
		{
			System.out.println("PrintBlankLabel error: " + ex.getMessage());
		}
	}

	//发送数据到指定IP地址和端口，发送失败时返回false
	private boolean SendToPrinterbyNet(String printernetip, int printernetport, byte[] labeldata)
	{
		OutputStream output = null;
		Socket socket = null;

		try
		{
			// Each call opens a fresh connection, writes all the bytes, half-closes the output and
			// then closes. The 10-second timeout applies only to reads, not to this connect.
			socket = new Socket(printernetip, printernetport);
			socket.setSoTimeout(10000);
			if (socket.isConnected())
			{
				output = socket.getOutputStream();
				output.write(labeldata);

				output.flush(); //立即将数据发送出去
				socket.shutdownOutput();

				//关闭资源
				output.close();
				socket.close();
			}
		}
		catch(IOException e) {
			//出现异常时，关闭资源并输出错误信息
			if (null != output) 
			{
				try 
				{
					output.close();
				}
				catch (IOException e1)
				{
					System.out.println(e1);
				}
			}
			if (null != socket) 
			{
				try 
				{
					socket.close();
				}
				catch (IOException e1) {
					System.out.println(e1);
				}
			}
			System.out.println(e.getMessage());
			// Any IOException from connecting, writing or closing returns false after cleanup and
			// logging.
			return false;
		}
		return true;
	}

	//通过打印机驱动创建打印任务
	public void SendToPrinterbyDriver(byte[] data, String printerName)
	{
		HashPrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
		// AUTOSENSE leaves the format choice to the service, and the whole byte array is sent as
		// one document.
		DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;

		// 按打印机名选择打印服务
		PrintService selectedService = null;
		// The literal "Default" selects the system default printer; any other name must match
		// exactly through getPrintService. printerName must not be null, because equals is called
		// on it.
		if (printerName.equals("Default"))
		{
			// 使用默认打印机
			selectedService = PrintServiceLookup.lookupDefaultPrintService();
		}
		else
		{
			selectedService = getPrintService(printerName);
		}
		if (selectedService == null) 
		{
			System.out.println(printerName + " error. ");
			return;
		}

		try
		{
			DocPrintJob job = selectedService.createPrintJob();
			InputStream is = new ByteArrayInputStream(data);
			DocAttributeSet das = new HashDocAttributeSet();
			Doc doc = new SimpleDoc(is, flavor, das);
			job.print(doc, pras);
		}
		catch (Exception ex)
		{
			System.out.println("print error: " + ex.getMessage());
		}
	}

	//获取指定打印机名的打印服务
	private PrintService getPrintService(String printerName)
	{
		if (printerName == null) return null;
		// Lists every service with no filter and returns the first whose name equals printerName
		// exactly, case-sensitive, or null if none does.
		PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
		for (PrintService printService : printServices)
		{
			if((printerName).equals(printService.getName()))
			{
				return printService;
			}
		}
		return null;
	}

	//等待打印完成，预估时间
	public void WaitPrintProcess(AlraRio thiszmprinter, ZMLabel thiszmlabel)
	{
		int printDelay = 100; // 默认延时
		if (thiszmlabel.labelheight > 0 && thiszmprinter.printSpeed > 0)
		{
			// The delay in ms is label height divided by speed * 25.4, as if printSpeed were
			// inches per second. For example, 40 mm at speed 4 gives 40000 / 101.6 = 393.7, so 394
			// ms. A zero height or speed keeps the 100 ms default.
			printDelay = (int)(thiszmlabel.labelheight * 1000f / (thiszmprinter.printSpeed * 25.4f) + 0.5f);
		}

		try
		{
			Thread.sleep(printDelay);
		}
		catch (InterruptedException ex)
		{
			// Restores the interrupt flag so callers can still see the interruption.
			Thread.currentThread().interrupt();
		}
	}

	//从打印机读取RFID UHF标签数据
	//通过网络连接读取数据
	public String ReadFromPrinterUHFbyNet(AlraRio thiszmprinter, int area, boolean ReadIDOnly)
	{
		//执行读取RFID指令
		String Readcommandstring = "RD" + area + ",2," + thiszmprinter.UHFreadpower + ",3\r\n";
		// area goes into the first field, and the last field changes from 3 to 2 when ReadIDOnly
		// is set. A timeout of 0 makes the wait for the printer's callback unlimited.
		if (ReadIDOnly)
		{
			Readcommandstring = "RD" + area + ",2," + thiszmprinter.UHFreadpower + ",2\r\n";
		}
		return ReadFromPrinterbyNet(thiszmprinter, Readcommandstring, 0);
	}

	//从打印机读取RFID HF标签的UID（HS/HR指令，与USB读取相同），protocoltype小于1时使用1
	//通过网络连接读取数据
	public String ReadFromPrinterHFbyNet(AlraRio thiszmprinter, int protocoltype, boolean ReadIDOnly)
	{
		// Protocol types below 1 are raised to 1. ReadIDOnly does not change the command.
		if (protocoltype < 1)
		{
			protocoltype = 1;
		}
		String Readcommandstring = "HS2," + protocoltype + ",0,0\r\nHR0,1,0,3,0,1,1\r\n";
		return ReadFromPrinterbyNet(thiszmprinter, Readcommandstring, 0);
	}

	//通过网络获取打印机的分辨率（PD指令），没有返回时为0
	public int GetPrinterDPIbyNet(String printerip)
	{
		// The new printer object carries only this IP, and its port is whatever AlraRio's
		// constructor gives. The wait lasts at most 5 seconds. The trimmed reply must be all
		// digits, otherwise 0 is returned.
		AlraRio thiszmprinter = new AlraRio();
		thiszmprinter.printernetip = printerip;
		String dpidata = ReadFromPrinterbyNet(thiszmprinter, "PD\r\n", 5000).trim();
		return dpidata.matches("\\d+") ? Integer.parseInt(dpidata) : 0;
	}

	//发送指令到打印机，并接收打印机返回到本机的数据，timeout为等待的毫秒数（0为一直等待）
	private String ReadFromPrinterbyNet(AlraRio thiszmprinter, String Readcommandstring, int timeout)
	{
		// Returns "" when the port cannot be bound, when a send fails, or when nothing arrives;
		// exceptions are logged, not thrown.
		String tagData = "";
		try
		{
			//获取本机的ip地址
			String localnetIP = getlocalIpAddress(thiszmprinter.printernetip);
			int localnetPort = 9210;

			//设置打印机的网络返回信息，返回RFID标签（RD指令）
			String NBcommandstring = "NB" + localnetPort + "," + localnetIP + ",1\r\n";
			byte[] NBcommandbytes = NBcommandstring.getBytes("GB2312");

			byte[] Readcommandbytes = Readcommandstring.getBytes("GB2312");

			//设置本机的服务端，接收RFID反馈信息
			ServerSocket serverSocket = null;
			Socket clientSocket = null;

			try
			{
				serverSocket = new ServerSocket(localnetPort);
				// A timeout of 0 lets accept wait without limit.
				serverSocket.setSoTimeout(timeout);
			}
			catch (Exception ex)
			{
				System.out.println("new ServerSocket error: " + ex.getMessage());
				if (serverSocket != null)
				{
					serverSocket.close();
				}
				return "";
			}

			//发送指令到打印机，等待打印机返回，发送失败时不等待
			if (!SendToPrinterbyNet(thiszmprinter.printernetip, thiszmprinter.printernetport, NBcommandbytes)
					|| !SendToPrinterbyNet(thiszmprinter.printernetip, thiszmprinter.printernetport, Readcommandbytes))
			{
				serverSocket.close();
				return "";
			}

			if (serverSocket != null)
			{
				//接收打印机返回的读取RFID标签信息
				try
				{
					clientSocket = serverSocket.accept();
					InputStream inputStream = clientSocket.getInputStream();
					// Only one read of up to 512 bytes is made, so a reply is cut at whatever that
					// read returns. The bytes are decoded as UTF-8.
					byte[] buffer = new byte[512];
					int recvMsgSize = inputStream.read(buffer);
					if (recvMsgSize != -1)
					{
						byte[] buffer2 = new byte[recvMsgSize];
						System.arraycopy(buffer, 0, buffer2, 0, recvMsgSize);
						tagData = new String(buffer2, "utf-8");
					}

					clientSocket.shutdownInput();
					//关闭资源
					inputStream.close();
					clientSocket.close();
				}
				catch (Exception ex)
				{
					System.out.println("接收打印机返回数据异常: " + ex.getMessage());
					if (clientSocket != null)
					{
						clientSocket.close(); //关闭已接收的连接
					}
				}

				serverSocket.close();
			}
		}
		catch (Exception ex)
		{
			System.out.println("ReadFromPrinterUHFbyNet error: " + ex.getMessage());
		}

		return tagData;
	}

	//检查打印机的网络状态
	public boolean CheckNetPrinterStatus(AlraRio thiszmprinter)
	{
		boolean printerstatus = false;

		//发包检查打印机状态
		InputStream input = null;
		OutputStream output = null;
		Socket socket = null;

		try
		{
			//发送状态检测指令
			socket = new Socket(thiszmprinter.printernetip, 59100); //设置连接状态检测指令的端口号59100
			// The status check uses its own fixed port 59100 and a direct request and reply on the
			// same connection, with no NB callback.
			socket.setSoTimeout(10000); //最多等待打印机返回10秒
			input = socket.getInputStream();
			output = socket.getOutputStream();
			String Checkcommandstring = "PS\r\n";
			byte[] Checkcommandbytes = Checkcommandstring.getBytes("GB2312");
			output.write(Checkcommandbytes);
			output.flush();
			socket.shutdownOutput();

			//读取打印机返回数据
			byte[] receiveData = new byte[1];
			// Only one byte is read. Only 0x30 returns true; every other code, or no reply at all,
			// returns false after a message.
			int recvMsgSize = input.read(receiveData);
			if (recvMsgSize != -1)
			{
				int returncode = receiveData[0];
				if (returncode == 0x30)
				{
					System.out.println("打印机状态正常。");
					printerstatus = true;
				}
				else if (returncode == 0x51)
				{
					System.out.println("主板硬件故障，请联系售后维修。");
				}
				else if (returncode == 0x52)
				{
					System.out.println("打印机的碳带探测出错，请检查是否安装好碳带。");
				}
				else if (returncode == 0x53)
				{
					System.out.println("打印机标签检测出错，请检查标签安装。");
				}
				else if (returncode == 0x58)
				{
					System.out.println("打印机现在是暂停状态，请按打印机中间的暂停按键恢复。");
				}
				else if (returncode == 0x59)
				{
					System.out.println("标签纸用完了，请安装新标签。");
				}
				else if (returncode == 0x5A)
				{
					System.out.println("RFID标签读写错误。");
				}
				else if (returncode == 0x5B || returncode == 0x5C) {
					System.out.println("RFID标签信号校准错误。");
				}
				else if (returncode == 0x01) {
					System.out.println("打印机收到不正确的指令。");
				}
				else
				{
					System.out.println("打印机状态码异常：" + returncode);
				}
			}

			//关闭资源
			socket.shutdownInput();
			input.close();
			output.close();
			socket.close();
		}
		catch (Exception ex)
		{
			//断开资源
			if (null != input) {
				try {
					input.close();
				}
				catch (Exception e)
				{
					System.out.println(e.getMessage());
				}
			}
			if (null != output) {
				try {
					output.close();
				}
				catch (Exception e)
				{
					System.out.println(e.getMessage());
				}
			}
			if (null != socket) {
				try
				{
					socket.close();
				}
				catch (Exception e)
				{
					System.out.println(e.getMessage());
				}
			}
		}

		return printerstatus;
	}

	//合并两个字节数组
	private byte[] byteMerger(byte[] bt1, byte[] bt2)
	{
		// A null in either argument gives null, so one failed encoding in CreateLabelCommand makes
		// its final result null.
		if (bt1 == null || bt2 == null)
		{
			return null;
		}

		byte[] bt3 = new byte[bt1.length + bt2.length];
		System.arraycopy(bt1, 0, bt3, 0, bt1.length);
		System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);

		return bt3;
	}

	//字符串转Hex格式字符串
	private String StringToHexString(String s)
	{
		try
		{
			// Each GB2312 byte becomes two uppercase hex digits, high nibble first, so "A1" gives
			// "4131". The 0x0F mask after >>> removes the sign bits of negative bytes.
			byte[] b = s.getBytes("GB2312");
			char[] Digit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' }; // 十六进制字符表
			String result = "";
			for (int i = 0; i < b.length; i++)
			{
				char[] tempArr = new char[2];
				tempArr[0] = Digit[(b[i] >>> 4) & 0X0F]; //取高四位和低四位转为十六进制字符
				tempArr[1] = Digit[b[i] & 0X0F];
				result += new String(tempArr);
			}

			return result;
		}
		catch (Exception ex)
		{
			// On failure, the exception message is returned in place of hex.
			return ex.getMessage();
		}
	}

	//中文字符串转Hex格式字符串
	private String ChineseToHexString(String s)
	{
		try
		{
			// An odd character count gets a trailing space first, so "abc" becomes "abc " and then
			// "61626320". The output is lowercase, unlike StringToHexString.
			if (s.length() % 2 != 0)
			{
				s = s + " ";
			}
			byte[] bytes = s.getBytes("GB2312");
	        String str = "";
	        for (int i = 0; i < bytes.length; i++)
	        {
	            str += String.format("%02X", bytes[i]);
	        }
			return str.toLowerCase();
		}
		catch (Exception ex)
		{
			return ex.getMessage();
		}
	}

	//以下代码用于将图片转为GW图像，用于直接上传
	//图片转二进制字节存储
	private Map GetGWDataFromBitmap(BufferedImage thisImage)
	{
		Map map = new HashMap();
		int imagebytes = 0;
		int imageheight = 0;

		//获取位图的尺寸
		imageheight = thisImage.getHeight();
		// Bytes per row round the width up to whole bytes: width 10 gives 1 byte, plus 1 more for
		// the 2 left-over pixels, so 2.
		imagebytes = thisImage.getWidth() / 8;
		int imagewidthmod = thisImage.getWidth() % 8;
		if (imagewidthmod > 0)
		{
			imagebytes++;
		}
		byte[] imagedata = new byte[imageheight * imagebytes];

		//逐像素将图片转为数据
		int width = thisImage.getWidth();
		int height = thisImage.getHeight();
		for (int y = 0; y < height; y++)
		{
			String rowdata = "";
			int columnindex = 0;
			for (int x = 0; x < width; x++)
			{
				//获取像素颜色
				int[] rgb = new int[3];
				int pixel = thisImage.getRGB(x, y);
				rgb[0] = (pixel & 0xff0000) >> 16;
				rgb[1] = (pixel & 0xff00) >> 8;
				rgb[2] = (pixel & 0xff);
				//将彩色像素转为黑白像素
				int grayvalue = (rgb[0] * 38 + rgb[1] * 75 + rgb[2] * 15) >> 7;
				// Gray below 180 is dark and becomes a 0 bit, and lighter pixels become 1 bits.
				if (grayvalue < 180)
				{
					rowdata += "0";
				}
				else
				{
					rowdata += "1";
				}
				// Bits are filled most significant first, and each full byte is stored at y *
				// imagebytes + column.
				if (rowdata.length() == 8) // 1个字节的数据补满
				{
					imagedata[y * imagebytes + columnindex] = (byte)Integer.parseInt(rowdata, 2);
					rowdata = "";
					columnindex++;
				}
				else if (x == (width - 1)) //行最后数据补满
				{
					// A partial last byte in a row is padded with light 1 bits; width 10 leaves 2
					// bits, padded with six 1s.
					int rowdatanum = rowdata.length();
					for (int a = 0; a < (8 - rowdatanum); a++)
					{
						rowdata += "1";
					}
					imagedata[y * imagebytes + columnindex] = (byte)Integer.parseInt(rowdata, 2);
					rowdata = "";
					columnindex++;
				}
			}
		}

		//保存图像数据
		map.put("imagebytes", imagebytes);
		map.put("imageheight", imageheight);
		map.put("imagedata", imagedata);

		// Returned in an untyped map under the keys imagebytes, imageheight and imagedata, which
		// callers cast back.
		return map;
	}

	//获取本机的IP地址
	private String getlocalIpAddress(String printerip)
	{
        List<String> ipList = new ArrayList<>();
        try {
            // Collects the IPv4 addresses of all interfaces in enumeration order, loopback
            // included. If the enumeration throws, the list keeps only what was gathered so far.
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (inetAddress != null && inetAddress instanceof Inet4Address) {
                        String ip = inetAddress.getHostAddress();
                        ipList.add(ip);
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

    // 选择与打印机处于同一网段的本机IP，找不到时返回最后一个
    String selectedIP = "";
    for (int ii = 0; ii < ipList.size(); ii++)
    {
        selectedIP = ipList.get(ii);
        String[] addrs1 = selectedIP.split("\\.");
        String[] addrs2 = printerip.split("\\.");
        if (addrs1[0].equals(addrs2[0]) && addrs1[1].equals(addrs2[1]) && addrs1[2].equals(addrs2[2])) // 比较前三段
        {
            break;
        }
    }
	
	return selectedIP;
	}
}
