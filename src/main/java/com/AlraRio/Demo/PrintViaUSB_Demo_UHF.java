/*
 * Builds a 75 by 80 label in code with four TrueType text lines, a QR code and a UHF RFID object.
 * It opens one USB connection and checks the printer status before each label. It then writes the
 * generated command bytes and, because the interface is RFID_USB, reads the printer's reply and
 * waits for the print to finish. The status check decides whether to print, wait or stop. Stopping
 * uses break out of the print loop, so the shared connection is still closed at the end, and the
 * loop bound of 1 prints one label.
 */
package com.AlraRio.Demo;

import com.AlraRio.UsbUtility.UsbConnection;
import com.AlraRio.barcodes.BarcodeStyle;
import com.AlraRio.PrinterStyle;
import com.AlraRio.PrintUtility;
import com.AlraRio.ZMLabel;
import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// 打印示例：创建标签对象，通过USB口连接RFID打印机打印
/// </summary>
public class PrintViaUSB_Demo_UHF {

    /** 打印示例：创建标签对象，通过USB口连接打印机打印
     *
     * @param args
     */
    public static void main(String[] args) {

        //连接打印机的参数和打印的参数如下：
        AlraRio thiszmprinter = new AlraRio();
        // RFID_USB is never changed later, so the reply-reading branch after the write always runs
        // in this demo.
        thiszmprinter.printerinterface = PrinterStyle.RFID_USB;
        thiszmprinter.printerdpi = 300;
        thiszmprinter.printSpeed = 4;
        thiszmprinter.printDarkness  = 12;

        //定义标签的参数如下：Label parameters:
        ZMLabel thiszmlabel = new ZMLabel();
        thiszmlabel.labelwidth=75;
        thiszmlabel.labelheight=80;
        thiszmlabel.labelrowgap=2;


        List<ZMLabelobject> thiszmlabelobjectlist = new ArrayList<ZMLabelobject>();
        //单位：毫米。第1个文本元素
        ZMLabelobject thiszmlabelobject01 = new ZMLabelobject();
        // ObjectName selects the kind of element; this file uses "truetype", "barcode" and
        // "rfiduhf".
        thiszmlabelobject01.ObjectName = "truetype";
        thiszmlabelobject01.objectdata = "资产编号：XXXXXXXX";
        thiszmlabelobject01.Xposition = 5;
        thiszmlabelobject01.Yposition = 4;
        thiszmlabelobject01.textfont = "黑体";
        thiszmlabelobject01.fontstyle=1;
        thiszmlabelobject01.fontsize=10;
        thiszmlabelobjectlist.add(thiszmlabelobject01);

        //第2个文本元素
        ZMLabelobject thiszmlabelobject02 = new ZMLabelobject();
        thiszmlabelobject02.ObjectName = "truetype";
        thiszmlabelobject02.objectdata = "资产名称：办公桌";
        thiszmlabelobject02.Xposition = 5;
        thiszmlabelobject02.Yposition = 11;
        thiszmlabelobject02.textfont = "宋体";
        thiszmlabelobject02.fontstyle=1;
        thiszmlabelobject02.fontsize=10;
        thiszmlabelobjectlist.add(thiszmlabelobject02);

        //第3个文本元素
        ZMLabelobject thiszmlabelobject03 = new ZMLabelobject();
        thiszmlabelobject03.ObjectName = "truetype";
        thiszmlabelobject03.objectdata = "存放地点：信息部办公室";
        thiszmlabelobject03.Xposition = 5;
        thiszmlabelobject03.Yposition = 18.5F;
        thiszmlabelobject03.textfont = "宋体";
        thiszmlabelobject03.fontstyle=1;
        thiszmlabelobject03.fontsize=10;
        thiszmlabelobjectlist.add(thiszmlabelobject03);

        //第4个文本元素
        ZMLabelobject thiszmlabelobject04 = new ZMLabelobject();
        thiszmlabelobject04.ObjectName = "truetype";
        thiszmlabelobject04.objectdata = "使用部门：信息部";
        thiszmlabelobject04.Xposition = 5;
        thiszmlabelobject04.Yposition = 26;
        thiszmlabelobject04.textfont = "宋体";
        thiszmlabelobject04.fontstyle=1;
        thiszmlabelobject04.fontsize=10;
        thiszmlabelobjectlist.add(thiszmlabelobject04);

        //第5个元素为条码
        ZMLabelobject thiszmlabelobject05 = new ZMLabelobject();
        thiszmlabelobject05.ObjectName = "barcode";
        thiszmlabelobject05.objectdata = "12345678";
        thiszmlabelobject05.Xposition = 50;
        thiszmlabelobject05.Yposition = 10;
        thiszmlabelobject05.barcodekind =  BarcodeStyle.QR_Code;
        thiszmlabelobject05.barcodescale=11;
        thiszmlabelobjectlist.add(thiszmlabelobject05);

        //第6个元素为RFID
        ZMLabelobject thiszmlabelobject06 = new ZMLabelobject();
        // Unlike the printed elements, this one sets no position or font, only its data and the
        // three RFID fields below.
        thiszmlabelobject06.ObjectName = "rfiduhf";
        thiszmlabelobject06.objectdata = "12345678";
        thiszmlabelobject06.RFIDDatablock = 0;
        thiszmlabelobject06.RFIDDatatype = 1;
        thiszmlabelobject06.RFIDerrortimes = 1;
        thiszmlabelobjectlist.add(thiszmlabelobject06);



        //1、连接USB打印机：
        UsbConnection usbConnection = new UsbConnection();
        // The connection opened here is shared by status polling, the write and the reply read; a
        // failed Open returns before anything else is created.
        if(usbConnection.Open()==false){
            System.out.println("连接打印机失败，请检查。");
            return;
        }
        usbConnection.getPrinterName();
        long barcodesn = 210900030001L;

        PrintUtility zmprintoperate = new PrintUtility();

        //循环打印:
        for(int pnum = 1; pnum <= 1; pnum++) {
            System.out.println("打印第" + pnum + "张");

            //3、在发送打印前，进行打印机状态监测：
            int trytimes = 0;
            // A status of 0 skips the whole check and goes straight to printing; any nonzero code
            // either waits for recovery or ends the loop.
            int printerstatuscode = usbConnection.getPrinterStatus();
            if(printerstatuscode!= 0){
                if(printerstatuscode==4 || printerstatuscode==1){
                    //4-暂停, 1-假离线: 最多等待10次，直至状态恢复
                    trytimes = 0;
                    // The loop polls once a second, and trytimes counts consecutive readings of 4
                    // or 1. For example, readings of 4, 4, then 0 give trytimes 1, then 2, then a
                    // reset and exit. Ten readings of 4 or 1 in a row leave trytimes at 10 after
                    // about ten seconds.
                    while (trytimes < 10) {
                        try {Thread.sleep(1000);} catch (Exception ex) {}
                        //再次检测打印机状态：
                        printerstatuscode = usbConnection.getPrinterStatus();
                        if(printerstatuscode==4 || printerstatuscode==1){
                            trytimes++;
                        }
                        else{
                            // The reset keeps the check below from treating a recovered printer as
                            // a timeout; the new code itself is still checked after the chain.
                            trytimes = 0;
                            break;
                        }
                    }
                    if(trytimes >= 10){
                        System.out.println("打印机状态异常:"+printerstatuscode);
                        // break leaves the for loop, not just the status chain, so no label is
                        // sent and control falls through to the final Close.
                        break;
                    }
                }
                else if(printerstatuscode==96){
                    //96-剥纸器正在等待用户移走已完成打印的标签。
                    System.out.println("剥纸器正在等待取走标签。");
                    //循环检测打印机的当前状态是否恢复正常
                    do {
                        // The loop polls every second with no retry limit until the code is
                        // anything other than 96; the new code is then judged by the check after
                        // the chain.
                        try {Thread.sleep(1000);} catch (Exception ex) {}
                        //再次检测打印机状态：
                        printerstatuscode = usbConnection.getPrinterStatus();
                    } while (printerstatuscode==96);
                }
                else if(printerstatuscode==88){
                    System.out.println("打印机现在是暂停状态，按一下打印机的“暂停”按钮将会重新开始打印。");
                    //循环检测打印机的当前状态是否恢复正常
                    do {
                        // This loop works the same way for 88, polling until the pause is
                        // released.
                        try {Thread.sleep(1000);} catch (Exception ex) {}
                        //再次检测打印机状态：
                        printerstatuscode = usbConnection.getPrinterStatus();
                    } while (printerstatuscode==88);
                }
                else if(printerstatuscode==81){
                    // This code and each named code after it prints its own message and stops at
                    // once without polling; any code not listed reaches the final else.
                    System.out.println("主板硬件故障，请联系售后维修。");
                    break;
                }
                else if(printerstatuscode==82){
                    System.out.println("打印机的碳带探测出错啦，请检查是否安装好碳带！");
                    break;
                }
                else if(printerstatuscode==83){
                    System.out.println("打印机的标签探测出错啦，请检查是否安装好标签，更换不同大小标签后需要手动做一次纸张校准操作！");
                    break;
                }
                else if(printerstatuscode==86){
                    System.out.println("打印机的切刀检测出错啦，请检查是否启用了切刀功能！");
                    break;
                }
                else if(printerstatuscode==89){
                    System.out.println("标签纸用完了，请安装新标签！");
                    break;
                }
                else if(printerstatuscode == 90){
                    System.out.println("RFID标签读写错误！");
                    break;
                }
                else if(printerstatuscode == 91 || printerstatuscode == 92){
                    System.out.println("RFID标签信号校准错误！");
                    break;
                }
                else if(printerstatuscode == 120){
                    System.out.println("打印机完成了升级，请按升级工具提示操作。");
                    break;
                }
                else{
                    System.out.println("打印机状态异常："+printerstatuscode);
                    break;
                }
                //等待结束后仍是其他异常状态时，不再打印
                if(printerstatuscode != 0){
                    // Only the 4/1, 96 and 88 branches reach this point, since every other branch
                    // breaks first. A printer that leaves a waiting state with another nonzero
                    // code, for example 96 turning into 89, stops here instead of printing.
                    System.out.println("打印机状态异常："+printerstatuscode);
                    break;
                }
            }

            //4、生成打印标签的PCLE格式数据：
            byte[]  zmpclecommand = zmprintoperate.CreateLabelCommand(thiszmprinter, thiszmlabel, thiszmlabelobjectlist);
            // On null the connection is closed before returning, because return skips the Close
            // after the loop.
            if (zmpclecommand == null) {
                System.out.println("生成标签数据异常为空.");
                usbConnection.Close();
                return;
            } else {
                usbConnection.write(zmpclecommand);

                //5、如果是RFID_USB打印模式，读取打印机返回的数据并等待打印完成：
                if (thiszmprinter.printerinterface == PrinterStyle.RFID_USB) {
                    // read(512) collects the printer's reply after the write, and an empty string
                    // is treated as no reply.
                    String returnmsg = usbConnection.read(512);
                    if (!returnmsg.isEmpty()) {
                        System.out.println("打印机返回的数据："+returnmsg);
                    }
                    //等待打印完成后再进行下一次的操作：
                    zmprintoperate.WaitPrintProcess(thiszmprinter, thiszmlabel);
                }
                barcodesn++;
            }
        }

        // This is reached after a normal pass or after any status break, so the connection is
        // closed on both paths.
        usbConnection.Close();
    }
}
