package com.AlraRio;

/**
 * All fields are public and mutable, and this class checks none of the ranges that the inline
 * comments give.
 */
public class alrario {
	//打印机输入参数
	public  String  printername="";//打印机名称
	public  String  printerport="";//打印机的端口名称带有usb001,lpt1,com1等
	public  String  printerstatus="";//打印机的状态
	public 	int  	printerdpi=300;//分辨率203或300
	public  int     printSpeed=4;//打印速度1-6
	public  int     printDarkness=10;//打印浓度0-30
	public  String  printerdevpath="";//打印机的设备路径如COM1 USB0 USB1等
	public  String  printernetip="192.168.8.180";//网络打印机的ip地址
	public  int     printernetport=9100;//网络打印机的打印端口地址
	public 	int     UHFreadpower=15;//设置RFID的读取功率
	public 	int     UHFwritepower=20;//设置RFID的写入功率
	public 	int     UHFrwposition=12;//设置RFID的速读写辐射位置
}
