/*
 * Turns a label source (a URL, a local path, or Base64 text) into printer settings, label
 * geometry, database settings and a list of drawable label objects. The bytes are fetched first.
 * If ImageIO recognizes them as an image, the result is a label with one object holding that
 * image. Otherwise they are parsed as an LSF container: a zero-terminated, pipe-separated header,
 * then a compressed LabelParameter XML block whose size is in the header, then a compressed
 * object-list XML block whose size is given inside that XML. Both blocks pass through decompress
 * and then parseXml, and the results are returned in one map under four fixed keys.
 */
package com.AlraRio.LSF;

import com.AlraRio.ObjectVariable;
import com.AlraRio.PrinterStyle;
import com.AlraRio.ZMLabel;
import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;
import com.AlraRio.barcodes.BarcodeStyle;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Has no fields; each call builds fresh objects, so one instance can decode several sources in
 * turn.
 */
public class LSFDecoder {
	
	/**
	 * 返回lsf解析后的一系列结果
	 * @param filename  lsf文件名，lsf文件在本地时，支持绝对、相对路径；支持网络上地址；base64编码的lsf文件也可传入此参数
	 * @return Map
 	 * @throws FileNotFoundException 文件不存在异常
     * @throws LsfDecodeException 解析lsf文件时的异常   
	 */
	public Map<String, Object> getZMLabelObjectList(String filename) throws FileNotFoundException
	{
		
		// Filled only after every step succeeds; failures leave through exceptions, and an
		// outdated header returns null instead of a map.
		Map<String, Object> map = new HashMap<String, Object>();
		
		// These printer defaults stand for any LabelParameter value that is blank, and they are
		// returned unchanged when the input is an image.
		AlraRio thiszmprinter = new AlraRio();
		thiszmprinter.printerinterface=PrinterStyle.USB;//默认为USB口
		
		thiszmprinter.printername = "Default";//设置打印机名
		thiszmprinter.printerdpi = 203;//设置打印机DPI
		thiszmprinter.printSpeed = 4;//设置打印速度
		thiszmprinter.printDarkness = 10;//设置打印浓度
				
		// Label geometry defaults, overwritten field by field from the LabelParameter XML when
		// those tags hold values.
		ZMLabel thiszmlabel = new ZMLabel();
		
		thiszmlabel.labelwidth = 80;//设置图签宽
		thiszmlabel.labelheight = 50;//设置图签高
		thiszmlabel.labelrowgap = 2;//设置图签行间距
		
		// Receives one entry per recognized object; objects of unknown type or unknown barcode
		// kind are dropped, so it can be shorter than the XML list.
		List<ZMLabelobject> thiszmlabelobjectlist = new ArrayList<ZMLabelobject>(); 
		
		// Database settings; the optional database tags read later leave its fields as constructed
		// when absent.
		Database_INFO mydatabaseINFO = new Database_INFO();
		
		try 
		{
			// Stays null until a source yields bytes; still null after the Base64 attempt means
			// the string is read as a file path.
			byte[] filebuf = null;
			RandomAccessFile randomFile;
			// Case-insensitive prefix test, so "http" and "https" URLs take the network path, and
			// so does any other string starting with those four letters.
			if(filename.toLowerCase().startsWith("http"))//http://xxxx || //HTTP://xxxx ....
			{
				try//STEP7.1 网络上文件
				{
					// Only the last path segment is encoded, and everything before the last slash
					// stays as given; for example, ".../labels/my file.lsf" becomes
					// ".../labels/my+file.lsf", because URLEncoder turns a space into '+'.
					String urlFile = filename.substring(filename.lastIndexOf("/")+1);
					filename = filename.substring(0, filename.lastIndexOf("/")) + "/" + URLEncoder.encode(urlFile, "UTF-8");//对文件名进行URL编码
					
					URL url=new URL(filename); //创建URL对象
					HttpURLConnection urlCon=(HttpURLConnection)url.openConnection(); //创建HttpURLConnection对象，用它来读取URL对象所指的资源
					// Both timeouts are 10000 ms, so a server that is unreachable or stalls fails
					// after about ten seconds per phase instead of blocking.
					urlCon.setConnectTimeout(10000);//设置与服务器连接的超时时间，setReadTimeout设置读取的超时时间
		            urlCon.setReadTimeout(10000);
		            urlCon.setRequestMethod("GET"); //设置请求的方法类型
   		            urlCon.setRequestProperty("Content-Type",
                                    "application/x-www-form-urlencoded; charset=" +"UTF-8"); //Content-Type属性可以在setRequestProperty()方法中进行设置
		            // getResponseCode sends the request; any status other than 200, such as 404,
		            // becomes an LsfDecodeException whose message is just the number, here "404".
		            int code=urlCon.getResponseCode(); //获得服务器的响应码
		            if(code==200)//响应码为200，说明指定文件存在
		            {
		            	try (InputStream inputStream = urlCon.getInputStream()) {//获得URL对象所指文件的输入流，出错时也关闭
		                
				        // Copies the body in 512-byte chunks until read returns -1, so the
				        // response size does not need to be known in advance.
				        byte[] buffer = new byte[512];  
				        ByteArrayOutputStream bos = new ByteArrayOutputStream();  
				          
				        int len = 0;  
				        while((len=inputStream.read(buffer)) != -1) {  
				            bos.write(buffer, 0, len);  
				        }  
				        bos.close();  
				        inputStream.close();  
				        filebuf = bos.toByteArray();
		            	}
		            }
		            else
		            	//响应码非200，以响应码作为异常信息
		            	throw new LsfDecodeException(code+"");
				}
				catch (IOException e) 
				{
					// Wraps I/O failures such as a malformed URL, a timeout or a refused
					// connection as LsfDecodeException, which is unchecked because the method does
					// not declare it; the outer catch wraps it once more with the same message.
					throw new LsfDecodeException(e.getMessage());
				}   	                
			}
			else
			{
				// An existing file takes precedence, so a path that also happens to be valid
				// Base64 text is still read from disk.
				boolean isfile = new File(filename).isFile();//本地文件优先，其路径不作base64解码
				// Strips a data-URI prefix of the form "data:...;base64," by keeping only the text
				// after the last comma.
				if(filename.contains(",") && !isfile)//data:image/png;base64,
				{
					filename = filename.substring(filename.lastIndexOf(",")+1);
				}
				try//STEP7.2 编码文件
				{					
					// Non-Base64 text makes the decoder throw IllegalArgumentException, which the
					// empty catch swallows; filebuf stays null and the string is then tried as a
					// path.
					if(!isfile) filebuf = Base64.getDecoder().decode(filename);				
				}				
				catch (Exception e)//STEP7.3 全路径文件
				{
				}	
				// Reached for real files and for strings that failed Base64 decoding; a path that
				// does not exist makes RandomAccessFile throw FileNotFoundException, which the
				// outer catch rethrows as the same type.
				if(filebuf==null)			
				{					
					randomFile = new RandomAccessFile(filename,"r");
					// Reads the whole file with a single read call into a buffer sized to the file
					// length.
					int fileLength = (int) randomFile.length();
		            filebuf = new byte[fileLength];
		            randomFile.seek(0);
		            randomFile.read(filebuf, 0, fileLength);   
		            randomFile.close();
				}
			}
			//STEP8 图片文件直接返回图片数据
			if(filebuf!=null)
			{
				// ImageIO returns null when no installed reader recognizes the bytes; that null is
				// what sends the data on to the LSF parser.
				BufferedImage bufImg = ImageIO.read(new ByteArrayInputStream(filebuf)); //判断此文件是否图片，是则返回只含此图片的标签
		        if(bufImg!=null) 
				{
		            // The image case produces a single object named "image-1" at the origin
		            // holding the raw file bytes; printer and label settings keep their defaults,
		            // and no scale fields are set.
		            ZMLabelobject thiszmlabelobject = new ZMLabelobject();
									
					thiszmlabelobject.ObjectName = "image-1";				
					thiszmlabelobject.Xposition = 0;
					thiszmlabelobject.Yposition = 0;
					
					thiszmlabelobject.imagedata = filebuf;
					thiszmlabelobjectlist.add(thiszmlabelobject);
		        }
		        //STEP9 否则，继续解析lsf文件
		        else
		        {
					// Read cursor into filebuf; each block below advances it by its own length, so
					// the next block starts right after it.
					int filebufindex = 0;
					
					//STEP9.1 Get Fileheader
					int fileheadsize = 0;
					// Scans for the first zero byte, and the header is everything before it; if
					// there is no zero byte, the scan runs past the end and the resulting index
					// error surfaces as LsfDecodeException.
					while(filebuf[fileheadsize]!=0)//Fileheader byte length
						fileheadsize++;		
							
					byte[] fileheadbuf = new byte[fileheadsize];
					System.arraycopy(filebuf, filebufindex, fileheadbuf, 0, fileheadbuf.length);
					filebufindex=filebufindex+fileheadbuf.length;
					filebufindex++;//Skip '00'
					String fileheadstr = new String(fileheadbuf,StandardCharsets.UTF_8);
					// A header without '|' is treated as an older format: a message is printed and
					// the method returns null rather than a map, so callers must check for null.
					if(!fileheadstr.contains("|"))
					{
						System.out.println("\u6587\u4ef6\u7248\u672c\u8fc7\u4f4e\u3002  .lsf version is too old,please use LabelSoft V4.69 and above.");
						return null;
					}
					// The fourth field (index 3) holds the compressed LabelParameter length in
					// hexadecimal; for example, a header whose fourth field is "1F4" means a
					// 500-byte block.
					String[] fileheadstrarray = fileheadstr.split("\\|");
									
					//STEP9.2 Get LabelParameter
					int labelparameterbyteLength = Integer.parseInt(fileheadstrarray[3],16);
					byte[] labelparameterbyte = new byte[labelparameterbyteLength];
					// Copies the parameter block that starts right after the header terminator;
					// arraycopy throws if the header claims more bytes than the buffer holds.
					System.arraycopy(filebuf, filebufindex, labelparameterbyte, 0, labelparameterbyte.length);
					filebufindex=filebufindex+labelparameterbyte.length;
					// When inflation fails, decompress returns its input unchanged, so a block
					// that was never compressed also reaches the XML parser as it is.
					labelparameterbyte = decompress(labelparameterbyte);
					
					// Taken from the parameter XML rather than the header, and parsed as decimal,
					// unlike the hexadecimal header size; it stays 0 if the root is not
					// LabelParameter or the tag is blank.
					int LabelObjectListLength = 0;//到下一步才能操作
					
					Document doc = null; 
					
					try {
						// Decoded as UTF-8 like the header; parseXml refuses external entities and
						// external DTDs.
						doc = parseXml(new String(labelparameterbyte,StandardCharsets.UTF_8)); // 将字符串转为XML
					} catch (DocumentException e) {
						
						// Parse errors are printed and then rethrown as LsfDecodeException, which
						// the outer catch wraps again with the same message.
						e.printStackTrace();
						throw new LsfDecodeException(e.getMessage());
					} 
					// 获取根节点
					Element rootelement = doc.getRootElement(); 
					// Settings are applied only when the root element is named LabelParameter;
					// with any other root, every default stays and the object-list length stays 0.
					if(rootelement.getName().equals("LabelParameter"))
					{
												
						// Every tag from here through databasetype is read without a null check,
						// so a missing element raises a NullPointerException that ends decoding as
						// LsfDecodeException; an element that is present but empty keeps the
						// default.
						Element element = rootelement.element("LabelObjectListLength"); 
						// getData is cast to String; the same read, check and assign pattern
						// repeats for each setting below.
						String value = (String) element.getData();
						// Integer.parseInt throws NumberFormatException on text such as "12.5" or
						// "abc", and that also ends decoding as LsfDecodeException.
						if(value!=null && !value.isEmpty())
							LabelObjectListLength = Integer.parseInt(value);
						element = rootelement.element("printerName"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmprinter.printername = value;
						element = rootelement.element("printerDPI"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmprinter.printerdpi = Integer.parseInt(value);
						element = rootelement.element("printSpeed"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmprinter.printSpeed = Integer.parseInt(value);
						element = rootelement.element("printDarkness"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmprinter.printDarkness = Integer.parseInt(value);
						// Boolean.parseBoolean never throws: "true" in any letter case gives true,
						// and any other text gives false.
						element = rootelement.element("labelhavegap"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmprinter.labelhavegap = Boolean.parseBoolean(value);
						element = rootelement.element("pageDirection"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmprinter.pageDirection = Integer.parseInt(value);
						element = rootelement.element("copynum"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmprinter.copynum = Integer.parseInt(value);
						element = rootelement.element("reverse"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmprinter.reverse = Boolean.parseBoolean(value);
						
						// Geometry values accept decimals through Float.parseFloat, while counts
						// such as labelcolumnnum and labelrownum must be whole numbers.
						element = rootelement.element("labelwidth"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmlabel.labelwidth = Float.parseFloat(value);
						element = rootelement.element("labelheight"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmlabel.labelheight = Float.parseFloat(value);
						element = rootelement.element("labelcolumngap"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmlabel.labelcolumngap = Float.parseFloat(value);
						element = rootelement.element("labelrowgap"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmlabel.labelrowgap = Float.parseFloat(value);
						element = rootelement.element("labelcolumnnum"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmlabel.labelcolumnnum = Integer.parseInt(value);
						element = rootelement.element("labelrownum"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmlabel.labelrownum = Integer.parseInt(value);
						element = rootelement.element("leftoffset"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmlabel.leftoffset = Float.parseFloat(value);
						element = rootelement.element("topoffset"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmlabel.topoffset = Float.parseFloat(value);
						element = rootelement.element("pageleftedges"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmlabel.pageleftedges = Float.parseFloat(value);
						element = rootelement.element("pagerightedges"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmlabel.pagerightedges = Float.parseFloat(value);
						element = rootelement.element("labelshape"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							thiszmlabel.labelshape = Integer.parseInt(value);
						
						element = rootelement.element("databasetype"); 
						value = (String) element.getData();
						if(value!=null && !value.isEmpty())
							mydatabaseINFO.databasetype = Integer.parseInt(value);
						
						// The database tags from here on are optional; a missing element leaves
						// the constructed value instead of failing.
						element = rootelement.element("databasefilename"); 
						if(element!=null){
							value = (String) element.getData();
							if(value!=null && !value.isEmpty())
								mydatabaseINFO.databasefilename = value;
						}
						element = rootelement.element("sheetselectedindex"); 
						if(element!=null){
							value = (String) element.getData();
							if(value!=null && !value.isEmpty())
								mydatabaseINFO.sheetselectedindex = Integer.parseInt(value);
						}
						element = rootelement.element("isFirstRowColumn"); 
						if(element!=null){
							value = (String) element.getData();
							if(value!=null && !value.isEmpty())
								mydatabaseINFO.isFirstRowColumn = Boolean.parseBoolean(value);
						}
						element = rootelement.element("currentDatabaseRecordIndex"); 
						if(element!=null){
							value = (String) element.getData();
							if(value!=null && !value.isEmpty())
								mydatabaseINFO.currentDatabaseRecordIndex = Integer.parseInt(value);
						}													
					}																	
					//STEP9.3 Get LabelObjectList
					
					byte[] labelobjectlistbyte = new byte[LabelObjectListLength];
					// The object list follows the parameter block directly at the advanced cursor;
					// the cursor is not moved afterwards, so any bytes after this block are not
					// read.
					System.arraycopy(filebuf, filebufindex, labelobjectlistbyte, 0, labelobjectlistbyte.length);
					labelobjectlistbyte = decompress(labelobjectlistbyte);
					String labelobjectsxml = new String(labelobjectlistbyte, "utf-8");	
					doc = null;
					// Any failure while parsing the object XML is printed with its message and
					// rethrown as LsfDecodeException.
					try {
						doc = parseXml(labelobjectsxml); //将字符串转为XML 
					}
					catch(Exception e)
					{
						System.out.println("DocumentHelper.parseText error:"+e.getMessage());//这里是解析错误，可能xml里特殊字符需要转换
						throw new LsfDecodeException(e.getMessage());
						
					}

					if(doc!=null){						
					
						// 获取根节点  
						rootelement = doc.getRootElement(); 
						// Each child element of the root is treated as one label object whatever
						// its tag name; its type comes from its ObjectName child.
						List LabelObjectList = rootelement.elements(); 
						
						for (Object object : LabelObjectList) {
							// A fresh object for each child, so fields whose tags are absent keep
							// the values that ZMLabelobject starts with.
							ZMLabelobject thiszmlabelobject = new ZMLabelobject();
							
							// Variables are read only when datachild_IDs is present; in that case
							// a Variables element is required, and every variable must carry each
							// tag read below except serialchars.
							Element datachild_IDsElement = ((Element) object).element("datachild_IDs"); 
							if(datachild_IDsElement!=null)
							{
								String datachild_IDs =(String) datachild_IDsElement.getData();
								List<ObjectVariable> objectVariableList= new ArrayList<ObjectVariable>();
								
								Element Variables = ((Element) object).element("Variables"); 
								List Variableobjectlist = Variables.elements(); 
								for (Object Variableobject : Variableobjectlist) {
									ObjectVariable objectVariable = new ObjectVariable();
									// Numeric variable tags go through Integer.parseInt, so an
									// empty or non-integer value throws and ends decoding.
									objectVariable.type = Integer.parseInt((String) (((Element) Variableobject).element("type").getData()));
									objectVariable.id = Integer.parseInt((String) (((Element) Variableobject).element("id").getData()));
									objectVariable.status = Integer.parseInt((String) (((Element) Variableobject).element("status").getData()));
									objectVariable.sharename = (String) (((Element) Variableobject).element("sharename").getData());
									objectVariable.sharetimes = Integer.parseInt((String) (((Element) Variableobject).element("sharetimes").getData()));
									String vdata = (String) (((Element) Variableobject).element("data").getData());
									// The "<CR><LF>" markers stored in the XML become real line
									// breaks; for example, "A<CR><LF>B" becomes "A\r\nB".
									vdata = vdata.replace("<CR><LF>", "\r\n");
									objectVariable.data =vdata;
									//configure serial
									objectVariable.serialtype = Integer.parseInt((String) (((Element) Variableobject).element("serialtype").getData()));
									objectVariable.serialstep = Integer.parseInt((String) (((Element) Variableobject).element("serialstep").getData()));
									objectVariable.reserverd = Integer.parseInt((String) (((Element) Variableobject).element("reserverd").getData()));
									objectVariable.fixedlength = Integer.parseInt((String) (((Element) Variableobject).element("fixedlength").getData()));
									Element serialcharsElement = ((Element) Variableobject).element("serialchars");
									// serialchars is the one optional variable tag; without it the
									// field keeps its initial value.
									if(serialcharsElement!=null) objectVariable.serialchars = (String) serialcharsElement.getData();
									//configure database
									objectVariable.databasefield = Integer.parseInt((String) (((Element) Variableobject).element("databasefield").getData()));
									//configure keyboard
									objectVariable.keyboardprompt = (String)(((Element) Variableobject).element("keyboardprompt").getData());
									//configure date
									objectVariable.datetimetype = Integer.parseInt((String) (((Element) Variableobject).element("datetimetype").getData()));
									objectVariable.datetimeoffset = Integer.parseInt((String) (((Element) Variableobject).element("datetimeoffset").getData()));
									objectVariableList.add(objectVariable);
								}
							
								thiszmlabelobject.Variables = objectVariableList;
								thiszmlabelobject.datachild_IDs = datachild_IDs;
							}
														
							// The ObjectName prefix selects the branch, and the name is then
							// replaced by a fixed type word; for example, "text3" matches the text
							// branch and becomes "truetype".
							thiszmlabelobject.ObjectName = (String) ((Element) object).element("ObjectName").getData();
							
							// Prefixes are tested in the order text, barcode, rfid, rectangle,
							// line, image, and an object matching none of them is skipped.
							if(thiszmlabelobject.ObjectName.startsWith("text"))//Output text 
							{
								thiszmlabelobject.ObjectName ="truetype";
								thiszmlabelobject.textfont = (String) ((Element) object).element("textfont").getData();
								thiszmlabelobject.fontstyle = Integer.parseInt((String) ((Element) object).element("fontstyle").getData());
								thiszmlabelobject.fontsize = Float.parseFloat((String) ((Element) object).element("fontsize").getData());
								thiszmlabelobject.blackbackground = Boolean.parseBoolean((String) ((Element) object).element("blackbackground").getData());
								thiszmlabelobject.texttype = Integer.parseInt((String) ((Element) object).element("texttype").getData());
								thiszmlabelobject.texttextalign = Integer.parseInt((String) ((Element) object).element("texttextalign").getData());
								// In this branch texttextvalign, textcolorArgb, the ring-text tags
								// and texttemplate are optional; every other tag read here must
								// exist.
								Element thisElement = ((Element) object).element("texttextvalign"); 
								if(thisElement!=null) thiszmlabelobject.texttextvalign = Integer.parseInt((String) thisElement.getData());
								thiszmlabelobject.textwidth = Float.parseFloat((String) ((Element) object).element("textwidth").getData());
								thiszmlabelobject.textwidthbeyound = Integer.parseInt((String) ((Element) object).element("textwidthbeyound").getData());
								
								thisElement = ((Element) object).element("textcolorArgb"); 
								if(thisElement!=null) 
								{
									// The stored value is a signed ARGB int that includes alpha;
									// for example, -16777216 (0xFF000000) is opaque black, and
									// Color(argb, true) keeps that alpha.
									int argb = Integer.parseInt((String)thisElement.getData());									
									thiszmlabelobject.textcolor= new Color(argb, true);
								}
								thiszmlabelobject.linegapindex = Integer.parseInt((String) ((Element) object).element("linegapindex").getData());
								thiszmlabelobject.chargap = Float.parseFloat((String) ((Element) object).element("chargap").getData());//字符间距
								thiszmlabelobject.charHZoom = Float.parseFloat((String) ((Element) object).element("charHZoom").getData());
								thiszmlabelobject.linegap = Float.parseFloat((String) ((Element) object).element("linegap").getData());//行间距
								//螺旋字符 
								Element ringtextElement = ((Element) object).element("circularradius");//半径
								if(ringtextElement!=null)
								{
									thiszmlabelobject.circularradius=Float.parseFloat((String) ringtextElement.getData());
								}
								ringtextElement = ((Element) object).element("textradian");//弧度
								if(ringtextElement!=null)
								{
									thiszmlabelobject.textradian=Integer.parseInt((String) ringtextElement.getData());
								}
								ringtextElement = ((Element) object).element("textstartangle");//起始角度
								if(ringtextElement!=null)
								{
									thiszmlabelobject.textstartangle=Integer.parseInt((String) ringtextElement.getData());
								}
								ringtextElement = ((Element) object).element("rewindingdirection");//回卷方向
								if(ringtextElement!=null)
								{
									thiszmlabelobject.rewindingdirection=Integer.parseInt((String) ringtextElement.getData());
								}
								ringtextElement = ((Element) object).element("literaldirection");//文字方向
								if(ringtextElement!=null)
								{
									thiszmlabelobject.literaldirection=Integer.parseInt((String) ringtextElement.getData());
								}			
								//螺旋字符end
								
								thiszmlabelobject.textusetemplate = Boolean.parseBoolean((String) ((Element) object).element("textusetemplate").getData());
								// The empty catch tolerates a missing texttemplate element for
								// text objects; in the barcode branch the same tag is required.
								try {
									thiszmlabelobject.texttemplate = (String) ((Element) object).element("texttemplate").getData();
								}catch(Exception e) {}
							}
							else if(thiszmlabelobject.ObjectName.startsWith("barcode"))//Output barcode
							{
								thiszmlabelobject.ObjectName ="barcode";
								// Kind, scale and height are read as strings before the kind is
								// checked, so all three must exist even for kinds that are skipped
								// later.
								String barcodekind = (String) ((Element) object).element("barcodekind").getData();
								String barcodescale = (String) ((Element) object).element("barcodescale").getData();
								
								String barcodeheight = (String) ((Element) object).element("barcodeheight").getData();
								// Kind names must match exactly, including case, spaces and the
								// "(2D)" suffix; only the QR kind and the two Code 39 kinds read
								// extra tags.
								if(barcodekind.equals("QR Code(2D)")) 
								{
									thiszmlabelobject.barcodekind = BarcodeStyle.QR_Code;
									thiszmlabelobject.errorcorrection = Integer.parseInt((String) ((Element) object).element("errorcorrection").getData());
									thiszmlabelobject.qrversion = Integer.parseInt((String) ((Element) object).element("qrversion").getData());
									thiszmlabelobject.charencoding = Integer.parseInt((String) ((Element) object).element("charencoding").getData());
								}
								else if(barcodekind.equals("Code 128 Auto"))
								{
									thiszmlabelobject.barcodekind = BarcodeStyle.Code_128_Auto;
								}
								else if(barcodekind.equals("Code 128 A"))
								{
									thiszmlabelobject.barcodekind = BarcodeStyle.Code_128_A;
								}
								else if(barcodekind.equals("Code 128 B"))
								{
									thiszmlabelobject.barcodekind = BarcodeStyle.Code_128_B;
								}
								else if(barcodekind.equals("Code 128 C"))
								{
									thiszmlabelobject.barcodekind = BarcodeStyle.Code_128_C;
								}
								else if(barcodekind.equals("EAN-13"))
								{									
									thiszmlabelobject.barcodekind = BarcodeStyle.EAN13;
								}
								else if(barcodekind.equals("Code 39"))
								{
									thiszmlabelobject.barcodekind = BarcodeStyle.Code_39;
									thiszmlabelobject.code39widthratio = Integer.parseInt((String) ((Element) object).element("code39widthratio").getData());
									thiszmlabelobject.code39startchar = Boolean.parseBoolean((String) ((Element) object).element("code39startchar").getData());
								}
								else if(barcodekind.equals("Code 39 Extended"))
								{
									thiszmlabelobject.barcodekind = BarcodeStyle.Code_39_Extended;
									thiszmlabelobject.code39widthratio = Integer.parseInt((String) ((Element) object).element("code39widthratio").getData());
									thiszmlabelobject.code39startchar = Boolean.parseBoolean((String) ((Element) object).element("code39startchar").getData());
								}
								else if(barcodekind.equals("Code 93"))
								{
									thiszmlabelobject.barcodekind = BarcodeStyle.Code_93;
								}
								else if(barcodekind.equals("PDF 417(2D)"))
								{
									thiszmlabelobject.barcodekind = BarcodeStyle.PDF_417;
								}
								else if(barcodekind.equals("Data Matrix(2D)"))
								{
									thiszmlabelobject.barcodekind = BarcodeStyle.Data_Matrix;
								}
								else if(barcodekind.equals("Grid Matrix(2D)"))							
								{
									thiszmlabelobject.barcodekind = BarcodeStyle.GM_Code;
								}
								else
									continue;
								
								// An unrecognized kind reaches the continue above and the object
								// is dropped; recognized kinds go on to parse these shared barcode
								// fields.
								thiszmlabelobject.barcodescale = Float.parseFloat(barcodescale);
								thiszmlabelobject.barcodeheight = Float.parseFloat(barcodeheight);
								thiszmlabelobject.textposition = Integer.parseInt((String) ((Element) object).element("textposition").getData());
								thiszmlabelobject.textoffset = Float.parseFloat((String) ((Element) object).element("textoffset").getData());
								thiszmlabelobject.textalign = Integer.parseInt((String) ((Element) object).element("textalign").getData());
								
								thiszmlabelobject.textusetemplate = Boolean.parseBoolean((String) ((Element) object).element("textusetemplate").getData());
								thiszmlabelobject.texttemplate = (String) ((Element) object).element("texttemplate").getData();
								
								// barcodeWidth and barcodetextWidth are optional, while the
								// neighboring text and template tags are required.
								Element barcodeWidthElement = ((Element) object).element("barcodeWidth"); //一维码宽度
								if(barcodeWidthElement!=null)
									thiszmlabelobject.barcodeWidth = Float.parseFloat((String) barcodeWidthElement.getData());
								Element barcodetextWidthElement = ((Element) object).element("barcodetextWidth");//文字框宽度
								if(barcodetextWidthElement!=null)
									thiszmlabelobject.barcodetextWidth = Float.parseFloat((String) barcodetextWidthElement.getData());
								
								// The readable-text styling uses the same tags as text objects;
								// the PDF417 and Data Matrix settings are read for every kind, so
								// those tags must exist on each barcode object.
								thiszmlabelobject.textfont = (String) ((Element) object).element("textfont").getData();
								thiszmlabelobject.fontstyle = Integer.parseInt((String) ((Element) object).element("fontstyle").getData());
								thiszmlabelobject.fontsize = Float.parseFloat((String) ((Element) object).element("fontsize").getData());
								thiszmlabelobject.blackbackground = Boolean.parseBoolean((String) ((Element) object).element("blackbackground").getData());
								thiszmlabelobject.texttype = Integer.parseInt((String) ((Element) object).element("texttype").getData());
								thiszmlabelobject.texttextalign = Integer.parseInt((String) ((Element) object).element("texttextalign").getData());
								Element thisElement = ((Element) object).element("texttextvalign"); 
								if(thisElement!=null) thiszmlabelobject.texttextvalign = Integer.parseInt((String) thisElement.getData());
								thiszmlabelobject.textwidth = Float.parseFloat((String) ((Element) object).element("textwidth").getData());
								thiszmlabelobject.textwidthbeyound = Integer.parseInt((String) ((Element) object).element("textwidthbeyound").getData());
								thiszmlabelobject.linegapindex = Integer.parseInt((String) ((Element) object).element("linegapindex").getData());
								thiszmlabelobject.linegap = Float.parseFloat((String) ((Element) object).element("linegap").getData());//行间距		
								thiszmlabelobject.pdf417_rows = Integer.parseInt((String) ((Element) object).element("pdf417_rows").getData());
								thiszmlabelobject.pdf417_columns = Integer.parseInt((String) ((Element) object).element("pdf417_columns").getData());
								thisElement = ((Element) object).element("pdf417_rows_auto"); 
								if(thisElement!=null) thiszmlabelobject.pdf417_rows_auto = Integer.parseInt((String) thisElement.getData());
								thisElement = ((Element) object).element("pdf417_columns_auto"); 
								if(thisElement!=null) thiszmlabelobject.pdf417_columns_auto = Integer.parseInt((String) thisElement.getData());
								thiszmlabelobject.datamatrixShape = Integer.parseInt((String) ((Element) object).element("datamatrixShape").getData());
								
								thisElement = ((Element) object).element("barcodealign"); 
								if(thisElement!=null) thiszmlabelobject.barcodealign = Integer.parseInt((String) thisElement.getData());
							}
							else if(thiszmlabelobject.ObjectName.startsWith("rfid"))//Output rfid
							{
								// Each rfid-prefixed object is named "rfiduhf"; the HF tags and
								// several ReadID tags below are optional and keep their defaults
								// when absent.
								thiszmlabelobject.ObjectName ="rfiduhf";
								
								thiszmlabelobject.RFIDEncodertype = Integer.parseInt((String) ((Element) object).element("RFIDEncodertype").getData());
								thiszmlabelobject.RFIDDatablock = Integer.parseInt((String) ((Element) object).element("RFIDDatablock").getData());
								thiszmlabelobject.RFIDDatatype = Integer.parseInt((String) ((Element) object).element("RFIDDatatype").getData());
								thiszmlabelobject.RFIDTextencoding = Integer.parseInt((String) ((Element) object).element("RFIDTextencoding").getData());
								thiszmlabelobject.DataAlignment = Integer.parseInt((String) ((Element) object).element("DataAlignment").getData());
								thiszmlabelobject.RFIDerrortimes = Integer.parseInt((String) ((Element) object).element("RFIDerrortimes").getData());
								thiszmlabelobject.Datalengthdoublewords = Boolean.parseBoolean((String) ((Element) object).element("Datalengthdoublewords").getData());
								thiszmlabelobject.ReadIDOnly = Boolean.parseBoolean((String) ((Element) object).element("ReadIDOnly").getData());
								thiszmlabelobject.ReadIDOnly_failuePrint = Boolean.parseBoolean((String) ((Element) object).element("ReadIDOnly_failuePrint").getData());
								thiszmlabelobject.ReadIDRepeatedlyReport = Boolean.parseBoolean((String) ((Element) object).element("ReadIDRepeatedlyReport").getData());
								thiszmlabelobject.ReadIDTimeout = Integer.parseInt((String) ((Element) object).element("ReadIDTimeout").getData());
								Element thisElement = ((Element) object).element("ReadIDOnly_type"); 
								if(thisElement!=null) thiszmlabelobject.ReadIDOnly_type = Integer.parseInt((String) thisElement.getData());
								thisElement = ((Element) object).element("ReadIDStringSplit"); 
								if(thisElement!=null) thiszmlabelobject.ReadIDStringSplit = Integer.parseInt((String) thisElement.getData());
								thisElement = ((Element) object).element("ReadIDProcess"); 
								if(thisElement!=null) thiszmlabelobject.ReadIDProcess = Integer.parseInt((String) thisElement.getData());
								thisElement = ((Element) object).element("ReadIDSave2File"); 
								if(thisElement!=null) thiszmlabelobject.ReadIDSave2File = Boolean.parseBoolean((String) thisElement.getData());
								thisElement = ((Element) object).element("ReadIDSave2File_path"); 
								if(thisElement!=null) thiszmlabelobject.ReadIDSave2File_path = (String) thisElement.getData();
								thisElement = ((Element) object).element("ReadIDSave2FileFormat"); 
								if(thisElement!=null) thiszmlabelobject.ReadIDSave2FileFormat = (String) thisElement.getData();

								thiszmlabelobject.RFIDepccontrol = Integer.parseInt((String) ((Element) object).element("RFIDepccontrol").getData());
								thiszmlabelobject.RFIDusercontrol = Integer.parseInt((String) ((Element) object).element("RFIDusercontrol").getData());
								thiszmlabelobject.RFIDtidcontrol = Integer.parseInt((String) ((Element) object).element("RFIDtidcontrol").getData());
								thiszmlabelobject.RFIDaccesspwdcontrol = Integer.parseInt((String) ((Element) object).element("RFIDaccesspwdcontrol").getData());
								thiszmlabelobject.RFIDkillpwdcontrol = Integer.parseInt((String) ((Element) object).element("RFIDkillpwdcontrol").getData());
								// Password values are stored as the raw strings from the XML,
								// without any parsing.
								thiszmlabelobject.RFIDaccessnewpwd = (String) ((Element) object).element("RFIDaccessnewpwd").getData();
								thiszmlabelobject.RFIDaccessoldpwd = (String) ((Element) object).element("RFIDaccessoldpwd").getData();
								thiszmlabelobject.usekillpwd = Boolean.parseBoolean((String) ((Element) object).element("usekillpwd").getData());
								thiszmlabelobject.RFIDkillpwd = (String) ((Element) object).element("RFIDkillpwd").getData();
								thisElement = ((Element) object).element("HFstartblock"); 
								if(thisElement!=null) thiszmlabelobject.HFstartblock = Integer.parseInt((String) thisElement.getData());
								thisElement = ((Element) object).element("HFmodulepower"); 
								if(thisElement!=null) thiszmlabelobject.HFmodulepower = Integer.parseInt((String) thisElement.getData());
								thisElement = ((Element) object).element("HFlocklabel"); 
								if(thisElement!=null) thiszmlabelobject.HFlocklabel = Boolean.parseBoolean((String) thisElement.getData());
								thisElement = ((Element) object).element("HFlabeltype"); 
								if(thisElement!=null) thiszmlabelobject.HFlabeltype = Integer.parseInt((String) thisElement.getData());
								thisElement = ((Element) object).element("HFreadverifylabel"); 
								if(thisElement!=null) thiszmlabelobject.HFreadverifylabel = Boolean.parseBoolean((String) thisElement.getData());
							}
							else if(thiszmlabelobject.ObjectName.startsWith("rectangle"))//rectangle
							{
								// A rectangle is stored as start and end corner positions;
								// cornerRadius is its only optional tag.
								thiszmlabelobject.ObjectName ="rectangle";
								
								thiszmlabelobject.startXposition = Float.parseFloat((String) ((Element) object).element("startXposition").getData());
								thiszmlabelobject.startYposition = Float.parseFloat((String) ((Element) object).element("startYposition").getData());
								thiszmlabelobject.endXposition = Float.parseFloat((String) ((Element) object).element("endXposition").getData());
								thiszmlabelobject.endYposition = Float.parseFloat((String) ((Element) object).element("endYposition").getData());
								thiszmlabelobject.lineWidth = Float.parseFloat((String) ((Element) object).element("lineWidth").getData());
								thiszmlabelobject.lineDashStyle = Integer.parseInt((String) ((Element) object).element("lineDashStyle").getData());
								thiszmlabelobject.fillRectangle = Boolean.parseBoolean((String) ((Element) object).element("fillRectangle").getData());
								thiszmlabelobject.rectangleclass = Integer.parseInt((String) ((Element) object).element("rectangleclass").getData());		
								
								Element thisElement = ((Element) object).element("cornerRadius"); 
								if(thisElement!=null) thiszmlabelobject.cornerRadius = Float.parseFloat((String) thisElement.getData());
							}
							else if(thiszmlabelobject.ObjectName.startsWith("line"))//line
							{
								// A line uses the same coordinate, width and dash tags as a
								// rectangle, without the fill, class and radius tags.
								thiszmlabelobject.ObjectName ="line";
								
								thiszmlabelobject.startXposition = Float.parseFloat((String) ((Element) object).element("startXposition").getData());
								thiszmlabelobject.startYposition = Float.parseFloat((String) ((Element) object).element("startYposition").getData());
								thiszmlabelobject.endXposition = Float.parseFloat((String) ((Element) object).element("endXposition").getData());
								thiszmlabelobject.endYposition = Float.parseFloat((String) ((Element) object).element("endYposition").getData());
								thiszmlabelobject.lineWidth = Float.parseFloat((String) ((Element) object).element("lineWidth").getData());
								thiszmlabelobject.lineDashStyle = Integer.parseInt((String) ((Element) object).element("lineDashStyle").getData());
							}
							else if(thiszmlabelobject.ObjectName.startsWith("image"))//image
							{
								// All six scale and fixed-size tags are required; imagedata is
								// optional, is decoded with the standard Base64 decoder, and an
								// empty value leaves the field unset.
								thiszmlabelobject.ObjectName ="image";
								
								thiszmlabelobject.scale = Float.parseFloat((String) ((Element) object).element("scale").getData());
								thiszmlabelobject.hscale = Float.parseFloat((String) ((Element) object).element("hscale").getData());
								thiszmlabelobject.vscale = Float.parseFloat((String) ((Element) object).element("vscale").getData());
								thiszmlabelobject.imagefixedsize = Boolean.parseBoolean((String) ((Element) object).element("imagefixedsize").getData());
								thiszmlabelobject.imagefixedwidth = Float.parseFloat((String) ((Element) object).element("imagefixedwidth").getData());
								thiszmlabelobject.imagefixedheight = Float.parseFloat((String) ((Element) object).element("imagefixedheight").getData());
								
								Element imageElement = ((Element) object).element("imagedata"); 
								if(imageElement!=null)
								{
									String imagedatastring = (String)imageElement.getData();
									if(imagedatastring!=null && !imagedatastring.isEmpty())
									{
										Base64.Decoder decoder = Base64.getDecoder();
										thiszmlabelobject.imagedata  = decoder.decode(imagedatastring);
									}									
								}
								
															
							}	
							else
								continue;

							// Position and direction are read for every object that survives its
							// type branch, so these three tags are required on each of them.
							thiszmlabelobject.Xposition = Float.parseFloat((String) ((Element) object).element("Xposition").getData());
							thiszmlabelobject.Yposition = Float.parseFloat((String) ((Element) object).element("Yposition").getData());
							int barcodeDirection = Integer.parseInt((String) ((Element) object).element("direction").getData());
							
							//ps:barcodeDirection也与barcodekind有联系
							if(!thiszmlabelobject.barcodekind.toString().contains("2D")|| thiszmlabelobject.barcodekind.toString().contains("PDF 417"))//一维码（及PDF 417 2D）方向1与方向3互换
							{
								if(barcodeDirection==3)
									barcodeDirection = 1;
								else if(barcodeDirection==1)
									barcodeDirection =3;
							}
							thiszmlabelobject.direction = barcodeDirection;			
							
							// Objects are appended in XML document order, which the caller
							// receives unchanged.
							thiszmlabelobjectlist.add(thiszmlabelobject);
						}
					}			
		        }
			}			
		}
		catch (FileNotFoundException e) {
			
			// Rethrown as the same type with the same message, so callers can tell a missing local
			// file apart from a decoding failure.
			throw new FileNotFoundException(e.getMessage());
		}
		catch (Exception ex) {
			
			// Every other failure, including nested LsfDecodeExceptions, number-format errors and
			// null-pointer errors, becomes one LsfDecodeException that carries only the message.
			throw new LsfDecodeException(ex.getMessage());
		}
		
		// Callers read the results by these four keys: the object list, the printer settings, the
		// label geometry and the database info.
		map.put("zmlabelobjectlist", thiszmlabelobjectlist);
		map.put("alrario", thiszmprinter);
		map.put("zmlabel", thiszmlabel);
		map.put("databaseINFO", mydatabaseINFO);
		
		return map;
	}
	
	//将字符串转为XML，不加载外部实体
	private Document parseXml(String text) throws DocumentException {
		// A new reader for each call, configured before parsing so that its features apply to this
		// parse.
		SAXReader reader = new SAXReader();
		try {
			// The three features stop the reader from fetching external general entities, external
			// parameter entities and external DTDs, so parsing uses only the given text.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// A parser that does not support one of these features throws SAXException; it is
			// printed and parsing continues with that parser's default behavior.
			e.printStackTrace();
		}
		// Reading from a StringReader means the text is already decoded, so an encoding
		// declaration in the XML prolog does not change how characters are read.
		return reader.read(new StringReader(text));
	}
	
	/**
	 * Inflates zlib-format data, since Inflater's default constructor expects a zlib header; on
	 * any failure it returns the input array itself, so the caller cannot tell raw input from a
	 * failed inflation.
	 */
	private byte[] decompress(byte[] data) { 
        byte[] output = null;  
        Inflater decompresser = new Inflater();  
        decompresser.reset();  
        decompresser.setInput(data);  
  
        // Initial capacity equals the compressed size; the stream grows as the inflated output
        // exceeds it.
        ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);  
        try {  
            byte[] buf = new byte[1024];  
            // The loop ends when the end of the compressed stream is reached; any bytes in data
            // after that point are ignored.
            while (!decompresser.finished()) {  
                int i = decompresser.inflate(buf);  
                // Without this check a truncated block would loop forever, because inflate keeps
                // returning 0 and finished never becomes true; the thrown error jumps to the
                // catch, which returns the original bytes.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary()))//数据不完整时不再等待
                	throw new DataFormatException("incomplete compressed data");
                o.write(buf, 0, i);  
            }  
            output = o.toByteArray();  
        } catch (Exception e) {  
        	// The fallback hands back the unmodified input, and the stack trace is printed.
        	output = data;  
            e.printStackTrace();  
        } finally {  
            try {  
                o.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
        
        // end frees the Inflater's native memory; it runs after both success and failure because
        // the catch does not rethrow.
        decompresser.end();  
        return output;  
    } 

}
