/*
 * Holds every property of one label element, covering text, barcode, image, line, rectangle and
 * RFID encoding settings, as public fields, plus integer start and end points used for interactive
 * editing. GetBound turns the two points into a normalized rectangle. Near, NearPoint and
 * DrawBound work from that rectangle, or from the points directly for lines, and choose their
 * behavior by the prefix of ObjectName. The line handle numbers 1 and 2 returned by NearPoint are
 * the PointNo values SetLinePoint accepts. The points must be set by a constructor, SetBound or
 * SetLinePoint before the hit tests give useful answers; until then they return false or 0.
 */
package com.AlraRio;

import com.AlraRio.barcodes.BarcodeStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class ZMLabelobject {

	/**
	 * Near checks for the prefixes "line" and "rectangle", while NearPoint and DrawBound check for
	 * "line" and "image"; any other name falls into the generic box case of each method.
	 */
	public String ObjectName = "";
	public String datachild_IDs = "";//数据源子节点ID号字符串（只用于批量处理）
	public List<ObjectVariable> Variables = new ArrayList<ObjectVariable>();//可变参数
	public String objectdata = "";
	public float Xposition = 0;//物件的左X轴绝对位置
	public float Yposition = 0;//物件的Y轴绝对位置
	public float startXposition = 0;
	public float startYposition = 0;
	public float endXposition = 0;
	public float endYposition = 0;
	public float lineWidth = 0.4f;
	public int lineDashStyle = 0;
	public boolean fillRectangle = false;
	public int lineclass = 1;//0 normal  1 bold  2 dashdot  3 rule line
	public int rectangleclass = 0;//0 normal rect    1 rounded rect
	public float cornerRadius = 0;
	
	public BarcodeStyle barcodekind = BarcodeStyle.Code_128_Auto;
	public float barcodescale = 3;
	public float barcodeheight = 10;
	public int direction = 0;	
	public int errorcorrection = 0;
	public int charencoding = 0;
	public int qrversion = 0;
	public int code39widthratio = 3;//2:1   3:1   2.5:1
	public boolean code39startchar = true;//是否显示起始符号
	public int barcodealign = 0;
	public int pdf417_rows = 0;
	public int pdf417_columns = 0;
	public int pdf417_rows_auto = 3;
	public int pdf417_columns_auto = 1;
	public int datamatrixShape = 0;
	public float barcodeWidth = 0;
	
	public float barcodetextWidth = 0;
	
	public int textposition = 0;//0 without text  1 under barcode  2 fit barcode  3 below character
	public float textoffset = 0;

	public int textalign = 2;//left,middle,right.0,1,2	
	public boolean textusetemplate = false;//是否使用模板来表示文本内容
	public String texttemplate = "";//模板的实际内容
	public String textfont = "宋体";
	public int fontstyle = 0;//Font.PLAIN;
	public float fontsize = 8;
	public boolean blackbackground = false;
	public float chargap = 0;
	public float charHZoom = 1.0f;	
	public int texttype = 0;//水平打印\垂直打印\逆时针旋转\顺时针旋转
	public int texttextalign = 0;//水平方向的对齐方式 0=左对齐 1=居中 2=右对齐
	public int texttextvalign = 0;//垂直方向的对齐方式 0=顶部对齐 1=居中 2=底端对齐
	public float textwidth = 30;
	public int textwidthbeyound = 0;//0=不超出自动换行  1=根据字间距自动向左越界  2=根据字间距自动向右越界
	public Color textcolor = Color.black;
	public int linegapindex = 0;
	public float linegap = 0;
	public float circularradius = 5;
	public int textradian = 360;
	public int textstartangle = 0;
	public int rewindingdirection = 0;
	public int literaldirection = 0;
	public String imagename = "";
	public String imagefilepath = "";
	public byte[] imagedata;
	public float scale = 1.0f;
	public boolean aspectRatio = true;
	public float hscale = 1.0f;
	public float vscale = 1.0f;
	public boolean imagefixedsize = false;
	public float imagefixedwidth = 0;
	public float imagefixedheight = 0;
	public boolean transparent = true;
	public boolean processasciicontrolchar = true;
	public int RFIDEncodertype = 0;//电子标签类型
	public int RFIDDatablock = 0;//数据锁定块	
	public int RFIDDatatype = 1;//数据源的数据码制	
	public int RFIDTextencoding = 0;//非数字数据模式编码方式(GBK/Unicode)	
	public int DataAlignment = 0;
	public int RFIDerrortimes = 2;
	public boolean Datalengthdoublewords = false;
	
	
	public boolean ReadIDOnly = false;
	public boolean ReadIDOnly_failuePrint = false;
	public boolean ReadIDRepeatedlyReport = true;
	public int ReadIDTimeout = 3000;
	public int ReadIDOnly_type = 0;//0=定点读取ID号  1=任意读取ID号
	public int ReadIDStringSplit = 0;//字符串分割控制（0=连续字符串 1=每3个字符添加一个逗号分隔）
	public int ReadIDProcess = 0;//ID号后处理（0=无操作  1=取补码  2=取反码   4=摩斯电码(点码=0x00  划码=0xFF）
	public boolean ReadIDSave2File = false;//是否将ID号数据保存到指定文件
	public String ReadIDSave2File_path = "";//如果保存到文件时对应的文件路径
	public String ReadIDSave2FileFormat = "";//如果保存到文件时，保存文件格式
	
	public int RFIDepccontrol = 0;
	public int RFIDusercontrol = 0;
	public int RFIDtidcontrol = 0;
	public int RFIDaccesspwdcontrol = 0;
	public int RFIDkillpwdcontrol = 0;
	public String RFIDaccessnewpwd = "00000000";
	public String RFIDaccessoldpwd = "00000000";
	public boolean usekillpwd = false;
	public String RFIDkillpwd = "00000000";
	public int HFstartblock = 0;
	public int HFmodulepower = 0;
	public boolean HFlocklabel = false;
	public int HFlabeltype = 0;//0=mifareone 1=ntag21x   2=my-d  3=iclass   5=mifare plus  6=icode2   8=mifare dual
	public boolean HFreadverifylabel = false;//是否进行读写验证
	public boolean Encrypt14443A = false;//是否使能扇区加密
	public int Sector14443A = 1;//待加密的扇区号
	public int KEYAB14443A = 0;//使用的密钥选择 0=KeyA  1=KeyB
	public String KEYAnewpwd = "";
	public String KEYAoldpwd = "FFFFFFFFFFFF";
	public String KEYBnewpwd = "";
	public String KEYBoldpwd = "FFFFFFFFFFFF";
	public boolean Encrypt14443AControl = false;//是否加密扇区控制权限
	public String Encrypt14443AControlvalue = "FF078069";//扇区控制权限密码
	public int Controlarea15693 = 0;
	public String Controlvalue15693 = "00";
	public boolean GMenable = false;
	public String RFIDuser0newreadpwd = "00000000";
	public String RFIDuser1newreadpwd = "00000000";
	public String RFIDuser2newreadpwd = "00000000";
	public String RFIDuser3newreadpwd = "00000000";
	public boolean RFIDuser0resetreadpwd = false;
	public boolean RFIDuser1resetreadpwd = false;
	public boolean RFIDuser2resetreadpwd = false;
	public boolean RFIDuser3resetreadpwd = false;
	public String RFIDuser0oldwritepwd = "00000000";
	public String RFIDuser1oldwritepwd = "00000000";
	public String RFIDuser2oldwritepwd = "00000000";
	public String RFIDuser3oldwritepwd = "00000000";
	public String RFIDuser0newwritepwd = "00000000";
	public String RFIDuser1newwritepwd = "00000000";
	public String RFIDuser2newwritepwd = "00000000";
	public String RFIDuser3newwritepwd = "00000000";
	public int RFIDuser0control = 0;
	public int RFIDuser1control = 0;
	public int RFIDuser2control = 0;
	public int RFIDuser3control = 0;
	public int RFIDsecuritycontrol = 0;
	//数据源
	public int RFIDOption = 0;//0=RawData  1=ObjectList  2=ExternDatabase   3=ClientDatabaseSource   4=繁体文字  5=简体文字
	
	/**
	 * Static, so shared by all objects: the margin by which Near grows a bound for filled
	 * rectangles, generic objects and line endpoint handles.
	 */
	public static int HalfGrab = 5;
	/**
	 * Integer editing coordinates, separate from the float position fields above. They are null
	 * after the no-arg constructor, so GetBound throws until SetBound or SetLinePoint runs; Near
	 * and NearPoint catch that and report no hit.
	 */
	public Point StartPoint;
	public Point EndPoint;
	/**
	 * Set only by SetBound; GetBound recomputes the rectangle from the points instead of returning
	 * this field.
	 */
	public Rectangle Bound;
	/**
	 * The hit-test and handle code reads this int LineWidth, not the float lineWidth; half of it,
	 * at least 3, is the grab tolerance.
	 */
	public int LineWidth;
	public int CornerRadius;

	public ZMLabelobject() {
	}

	public ZMLabelobject(Point start, Point end) {
		this.StartPoint = start;
		this.EndPoint = end;
	}

	/**
	 * Puts StartPoint at the top-left and EndPoint at the bottom-right, so a following GetBound
	 * returns an equal rectangle as long as width and height are not negative.
	 */
	public void SetBound(Rectangle bound) {
		this.Bound = bound;
		this.StartPoint = new Point(bound.x, bound.y);
		this.EndPoint = new Point(bound.x + bound.width, bound.y + bound.height);
	}

	/**
	 * Normalizes the two points so the result never has negative size, whichever way they lie; for
	 * example, start (50,40) and end (10,20) give x=10, y=20, width 40, height 20.
	 */
	public Rectangle GetBound() {
		int x = Math.min(this.StartPoint.x, this.EndPoint.x);
		int y = Math.min(this.StartPoint.y, this.EndPoint.y);
		int r = Math.max(this.StartPoint.x, this.EndPoint.x);
		int b = Math.max(this.StartPoint.y, this.EndPoint.y);
		return new Rectangle(x, y, r - x, b - y);
	}

	// 判断点(x, y) 是否靠近此物件.
	public boolean Near(int x, int y) {
		// Any exception, such as one from null points, ends in the catch block and reports not
		// near.
		try
		{
			if (ObjectName.startsWith("line"))//对于线条
			{
				// The distance to the line is tested only when the point is not on an endpoint
				// handle; on a handle, the bound grown by HalfGrab decides instead.
				if (NearPoint(x, y) == 0)
				{
					// A, B and C describe the infinite line through both points, and D is the
					// signed perpendicular distance of (x, y) from it. For a line from (0,0) to
					// (10,0), A=0, B=10, C=0, and point (4,2) gives D = -20/10 = -2. For a
					// zero-length line, D becomes NaN, both comparisons fail and the method
					// returns false.
					float A = (EndPoint.y - StartPoint.y);
					float B = (EndPoint.x - StartPoint.x);
					float C = (B * StartPoint.y - A * StartPoint.x);
					double D = (A * x - B * y + C) / Math.sqrt(A * A + B * B);
					// Integer half of the width with a floor of 3, so thin lines stay grabbable:
					// LineWidth 10 gives 5, while LineWidth 4 gives 2, which is raised to 3.
					int LineCheck = LineWidth / 2;
					if (LineCheck < 3) LineCheck = 3;
					//判断点和直线的垂直距离是否在线宽的抓取范围内
					if (D >= -LineCheck && D <= LineCheck)
					{
						// The distance test alone accepts points anywhere along the infinite line;
						// also requiring the point to lie inside the bound grown by LineCheck
						// limits hits to the segment's own span.
						Rectangle newBound=InflateRect(this.GetBound(),LineCheck);
						return newBound.contains(x, y);
					}
				}
				else
				{
					Rectangle newBound=InflateRect(this.GetBound(),HalfGrab);
					return newBound.contains(x, y);
				}
				return false;
			}
			else if (ObjectName.startsWith("rectangle"))//对于矩形
			{
				// A filled rectangle is hit anywhere inside its bound plus the HalfGrab margin.
				if (fillRectangle)
				{
					Rectangle newBound=InflateRect(this.GetBound(),HalfGrab);
					return newBound.contains(x, y);
				}
				else
				{
					// An outline is hit only in a band of LineCheck on either side of its edge:
					// inside the grown bound but outside the shrunk one. For bound (10,10,100,50)
					// and LineCheck 3, point (11,30) hits and (50,30) misses. If the box is
					// smaller than 2*LineCheck, the shrunk rectangle has negative size,
					// Rectangle.contains returns false for it, and the whole grown area counts.
					int LineCheck = LineWidth / 2;
					if (LineCheck < 3) LineCheck = 3;
					Rectangle newBound,newsecBound, secBound=this.GetBound();
					newBound = InflateRect(secBound, LineCheck);
					newsecBound = InflateRect(secBound, -LineCheck);
					return newBound.contains(x, y) && !newsecBound.contains(x, y);
				}
			}
			else
			{
				// Every other object is hit anywhere within its bound plus HalfGrab.
				Rectangle newBound=InflateRect(this.GetBound(),HalfGrab);
				return newBound.contains(x, y);
			}
		}
		catch(Exception ex)
		{
			return false;
		}
	}

	/**
	 * Returns the number of the handle under (x, y), or 0 when there is none or an exception
	 * occurs. Handles are tested in a fixed order and the first match wins, which matters when a
	 * small bound makes the squares overlap.
	 */
	public int NearPoint(int x, int y) {
		try
		{
			if (ObjectName.startsWith("line"))
			{
				// Line handles are squares of side 2*LineCheck centred on each endpoint, with the
				// same floor of 3 as Near; 1 means StartPoint and 2 means EndPoint.
				int LineCheck = LineWidth / 2;
				if (LineCheck < 3)
				{
						LineCheck = 3;
				}
				
				Rectangle rect1 = new Rectangle(StartPoint.x - LineCheck, StartPoint.y - LineCheck, LineCheck * 2,LineCheck * 2);
				Rectangle rect2 = new Rectangle(EndPoint.x - LineCheck, EndPoint.y - LineCheck, LineCheck * 2,LineCheck * 2);
				
				if (rect1.contains(x, y))
				{
					return 1;
				}
				else if (rect2.contains(x, y))
				{
					return 2;
				}
			}
			else if (ObjectName.startsWith("image"))
			{
				// Images get only the four corner handles, numbered clockwise from the top-left.
				Rectangle secRect=this.GetBound();
				Point PointNo1 = new Point(secRect.x, secRect.y);  //left-top
				Point PointNo2 = new Point(secRect.x + secRect.width, secRect.y);  //right-top
				Point PointNo3 = new Point(secRect.x + secRect.width, secRect.y + secRect.height);  //right-bottom
				Point PointNo4 = new Point(secRect.x, secRect.y + secRect.height);

				// Each square starts 3 before the point and is 6 wide; because contains excludes
				// the right and bottom edges, it covers from 3 below to 2 above the point on each
				// axis.
				Rectangle rect1 = new Rectangle(PointNo1.x - 3, PointNo1.y - 3, 6, 6);
				Rectangle rect2 = new Rectangle(PointNo2.x - 3, PointNo2.y - 3, 6, 6);
				Rectangle rect3 = new Rectangle(PointNo3.x - 3, PointNo3.y - 3, 6, 6);
				Rectangle rect4 = new Rectangle(PointNo4.x - 3, PointNo4.y - 3, 6, 6);

				if (rect1.contains(x, y)) return 1;
				else if (rect2.contains(x, y)) return 2;
				else if (rect3.contains(x, y)) return 3;
				else if (rect4.contains(x, y)) return 4;
			}
			else
			{
				// Other objects add edge midpoints after the corners: 5 top, 6 right, 7 bottom, 8
				// left. The midpoints use integer division, so a width of 101 puts handle 5 at
				// x+50.
				Rectangle secRect=this.GetBound();
				Point PointNo1 = new Point(secRect.x, secRect.y);  //left-top
				Point PointNo2 = new Point(secRect.x + secRect.width, secRect.y);  //right-top
				Point PointNo3 = new Point(secRect.x + secRect.width, secRect.y + secRect.height);  //right-bottom
				Point PointNo4 = new Point(secRect.x, secRect.y + secRect.height);  //left-bottom
				Point PointNo5 = new Point(secRect.x + secRect.width / 2, secRect.y);  //center-top
				Point PointNo6 = new Point(secRect.x + secRect.width, secRect.y + secRect.height / 2);  //right-center
				Point PointNo7 = new Point(secRect.x + secRect.width / 2, secRect.y + secRect.height);  //center-bottom
				Point PointNo8 = new Point(secRect.x, secRect.y + secRect.height / 2);  //left-center

				Rectangle rect1 = new Rectangle(PointNo1.x - 3, PointNo1.y - 3, 6, 6);
				Rectangle rect2 = new Rectangle(PointNo2.x - 3, PointNo2.y - 3, 6, 6);
				Rectangle rect3 = new Rectangle(PointNo3.x - 3, PointNo3.y - 3, 6, 6);
				Rectangle rect4 = new Rectangle(PointNo4.x - 3, PointNo4.y - 3, 6, 6);
				Rectangle rect5 = new Rectangle(PointNo5.x - 3, PointNo5.y - 3, 6, 6);
				Rectangle rect6 = new Rectangle(PointNo6.x - 3, PointNo6.y - 3, 6, 6);
				Rectangle rect7 = new Rectangle(PointNo7.x - 3, PointNo7.y - 3, 6, 6);
				Rectangle rect8 = new Rectangle(PointNo8.x - 3, PointNo8.y - 3, 6, 6);

				if (rect1.contains(x, y)) return 1;
				else if (rect2.contains(x, y)) return 2;
				else if (rect3.contains(x, y)) return 3;
				else if (rect4.contains(x, y)) return 4;
				else if (rect5.contains(x, y)) return 5;
				else if (rect6.contains(x, y)) return 6;
				else if (rect7.contains(x, y)) return 7;
				else if (rect8.contains(x, y)) return 8;
			}
			// Also reached when a line point misses both endpoint squares.
			return 0;
		}
		catch(Exception ex)
		{
			return 0;
		}
	}	

	/**
	 * Paints the same handle squares that NearPoint tests, filled in blue. For lines they are
	 * placed from StartPoint and EndPoint; for everything else they come from the bound argument
	 * rather than from GetBound.
	 */
	public void DrawBound(Graphics2D g, Rectangle bound) {
		g.setColor(Color.blue);
		// Exceptions are swallowed, and drawing stops wherever one occurs.
		try {
				if (ObjectName.startsWith("line"))
				{
						int LineCheck = LineWidth / 2;
						if (LineCheck < 3) LineCheck = 3;
						
						Rectangle rect1 =new Rectangle(StartPoint.x - LineCheck, StartPoint.y - LineCheck, LineCheck * 2,LineCheck * 2);
						Rectangle rect2 =new Rectangle(EndPoint.x - LineCheck, EndPoint.y - LineCheck, LineCheck * 2,LineCheck * 2);
						
						g.fillRect(rect1.x, rect1.y, rect1.width, rect1.height);
						g.fillRect(rect2.x, rect2.y, rect2.width, rect2.height);
				}
				else if (ObjectName.startsWith("image"))
				{
						Point PointNo1 = new Point(bound.x, bound.y);  //left-top
						Point PointNo2 = new Point(bound.x + bound.width, bound.y);  //right-top
						Point PointNo3 = new Point(bound.x + bound.width, bound.y + bound.height);  //right-bottom
						Point PointNo4 = new Point(bound.x, bound.y + bound.height);
						
						
						Rectangle rect1 = new Rectangle(PointNo1.x - 3, PointNo1.y - 3, 6, 6);
						Rectangle rect2 = new Rectangle(PointNo2.x - 3, PointNo2.y - 3, 6, 6);
						Rectangle rect3 = new Rectangle(PointNo3.x - 3, PointNo3.y - 3, 6, 6);
						Rectangle rect4 = new Rectangle(PointNo4.x - 3, PointNo4.y - 3, 6, 6);

						g.fillRect(rect1.x, rect1.y, rect1.width, rect1.height);
						g.fillRect(rect2.x, rect2.y, rect2.width, rect2.height);
						g.fillRect(rect3.x, rect3.y, rect3.width, rect3.height);
						g.fillRect(rect4.x, rect4.y, rect4.width, rect4.height);
				}
				else
				{
						Point PointNo1 = new Point(bound.x, bound.y);  //left-top
						Point PointNo2 = new Point(bound.x + bound.width, bound.y);  //right-top
						Point PointNo3 = new Point(bound.x + bound.width, bound.y + bound.height);  //right-bottom
						Point PointNo4 = new Point(bound.x, bound.y + bound.height);  //left-bottom
						Point PointNo5 = new Point(bound.x + bound.width / 2, bound.y);  //center-top
						Point PointNo6 = new Point(bound.x + bound.width, bound.y + bound.height / 2);  //right-center
						Point PointNo7 = new Point(bound.x + bound.width / 2, bound.y + bound.height);  //center-bottom
						Point PointNo8 = new Point(bound.x, bound.y + bound.height / 2);  //left-center


						Rectangle rect1 = new Rectangle(PointNo1.x - 3, PointNo1.y - 3, 6, 6);
						Rectangle rect2 = new Rectangle(PointNo2.x - 3, PointNo2.y - 3, 6, 6);
						Rectangle rect3 = new Rectangle(PointNo3.x - 3, PointNo3.y - 3, 6, 6);
						Rectangle rect4 = new Rectangle(PointNo4.x - 3, PointNo4.y - 3, 6, 6);
						Rectangle rect5 = new Rectangle(PointNo5.x - 3, PointNo5.y - 3, 6, 6);
						Rectangle rect6 = new Rectangle(PointNo6.x - 3, PointNo6.y - 3, 6, 6);
						Rectangle rect7 = new Rectangle(PointNo7.x - 3, PointNo7.y - 3, 6, 6);
						Rectangle rect8 = new Rectangle(PointNo8.x - 3, PointNo8.y - 3, 6, 6);

						g.fillRect(rect1.x, rect1.y, rect1.width, rect1.height);
						g.fillRect(rect2.x, rect2.y, rect2.width, rect2.height);
						g.fillRect(rect3.x, rect3.y, rect3.width, rect3.height);
						g.fillRect(rect4.x, rect4.y, rect4.width, rect4.height);
						g.fillRect(rect5.x, rect5.y, rect5.width, rect5.height);
						g.fillRect(rect6.x, rect6.y, rect6.width, rect6.height);
						g.fillRect(rect7.x, rect7.y, rect7.width, rect7.height);
						g.fillRect(rect8.x, rect8.y, rect8.width, rect8.height);
				}
		}
		catch(Exception ex)
		{

		}
		finally
		{
			// Runs in every case and leaves the color black, not the color the caller had set
			// before.
			g.setColor(Color.black);
		}
	}

	/**
	 * Moves one endpoint using a handle number from NearPoint's line case; any number other than 1
	 * or 2 changes nothing, and Bound is not updated.
	 */
	public void SetLinePoint(int PointNo, Point newPoint) {
		if (PointNo == 1)
		{
			this.StartPoint = newPoint;
		}
		else if (PointNo == 2)
		{
			this.EndPoint = newPoint;
		}
	}

	/**
	 * Replaces both points; Bound keeps whatever SetBound last stored.
	 */
	public void SetLinePoint(Point start, Point end) {
		this.StartPoint = start;
		this.EndPoint = end;
	}
	/**
	 * Moves each side out by the given amount, so width and height grow by twice it; a negative
	 * amount shrinks the rectangle, as Near uses for the inner edge of an outline. The parameter
	 * hides the static HalfGrab field.
	 */
	private Rectangle InflateRect(Rectangle source,int HalfGrab)
	{
		return new Rectangle(source.x-HalfGrab,source.y-HalfGrab,source.width+2*HalfGrab,source.height+2*HalfGrab);
	}
}
