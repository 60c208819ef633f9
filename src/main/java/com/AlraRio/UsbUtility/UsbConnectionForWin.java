/*
 * Wraps a native Windows library, reached through JNA, so callers can open a port, send raw bytes
 * and read printer, status and RFID tag data. open() must run before anything touches an Instance
 * field: it calls loadDll(), which copies the bundled library into the temp folder and sets
 * dllfilePath, and each interface reads that path only once, when it first loads. Every call picks
 * the 32-bit or 64-bit binding from the JVM's data model. The read helpers close the port, call
 * the native function into a zero-filled buffer and then reopen the port.
 */
package com.AlraRio.UsbUtility;

import com.AlraRio.PrintUtility;
import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;

public class UsbConnectionForWin {
	/**
	 * Set only by open() and close() and read by the helpers to decide whether to close first; a
	 * failed OpenPort leaves it false.
	 */
	public boolean isConnected = false;
	/**
	 * Last status from OpenPort, WritePortLen or ZM_PrintLabel_R, where 0 means success; the read
	 * helpers declare a local of the same name, so their codes never land here.
	 */
	private int returncode=0;
	/**
	 * Holds "32" on a 32-bit JVM; any other value, including "64", selects the zmpcldll64 binding
	 * everywhere in this class.
	 */
	private String osmodel="";
	/**
	 * Static because the interfaces read it in their static initialisers; it stays empty until
	 * loadDll() succeeds.
	 */
	private static String dllfilePath = "";

	public UsbConnectionForWin() {
		osmodel=System.getProperty("sun.arch.data.model");
	}

	/**
	 * Does nothing if already connected, so repeated calls do not reopen the port.
	 */
	public void open() {
		if (isConnected == false) {
			try {
				// Must come before the first Instance access: the interface initialiser loads the
				// library from dllfilePath, and an empty path at that moment would fix a wrong
				// binding for the life of the class.
				loadDll();
				if (osmodel.equals("32")) {
					returncode = zmpcldll32.Instance.OpenPort(0xFF);
				} else {
					returncode = zmpcldll64.Instance.OpenPort(0xFF);
				}
				// 0 is success; any other code is printed and the object stays disconnected.
				if (returncode == 0) {
					isConnected = true;
				} else {
					System.out.println("ZMPCL dll OpenPort error:" + returncode);
					isConnected = false;
				}
			} catch (Exception | LinkageError ex) {
				System.out.println("加载dll出错:" + ex.getMessage());
			}
		}
	}

	/**
	 * ClosePort's return value is ignored; the flag is cleared whatever the native call reports.
	 */
	public void close() {
		if (isConnected == true) {
			if (osmodel.equals("32")) {
				zmpcldll32.Instance.ClosePort();
			} else {
				zmpcldll64.Instance.ClosePort();
			}
			isConnected = false;
		}
	}

	/**
	 * Does not check isConnected; the whole array is sent with its length, so a 10-byte array
	 * gives WritePortLen(10, data).
	 */
	public void write(byte[] data) {
		try {

			if (osmodel.equals("32")) {
				returncode = zmpcldll32.Instance.WritePortLen(data.length, data);
			} else {
				returncode = zmpcldll64.Instance.WritePortLen(data.length, data);
			}
			if (returncode != 0) {
				System.out.println("WritePortLen error:" + returncode);
			}
		} catch (Exception ex) {
			System.out.println("WritePortLen error:" + ex.getMessage());
		}
	}
	
	/**
	 * Calls ZM_PrintLabel_R(1, 1) and maps its code to a string: 0 becomes "" and, say, -5 becomes
	 * "-5", so an empty result means success.
	 */
	public String read() {
		if (osmodel.equals("32")) {
			returncode = zmpcldll32.Instance.ZM_PrintLabel_R(1,1);
		} else {
			returncode = zmpcldll64.Instance.ZM_PrintLabel_R(1,1);
		}
		if (returncode == 0) {
			return "";
		}else {
			return String.valueOf(returncode);
		}
	}

	/**
	 * Every read helper follows this pattern: close the port if it is open, call the native
	 * function with its own buffer, then reopen. Because close() clears isConnected, the closing
	 * open() runs on every call, so the port ends up opened even if it was closed on entry.
	 */
	public String readDirect() {
		if (isConnected == true) {
			this.close();
		}
		int maxsize=2048;
		int datasize = 0;
		String datafromusb = "";
		// This local shadows the field, so the field keeps its earlier value.
		int returncode = -1;
		byte[] databy = new byte[maxsize];
		if (osmodel.equals("32")) {
			returncode = zmpcldll32.Instance.ZM_GetUHFRfidTID_Usb(0xFF,databy, 2000);
		} else {
			returncode = zmpcldll64.Instance.ZM_GetUHFRfidTID_Usb(0xFF,databy, 2000);
		}
		if (returncode != 0) {
			System.out.println("ZMPCL dll ZM_GetUHFRfidTID_Usb error:" + returncode);
		} else {
			// Counts every nonzero byte in the whole buffer, then keeps that many bytes from the
			// start; for a buffer starting 'A','B',0,0… the count is 2 and the result is "AB".
			for (int i = 0; i < maxsize; i++) {
				if (databy[i]!= 0) {
					datasize++;
				}
			}
			// Decoded with the platform default charset; on a nonzero return the method gives ""
			// instead.
			datafromusb = new String(databy, 0, datasize);
		}
		
		if (isConnected == false) {
			this.open();
		}
		return datafromusb;
	}

	/**
	 * Same close, call, reopen pattern with a 64-byte buffer; the serial is whatever nonzero bytes
	 * the native call writes, decoded as in readDirect().
	 */
	public String getPrinterSN() {
		if (isConnected == true) {
			this.close();
		}
		int maxsize=64;
		int datasize = 0;
		String psn = "";
		int returncode = -1;
		byte[] databy = new byte[maxsize];
		if (osmodel.equals("32")) {
			returncode = zmpcldll32.Instance.ZM_GetPrinterSerialNum(databy);
		} else {
			returncode = zmpcldll64.Instance.ZM_GetPrinterSerialNum(databy);
		}
		if (returncode != 0) {
			System.out.println("ZMPCL dll ZM_GetPrinterSerialNum error:" + returncode);
		} else {
			for (int i = 0; i < maxsize; i++) {
				if (databy[i]!= 0) {
					datasize++;
				}
			}
			psn = new String(databy, 0, datasize);
		}
		if (isConnected == false) {
			this.open();
		}
		return psn;
	}
	/**
	 * Same pattern as getPrinterSN() with its own 64-byte buffer, filled by ZM_GetPrinterName.
	 */
	public String getPrinterName() {
		if (isConnected == true) {
			this.close();
		}
		int maxsize=64;
		int datasize = 0;
		String printername = "";
		int returncode = -1;
		byte[] databy = new byte[maxsize];
		if (osmodel.equals("32")) {
			returncode = zmpcldll32.Instance.ZM_GetPrinterName(databy);
		} else {
			returncode = zmpcldll64.Instance.ZM_GetPrinterName(databy);
		}
		if (returncode != 0) {
			System.out.println("ZMPCL dll ZM_GetPrinterSerialNum error:" + returncode);
		} else {
			for (int i = 0; i < maxsize; i++) {
				if (databy[i]!= 0) {
					datasize++;
				}
			}
			printername = new String(databy, 0, datasize);
		}
		if (isConnected == false) {
			this.open();
		}
		return printername;
	}
	

	/**
	 * area and timeout pass straight through; feed fills the slot the interface declares as
	 * ReadDataLen, and StartAddr is fixed at 0x00.
	 */
	public String readUHFTag(int area,int feed,int timeout) {
		if (isConnected == true) {
			close();
		}
		int maxsize=1024;
		int datasize = 0;
		String uhftid = "";
		int returncode = -1;
		byte[] databy = new byte[maxsize];
		if (osmodel.equals("32")) {
			returncode = zmpcldll32.Instance.ZM_ReadRFTagDataUSB(0xFF,area,0x00, feed, databy, timeout);
		} else {
			returncode = zmpcldll64.Instance.ZM_ReadRFTagDataUSB(0xFF,area, 0x00, feed,databy, timeout);
		}
		if (returncode != 0) {
			System.out.println("ZMPCL dll ZM_ReadRFTagDataUSB error:" + returncode);
		} else {
			for (int i = 0; i < maxsize; i++) {
				if (databy[i]!= 0) {
					datasize++;
				}
			}
			uhftid = new String(databy, 0, datasize);
		}
		if (isConnected == false) {
			open();
		}
		return uhftid;
	}

	/**
	 * Two native calls in order: ZM_HF_RfidFormat configures the read with protocoltype and
	 * errorretries and its result is ignored, then ZM_HF_GetTagInfoEx fills the 1024-byte buffer.
	 */
	public String readHFTag(int protocoltype,int errorretries,int pos,int timeout) {
		if (isConnected == true) {
			close();
		}
		int maxsize=1024;
		int datasize = 0;
		String hftagdata = "";
		int returncode = -1;
		byte[] databy = new byte[maxsize];
		if (osmodel.equals("32")) {
			zmpcldll32.Instance.ZM_HF_RfidFormat(0x02, protocoltype, errorretries, 0);
			returncode = zmpcldll32.Instance.ZM_HF_GetTagInfoEx(0x00, 0x01, 0x00,0x03, 0x00,0x01,pos, databy, timeout);
		} else {
			zmpcldll64.Instance.ZM_HF_RfidFormat(0x02, protocoltype, errorretries, 0);
			returncode = zmpcldll64.Instance.ZM_HF_GetTagInfoEx(0x00, 0x01, 0x00,0x03, 0x00,0x01,pos, databy, timeout);
		}
		if (returncode != 0) {
			System.out.println("ZMPCL dll ZM_HF_GetTagInfoEx error:" + returncode);
		} else {
			for (int i = 0; i < maxsize; i++) {
				if (databy[i]!= 0) {
					datasize++;
				}
			}
			hftagdata = new String(databy, 0, datasize);
		}
		if (isConnected == false) {
			open();
		}
		return hftagdata;
	}
	
	
	/**
	 * Unlike the read helpers, needs an open port and does not close it; the native code is
	 * returned unchanged.
	 */
	public int getPrinterStatus() {
		if (isConnected == true) {
			if (osmodel.equals("32")) {
				return zmpcldll32.Instance.ZM_ErrorReportEx(0,0,0,true,0);
			}else {
				return zmpcldll64.Instance.ZM_ErrorReportEx(0,0,0,true,0);
			}
		}else {
			// The fixed code returned when the port is not open, with no native call made.
			return -1004;
		}
	}
	
	/**
	 * Caller chooses the buffer length; 0 yields an empty array and always "", and a negative size
	 * throws NegativeArraySizeException before any native call.
	 */
	public String ZM_GetUHFRfidState(int port,int type,int maxsize) {
		if (isConnected == true) {
			close();
		}
		int datasize = 0;
		String returnstring = "";
		int returncode = -1;
		// The fixed 3000 is passed in the slot the interface names intResLen.
		byte[] databy = new byte[maxsize];
		if (osmodel.equals("32")) {
			returncode = zmpcldll32.Instance.ZM_GetUHFRfidState(port, type, databy, 3000);
		} else {
			returncode = zmpcldll64.Instance.ZM_GetUHFRfidState(port, type, databy, 3000);
		}
		if (returncode != 0) {
			System.out.println("ZMPCL dll ZM_GetUHFRfidState error:" + returncode);
		} else {
			for (int i = 0; i < maxsize; i++) {
				if (databy[i]!= 0) {
					datasize++;
				}
			}
			returnstring = new String(databy, 0, datasize);
		}
		if (isConnected == false) {
			open();
		}
		return returnstring;
	}

	
	
	/**
	 * Same pattern as ZM_GetUHFRfidState(), with the caller's port, type and buffer size, calling
	 * ZM_Get_DectAD.
	 */
	public String ZM_Get_DectAD(int port,int type,int maxsize) {
		if (isConnected == true) {
			close();
		}
		int datasize = 0;
		String returnstring = "";
		int returncode = -1;
		byte[] databy = new byte[maxsize];
		if (osmodel.equals("32")) {
			returncode = zmpcldll32.Instance.ZM_Get_DectAD(port, type, databy, 3000);
		} else {
			returncode = zmpcldll64.Instance.ZM_Get_DectAD(port, type, databy, 3000);
		}
		if (returncode != 0) {
			System.out.println("ZMPCL dll ZM_GetUHFRfidState error:" + returncode);
		} else {
			for (int i = 0; i < maxsize; i++) {
				if (databy[i]!= 0) {
					datasize++;
				}
			}
			returnstring = new String(databy, 0, datasize);
		}
		if (isConnected == false) {
			open();
		}
		return returnstring;
	}
	
	/**
	 * Same pattern as ZM_GetUHFRfidState(), calling ZM_Get_UHF_RSSI.
	 */
	public String ZM_Get_UHF_RSSI(int port,int type,int maxsize) {
		if (isConnected == true) {
			close();
		}
		int datasize = 0;
		String returnstring = "";
		int returncode = -1;
		byte[] databy = new byte[maxsize];
		if (osmodel.equals("32")) {
			returncode = zmpcldll32.Instance.ZM_Get_UHF_RSSI(port, type, databy, 3000);
		} else {
			returncode = zmpcldll64.Instance.ZM_Get_UHF_RSSI(port, type, databy, 3000);
		}
		if (returncode != 0) {
			System.out.println("ZMPCL dll ZM_GetUHFRfidState error:" + returncode);
		} else {
			for (int i = 0; i < maxsize; i++) {
				if (databy[i]!= 0) {
					datasize++;
				}
			}
			returnstring = new String(databy, 0, datasize);
		}
		if (isConnected == false) {
			open();
		}
		return returnstring;
	}
	
	/**
	 * Same pattern as ZM_GetUHFRfidState(), calling ZM_Get_DectInlay.
	 */
	public String ZM_Get_DectInlay(int port,int type,int maxsize) {
		if (isConnected == true) {
			close();
		}
		int datasize = 0;
		String returnstring = "";
		int returncode = -1;
		byte[] databy = new byte[maxsize];
		if (osmodel.equals("32")) {
			returncode = zmpcldll32.Instance.ZM_Get_DectInlay(port, type, databy, 3000);
		} else {
			returncode = zmpcldll64.Instance.ZM_Get_DectInlay(port, type, databy, 3000);
		}
		if (returncode != 0) {
			System.out.println("ZMPCL dll ZM_GetUHFRfidState error:" + returncode);
		} else {
			for (int i = 0; i < maxsize; i++) {
				if (databy[i]!= 0) {
					datasize++;
				}
			}
			returnstring = new String(databy, 0, datasize);
		}
		if (isConnected == false) {
			open();
		}
		return returnstring;
	}
	
	
	
	/**
	 * Sets the format with ZM_DRV_RW_RfidFormat and then calls ZM_WinDrv_R(1); neither return
	 * value is checked, and the port is neither closed nor reopened.
	 */
	public void SetRFIDDataFromDriver(int RWMode,int Format,int StartBlock,int DataNum,int Area,String pstr) {
		if (osmodel.equals("32")) {
			zmpcldll32.Instance.ZM_DRV_RW_RfidFormat(RWMode, Format, StartBlock, DataNum, Area, pstr);
			zmpcldll32.Instance.ZM_WinDrv_R(1);
		} else {
			zmpcldll64.Instance.ZM_DRV_RW_RfidFormat(RWMode, Format, StartBlock, DataNum, Area, pstr);
			zmpcldll64.Instance.ZM_WinDrv_R(1);
		}
	}
	
	/**
	 * Calls ZM_WinDrv_finish(255, 1000) on the selected binding and discards its result.
	 */
	public void SetRFIDDataFromDriverFinish() {
		if (osmodel.equals("32")) {
			zmpcldll32.Instance.ZM_WinDrv_finish(255,1000);
		} else {
			zmpcldll64.Instance.ZM_WinDrv_finish(255,1000);
		}
	}
	
	
	
	/**
	 * JNA binds each method to the exported function of the same name; this interface and
	 * zmpcldll32 declare identical signatures.
	 */
	public interface zmpcldll64 extends Library {
		/**
		 * Runs once, when the interface is first used, with whatever dllfilePath holds then.
		 */
		public static zmpcldll64 Instance = Native.load(dllfilePath, zmpcldll64.class);
		int OpenPort(int Settings);
		int ZM_SetPrintSpeed(int Speed);
		int ZM_SetDarkness(int intDarkness);
		int ClosePort();
		int ZM_SetLabelHeight(int intHeight,int intGap);
		int ZM_SetLabelWidth(int intWidth);
		int ZM_ClearBuffer();
		int ZM_PrintLabel(int intQuantity, int intSetCopies);
		int ZM_PrintLabel_R(int intQuantity, int intSetCopies);
		int ZM_DrawTextTrueTypeW(int intX, int intY,int intFHeight,int intFWidth,String chrFDrawName,int intN,int intA,boolean blnBold,boolean blnItalic,boolean blnUnderline, String chrFType,String chrData);
		int ZM_GetUHFRfidTID_Usb(int intPrinterCom,byte[] ReaderTagData,int intTimeOut);
		int ZM_ReadRFTagDataUSB(int intPrinterCom, int ReadArea,int StartAddr,int ReadDataLen,byte[] ReaderTagData,int intTimeOut);
		int ZM_HF_RfidFormat(int HF_Format,int KindOfTag, int uLLsnErrReader, int startBitMap );
		int ZM_HF_GetTagInfoEx(int intSelectCard,int intNumOfFind, int intFastCheck,int intGetType, int intAddBlockLock, int intTagIdIsFixed, int intSixThreeOverStopRead, byte[] ReaderTagData,int intTimeOut);
		int ZM_GetPrinterSerialNum(byte[] ReaderTagData);
		int ZM_GetPrinterName(byte[] ReaderTagData);
		int ZM_ErrorReportEx(int Reason,int intRetrySave, int intAutoReturnWeb,boolean blnAutoUpload, int intcheckLab);
		int WriteToPortHEX(String strPrintData);
		int WriteToPort(String strPrintData);
		int WritePortEx(byte[] btPrintData);
		int WritePortLen(int intByteLen,byte[] btPrintData);
		int ZM_GetUHFRfidState(int intPrinterCom,int chrEPCReadData,byte[] JSONdata,int intResLen);
		int ZM_Get_DectAD(int intPrinterCom,int chrEPCReadData,byte[] JSONdata,int intResLen);
		int ZM_Get_UHF_RSSI(int intPrinterCom,int chrEPCReadData,byte[] JSONdata,int intResLen);
		int ZM_Get_DectInlay(int intPrinterCom,int chrEPCReadData,byte[] JSONdata,int intResLen);
		int ZM_DRV_RW_RfidFormat(int RW_Mode, int nSixB_Format, int nSixB_BlkStart, int nSixB_BlkCnt,int nUHFLibType, String strUHF_RFIDLib);
		int ZM_WinDrv_R(int lTimeOutSec);
		int ZM_WinDrv_finish(int intPrinterCom, int nSixB_BlkStart);
	}
	
	public interface zmpcldll32 extends Library {
		public static zmpcldll32 Instance = Native.load(dllfilePath, zmpcldll32.class);
		int OpenPort(int Settings);
		int ZM_SetPrintSpeed(int Speed);
		int ZM_SetDarkness(int intDarkness);
		int ClosePort();
		int ZM_SetLabelHeight(int intHeight,int intGap);
		int ZM_SetLabelWidth(int intWidth);
		int ZM_ClearBuffer();
		int ZM_PrintLabel(int intQuantity, int intSetCopies);
		int ZM_PrintLabel_R(int intQuantity, int intSetCopies);
		int ZM_DrawTextTrueTypeW(int intX, int intY,int intFHeight,int intFWidth,String chrFDrawName,int intN,int intA,boolean blnBold,boolean blnItalic,boolean blnUnderline, String chrFType,String chrData);
		int ZM_GetUHFRfidTID_Usb(int intPrinterCom,byte[] ReaderTagData,int intTimeOut);
		int ZM_ReadRFTagDataUSB(int intPrinterCom, int ReadArea,int StartAddr,int ReadDataLen,byte[] ReaderTagData,int intTimeOut);
		int ZM_HF_RfidFormat(int HF_Format,int KindOfTag, int uLLsnErrReader, int startBitMap );
		int ZM_HF_GetTagInfoEx(int intSelectCard,int intNumOfFind, int intFastCheck,int intGetType, int intAddBlockLock, int intTagIdIsFixed, int intSixThreeOverStopRead, byte[] ReaderTagData,int intTimeOut);
		int ZM_GetPrinterSerialNum(byte[] ReaderTagData);
		int ZM_GetPrinterName(byte[] ReaderTagData);
		int ZM_ErrorReportEx(int Reason,int intRetrySave, int intAutoReturnWeb,boolean blnAutoUpload, int intcheckLab);
		int WriteToPortHEX(String strPrintData);
		int WriteToPort(String strPrintData);
		int WritePortEx(byte[] btPrintData);
		int WritePortLen(int intByteLen,byte[] btPrintData);
		int ZM_GetUHFRfidState(int intPrinterCom,int chrEPCReadData,byte[] JSONdata,int intResLen);
		int ZM_Get_DectAD(int intPrinterCom,int chrEPCReadData,byte[] JSONdata,int intResLen);
		int ZM_Get_UHF_RSSI(int intPrinterCom,int chrEPCReadData,byte[] JSONdata,int intResLen);
		int ZM_Get_DectInlay(int intPrinterCom,int chrEPCReadData,byte[] JSONdata,int intResLen);
		int ZM_DRV_RW_RfidFormat(int RW_Mode, int nSixB_Format, int nSixB_BlkStart, int nSixB_BlkCnt,int nUHFLibType, String strUHF_RFIDLib);
		int ZM_WinDrv_R(int lTimeOutSec);
		int ZM_WinDrv_finish(int intPrinterCom, int nSixB_BlkStart);
	}
	

	
	
	/**
	 * Copies the bundled library for this JVM's data model from the classpath into a zmdll folder
	 * under java.io.tmpdir, then sets dllfilePath to it.
	 */
	private void loadDll() throws IOException {
		try {
			String fileName = "";
			String osmodel=System.getProperty("sun.arch.data.model");
			if (osmodel.equals("32")) {
				fileName = "ZMPCLx32.dll";
			} else {
				fileName = "ZMPCLx64.dll";
			}
			String resourcePath = "nativedll/" + fileName;
			// The "/" separator is appended to tmpdir as given, so the path may hold doubled or
			// mixed separators.
			String folderName = System.getProperty("java.io.tmpdir") + "/zmdll/";
			File folder = new File(folderName);
			if (!folder.exists()) {
				folder.mkdirs();
			}

			File dllFile = new File(folder, fileName);
			boolean contentMismatch = false;
			InputStream in = null;
			BufferedInputStream reader = null;
			FileOutputStream writer = null;
			// The relative resource name resolves against PrintUtility's package; if it is
			// missing, in is null, nothing is copied, no error is raised and dllfilePath still
			// points at the temp location.
			try {
				in = PrintUtility.class.getResourceAsStream(resourcePath);
				if (in != null) {
					reader = new BufferedInputStream(in);
					ByteArrayOutputStream content = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len;
					// read returns -1 at end of stream, which ends the loop.
					while ((len = reader.read(buffer)) > 0) {
						content.write(buffer, 0, len);
					}
					byte[] dllBytes = content.toByteArray();
					// Rewrites only when the temp file is absent or differs byte for byte, so an
					// identical copy from an earlier run is reused as is.
					if (!dllFile.isFile() || !Arrays.equals(dllBytes, Files.readAllBytes(dllFile.toPath()))) {
						contentMismatch = true;
						writer = new FileOutputStream(dllFile);
						writer.write(dllBytes);
						writer.close();
						// Cleared after the explicit close so the finally block does not close it
						// a second time.
						writer = null;
						// Reads the file back to check the write; if it still differs, or an
						// exception cut the write short, the flag stays true and an IOException
						// follows.
						contentMismatch = !Arrays.equals(dllBytes, Files.readAllBytes(dllFile.toPath()));
					}
				}
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			} finally {
				if (in != null) {
					in.close();
				}
				if (writer != null) {
					writer.close();
				}
			}
			if (contentMismatch) {
				throw new IOException("cannot write " + dllFile.getAbsolutePath());
			}
			dllfilePath = dllFile.getAbsolutePath();
			// The path is URL-decoded only when it contains '%', so "%20" becomes a space.
			if (dllfilePath.indexOf("%") != -1) {
				dllfilePath = URLDecoder.decode(dllfilePath, "UTF-8");
			}
		} catch (Exception ex) {
			System.out.println("loadDll error: " + ex.getMessage());
			throw ex;
		}
	}

	/**
	 * Returns null for null or empty input; otherwise writes two lowercase hex digits per byte, so
	 * {0x0A, 0xFF} becomes "0aff".
	 */
	private String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// Masking with 0xFF turns a signed byte such as -1 into 255, so toHexString gives "ff"
			// rather than "ffffffff".
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}
}
