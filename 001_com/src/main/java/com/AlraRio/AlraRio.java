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
}
