/*
 * Holds printer settings as public mutable fields with defaults: connection (USB interface,
 * network address on port 9100, device path), print speed, darkness and DPI, label gap, copy count
 * and UHF RFID power values.
 */
package com.AlraRio;

public class AlraRio {
	public PrinterStyle printerinterface=PrinterStyle.USB;
	public String printermbsn="";
	public String printername="Default";
	public int printerdpi=300;
	public int printSpeed=4;
	public int printDarkness=10;
	public boolean labelhavegap=true;
	public int pageDirection=1;
	public String printernetip="";
	public int printernetport=9100;
	public int copynum=1;
	public boolean reverse =false;
	public  String  printerdevpath="";//打印机的设备路径如COM1 USB0 USB1等
	public 	int     UHFreadpower=15;//设置RFID的读取功率
	public 	int     UHFwritepower=20;//设置RFID的写入功率
	public 	int     UHFrwposition=12;//设置RFID的速读写辐射位置
}
